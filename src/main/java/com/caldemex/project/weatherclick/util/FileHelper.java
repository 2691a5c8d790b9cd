/*
 * Saves a bitmap as a JPEG in the app's external pictures folder and reports the outcome in a
 * FileResult.
 */
package com.caldemex.project.weatherclick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileHelper {
    /**
     * Writes the bitmap as a JPEG named by the time into the app's pictures folder.
     */
    public static FileResult saveFile(Context context, int mediaType, Bitmap bitmap) {
        FileResult result = new FileResult();
        // Any other media type returns the fresh result without writing anything.
        if (mediaType != CameraConstant.MEDIA_TYPE_IMAGE) return result;
        // Locale.US keeps the digits ASCII, and the milliseconds separate saves made within the
        // same second.
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                result.fileName = name;
                result.saveStatus = CameraConstant.FileSaveStatus.SUCCESS;
            }
        } catch (Exception e) {
            // Any failure, a null bitmap included, deletes the partial file and returns a result
            // without SUCCESS; if compress returns false, the result also stays unmarked.
            file.delete();
        }
        return result;
    }
}
