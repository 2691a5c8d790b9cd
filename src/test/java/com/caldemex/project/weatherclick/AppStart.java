/*
 * Drives the home screen under Robolectric rather than asserting anything. It starts the local
 * weather server and places the device at the lat, lon and place properties. It then waits for the
 * weather or the disconnected panel, prints the shown texts, the icon's resource name and the
 * visible panel, and draws the window into target/home.png. The qualifiers fix the screen at 411 ×
 * 891 dp, native graphics yields real pixels, and Device, as a shadow, answers the Geocoder.
 */
package com.caldemex.project.weatherclick;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldemex.project.weatherclick.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test: mvn test -Dtest=AppStart -Dlat=51.5 -Dlon=-0.12 -Dplace=London
 * runs the home screen against the stand-in weather server, prints what it shows and writes
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class, qualifiers = "w411dp-h891dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Device.server();
        Device.locate(Double.parseDouble(System.getProperty("lat", "51.5")),
                Double.parseDouble(System.getProperty("lon", "-0.12")), System.getProperty("place", "London"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View ok = activity.findViewById(R.id.ll_network_ok);
        View offline = activity.findViewById(R.id.ll_netwrk_disconnect);
        // waitFor keeps idling the main looper, so callbacks posted there, Retrofit's included,
        // actually run. If neither panel shows within 10 s, printing still follows and reports
        // panel none.
        Device.waitFor(() -> ok.isShown() || offline.isShown());
        for (int id : new int[]{R.id.txt_city_name, R.id.txt_date, R.id.txt_time, R.id.txt_temparature, R.id.txt_temp_condition}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + ": " + ((TextView) activity.findViewById(id)).getText());
        }
        // A value of 0 means the drawable was not made from a resource, and it is printed as none.
        int icon = shadowOf(((ImageView) activity.findViewById(R.id.img_weather_icon)).getDrawable()).getCreatedFromResId();
        System.out.println("icon: " + (icon == 0 ? "none" : activity.getResources().getResourceEntryName(icon)));
        System.out.println("panel: " + (ok.isShown() ? "weather" : offline.isShown() ? "disconnected" : "none"));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The target folder must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/home.png");
    }
}
