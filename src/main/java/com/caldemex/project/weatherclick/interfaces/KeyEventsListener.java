/*
 * Listener contract with three no-argument actions: zoom in, zoom out and take a photo.
 */
package com.caldemex.project.weatherclick.interfaces;

public interface KeyEventsListener {
    void zoomIn();
    void zoomOut();
    void takePhoto();
}
