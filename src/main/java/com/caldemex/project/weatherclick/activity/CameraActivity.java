/*
 * Runs a camera preview and turns a shot into a JPEG for the editing screen. The camera opens in
 * onResume and is released in onPause, while the preview surface arrives through the SurfaceHolder
 * callbacks. startPreview is called from both sides and only starts once camera and holder are
 * both present, whichever comes second. A capture runs takePhoto, then autofocus, onFocused and
 * takePicture, and finally showPhoto, which writes photo.jpg in the cache and starts
 * ImageEditActivity with its path.
 */
package com.caldemex.project.weatherclick.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caldemex.project.weatherclick.R;
import com.caldemex.project.weatherclick.interfaces.FocusCallback;
import com.caldemex.project.weatherclick.interfaces.KeyEventsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera preview. Volume keys zoom, the camera key and the capture button take a photo after
 * autofocus; the JPEG goes to ImageEditActivity.
 */
public class CameraActivity extends AppBaseActivity implements KeyEventsListener, FocusCallback, SurfaceHolder.Callback {
    private static final String TAG = CameraActivity.class.getSimpleName();
    public static final String EXTRA_PHOTO_PATH = "photo_path";
    private Camera mCamera;
    private SurfaceHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ((SurfaceView) findViewById(R.id.surface_camera)).getHolder().addCallback(this);
        findViewById(R.id.btn_take_photo).setOnClickListener(view -> takePhoto());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Camera.open gives null when the device has no back camera, and every path that uses
        // mCamera checks for that.
        mCamera = Camera.open();
        startPreview();
    }

    @Override
    protected void onPause() {
        if (mCamera != null) {
            // Releasing here and reopening in onResume means the camera is held only while this
            // screen is in front.
            mCamera.release();
            mCamera = null;
        }
        super.onPause();
    }

    private void startPreview() {
        if (mCamera == null || mHolder == null) return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (IOException e) {
            Log.e(TAG, "preview failed", e);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHolder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps a later onResume from attaching the preview to a destroyed
        // surface.
        mHolder = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handled keys return true, so the system does not also act on them, for example by
        // changing the volume.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                zoomIn();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                zoomOut();
                return true;
            case KeyEvent.KEYCODE_CAMERA:
                takePhoto();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void zoomIn() {
        zoomBy(1);
    }

    @Override
    public void zoomOut() {
        zoomBy(-1);
    }

    private void zoomBy(int step) {
        if (mCamera == null) return;
        Camera.Parameters parameters = mCamera.getParameters();
        if (!parameters.isZoomSupported()) return;
        // Keeps the zoom within 0..getMaxZoom. At max 2 and zoom 2, a +1 step gives min(2, 3) = 2;
        // at zoom 0, a -1 step gives max(0, -1) = 0.
        parameters.setZoom(Math.max(0, Math.min(parameters.getMaxZoom(), parameters.getZoom() + step)));
        mCamera.setParameters(parameters);
    }

    @Override
    public void takePhoto() {
        if (mCamera != null) mCamera.autoFocus((success, camera) -> onFocused(camera));
    }

    @Override
    public void onFocused(Camera camera) {
        // The focus result is ignored, so a picture is taken even when autofocus failed; only the
        // JPEG callback is given.
        camera.takePicture(null, null, (data, pictureCamera) -> showPhoto(data));
    }

    private void showPhoto(byte[] data) {
        // The name is fixed, so each capture overwrites the one before. If the write fails, the
        // screen stays and no editor starts.
        File file = new File(getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            Log.e(TAG, "photo not written", e);
            return;
        }
        startActivity(new Intent(this, ImageEditActivity.class).putExtra(EXTRA_PHOTO_PATH, file.getPath()));
    }
}
