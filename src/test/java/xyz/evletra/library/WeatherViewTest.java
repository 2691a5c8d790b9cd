/*
 * Robolectric test of WeatherView. Attributes and then chained setters set the weather, particle
 * count, life time, fade-out, frame rate and angle; after each startAnimation the test checks the
 * count of particles. It then moves every particle to index 1 and index 2 equal to 0, idles the
 * looper for one frame, and expects the sum at index 1 to have grown.
 */
package xyz.evletra.library;

import android.app.Activity;
import android.util.AttributeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import xyz.evletra.library.Common.Constants;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewTest {
    /**
     * Sum of index 1 over all particles; greater than 0 after frames means particles moved from
     * the top.
     */
    private static float fallen(WeatherView view) {
        float sum = 0;
        for (float[] particle : view.particles) sum += particle[1];
        return sum;
    }

    /** Puts each particle at the top with age 0, so that none starts over during the frames below. */
    private static void fromTop(WeatherView view) {
        for (float[] particle : view.particles) particle[1] = particle[2] = 0;
    }

    @Test
    public void attributesAndSettersDriveTheParticles() {
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.startingWeather, "SNOW").addAttribute(R.attr.numParticles, "12")
                .addAttribute(R.attr.lifeTime, "5000").addAttribute(R.attr.fadeOutTime, "500")
                .addAttribute(R.attr.fps, "20").addAttribute(R.attr.angle, "10").build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherView view = new WeatherView(activity, attributes);
        activity.setContentView(view);
        // Runs the work posted while the view was attached before the animation starts.
        shadowOf(getMainLooper()).idle();
        view.startAnimation();
        assertEquals(12, view.particles.size());
        fromTop(view);
        // At 20 fps one frame lasts 50 ms, so this idle covers one frame.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(fallen(view) > 0);

        // Each setter returns the view, so the calls chain; a new startAnimation rebuilds the list
        // at 30 particles.
        view.setWeather(Constants.weatherStatus.RAIN).setParticles(30).setLifeTime(1000).setFadeOutTime(100).setFPS(10).setAngle(-5).startAnimation();
        assertEquals(30, view.particles.size());
        fromTop(view);
        // At 10 fps one frame lasts 100 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(fallen(view) > 0);

        view.setWeather(Constants.weatherStatus.SUN).startAnimation();
        // SUN leaves the particle list empty.
        assertTrue(view.particles.isEmpty());
    }
}
