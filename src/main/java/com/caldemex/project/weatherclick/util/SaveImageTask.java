/*
 * Saves a Bitmap as an image via FileHelper.saveFile off the main thread, then returns the
 * FileResult on the main thread to the hosting ImageEditActivity.
 */
package com.caldemex.project.weatherclick.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.caldemex.project.weatherclick.activity.ImageEditActivity;

public class SaveImageTask extends AsyncTask<Bitmap, Void, FileResult>
{
    private Context context;

    public SaveImageTask(Context context)
    {
        this.context = context;
    }

    @Override
    protected FileResult doInBackground(Bitmap... params)
    {
        // Only the first bitmap given to execute is saved.
        return FileHelper.saveFile(context, CameraConstant.MEDIA_TYPE_IMAGE, params[0]);
    }

    @Override
    protected void onPostExecute(FileResult fileResult)
    {
        // Any other context type silently drops the result.
        if (context instanceof ImageEditActivity) {
            ((ImageEditActivity) context).fileSaveComplete(fileResult);
        }
    }
}
