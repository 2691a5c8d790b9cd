/*
 * Single-method callback whose implementors receive an android.hardware.Camera through onFocused.
 */
package com.caldemex.project.weatherclick.interfaces;

import android.hardware.Camera;

public interface FocusCallback {
    void onFocused(Camera camera);

}
