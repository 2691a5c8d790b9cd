/*
 * Decodes the photo whose path CameraActivity put in the intent, draws the shared weather onto a
 * copy and shows it. Save passes that bitmap to SaveImageTask, and fileSaveComplete turns a
 * FileResult into a toast.
 */
package com.caldemex.project.weatherclick.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.caldemex.project.weatherclick.R;
import com.caldemex.project.weatherclick.model.WeatherResponseModel;
import com.caldemex.project.weatherclick.util.CameraConstant;
import com.caldemex.project.weatherclick.util.FileResult;
import com.caldemex.project.weatherclick.util.SaveImageTask;

/**
 * Shows the photo stamped with the weather that the home screen showed last; Save stores it.
 */
public class ImageEditActivity extends AppBaseActivity {
    private Bitmap mPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // decodeFile gives null for a missing or unreadable file. stampWeather then returns null
        // too, so nothing is shown and Save gets a null bitmap.
        mPhoto = stampWeather(BitmapFactory.decodeFile(getIntent().getStringExtra(CameraActivity.EXTRA_PHOTO_PATH)));
        ((ImageView) findViewById(R.id.img_photo)).setImageBitmap(mPhoto);
        findViewById(R.id.btn_save).setOnClickListener(view -> new SaveImageTask(this).execute(mPhoto));
    }

    private Bitmap stampWeather(Bitmap photo) {
        if (photo == null || weatherDisplayModel == null) return photo;
        // Decoded bitmaps are immutable and a Canvas needs a mutable one, so the drawing goes onto
        // an ARGB_8888 copy.
        Bitmap stamped = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(stamped);
        WeatherResponseModel weather = weatherDisplayModel.getResponseWeather();
        // The model needs at least one weather entry. The temperature is printed as stored; only
        // the unit sign follows the preference.
        String[] lines = {weatherLocationName,
                weather.getMain().getTemp() + (getIsTempUnitCelcius(this) ? "˚C" : "˚F"),
                weather.getWeather()[0].getDescription().trim()};
        // Sizes follow the height: a 240 px photo gives 240 / 16 = 15. The icon then spans 15..60
        // px, and the text baselines fall at 90, 112.5 and 135 px, 15 px from the left.
        int size = Math.max(12, stamped.getHeight() / 16);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        paint.setTextSize(size);
        int iconId = getResources().getIdentifier(weatherDisplayModel.getWeatherConditionIcon(), "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name, and the icon is then skipped.
        if (iconId != 0) {
            Drawable icon = getResources().getDrawable(iconId);
            icon.setBounds(size, size, size * 4, size * 4);
            icon.draw(canvas);
        }
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], size, size * (6 + i * 1.5f), paint);
        }
        return stamped;
    }

    public void fileSaveComplete(FileResult fileResult) {
        String message = fileResult.saveStatus == CameraConstant.FileSaveStatus.SUCCESS
                ? getString(R.string.saved, fileResult.fileName) : getString(R.string.save_failed);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
