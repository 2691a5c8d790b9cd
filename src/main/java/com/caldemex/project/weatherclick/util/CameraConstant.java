/*
 * Holds the image media code for FileHelper.saveFile and the two possible save outcomes.
 */
package com.caldemex.project.weatherclick.util;

public class CameraConstant {
    public static final int MEDIA_TYPE_IMAGE = 1;

    public enum FileSaveStatus {
        SUCCESS, FAILED
    }
}
