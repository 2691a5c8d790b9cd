/*
 * Exercises the capture path end to end: home screen with weather, CameraActivity, autofocus and
 * picture, then ImageEditActivity and Save. It also covers the volume and camera keys and a save
 * that fails. JpegCamera makes takePicture return the test's own bytes, and Device answers the
 * Geocoder.
 */
package com.caldemex.project.weatherclick;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.caldemex.project.weatherclick.activity.CameraActivity;
import com.caldemex.project.weatherclick.activity.ImageEditActivity;
import com.caldemex.project.weatherclick.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Device.class, CameraTest.JpegCamera.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {
    // Set before a capture. JpegCamera hands these bytes to the picture callback, and the test
    // compares them with the written file.
    private static byte[] photo;

    /** The device camera: it takes a JPEG that the test made. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject
        private Camera camera;

        /**
         * Calls only the JPEG callback and does so at once, so showPhoto runs inside the test's
         * own call.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            jpeg.onPictureTaken(photo, camera);
        }
    }

    // Clicks Save and idles the main looper until a toast exists; the assertion fails if none
    // appears within 10 s.
    private static String savedToast(ImageEditActivity editor) throws InterruptedException {
        editor.findViewById(R.id.btn_save).performClick();
        assertTrue(Device.waitFor(() -> ShadowToast.getLatestToast() != null));
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void capturedPhotoIsStampedWithTheWeatherAndSaved() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // An all-black 320 × 240 JPEG, so a white stamp makes the shown bitmap differ.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        photo = jpeg.toByteArray();
        Device.server();
        Device.locate(51.5, -0.12, "London");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Capture waits for the weather panel, because ImageEditActivity leaves a photo unstamped
        // when no weather model is stored.
        assertTrue(Device.waitFor(() -> main.findViewById(R.id.ll_network_ok).isShown()));
        main.findViewById(R.id.sbv_btn_capture).performClick();

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // mCamera is private; onResume opened it during setup.
        Camera device = ReflectionHelpers.getField(camera, "mCamera");
        camera.findViewById(R.id.btn_take_photo).performClick();
        // Firing the stored autofocus callback runs onFocused and takePicture, and then showPhoto,
        // which starts the editor.
        shadowOf(device).invokeAutoFocusCallback(true, device);
        Intent edit = shadowOf(camera).getNextStartedActivity();
        assertArrayEquals(photo, Files.readAllBytes(Paths.get(edit.getStringExtra(CameraActivity.EXTRA_PHOTO_PATH))));

        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img_photo)).getDrawable()).getBitmap();
        assertFalse(shown.sameAs(BitmapFactory.decodeByteArray(photo, 0, photo.length))); // stamped
        // This step expects the saved message to read "Saved " followed by the file name.
        String name = savedToast(editor).substring("Saved ".length());
        assertTrue(new File(editor.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name).length() > 0);
    }

    @Test
    public void keysZoomWithinRangeAndTakePhoto() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity camera = controller.get();
        Camera device = ReflectionHelpers.getField(camera, "mCamera");
        Camera.Parameters parameters = device.getParameters();
        // These raw keys make the camera report zoom support with a maximum of 2.
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "2");
        device.setParameters(parameters);
        // Three steps up from 0 stop at the maximum of 2.
        for (int i = 0; i < 3; i++) camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null);
        assertEquals(2, device.getParameters().getZoom());
        camera.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null);
        assertEquals(1, device.getParameters().getZoom());
        camera.onKeyDown(KeyEvent.KEYCODE_CAMERA, null);
        // The camera key only requests autofocus; no callback is fired here, so no picture is
        // taken.
        assertTrue(shadowOf(device).hasRequestedAutoFocus());
        controller.pause();
        assertTrue(shadowOf(device).isReleased());
    }

    @Test
    public void saveThatFailsSaysSo() throws Exception {
        // No file exists at this path: decodeFile gives null, saving the null bitmap fails, and
        // the toast must say so.
        Intent noPhoto = new Intent().putExtra(CameraActivity.EXTRA_PHOTO_PATH, "/no/such/photo.jpg");
        assertEquals("Saving failed", savedToast(Robolectric.buildActivity(ImageEditActivity.class, noPhoto).setup().get()));
    }
}
