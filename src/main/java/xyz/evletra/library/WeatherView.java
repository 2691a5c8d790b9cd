/*
 * startAnimation stops any running loop, picks the rain or snow drawable, seeds particles at
 * random places and ages, and then posts frame. Each frame runs step, redraws and posts itself
 * again while particles exist, and onDraw paints the drawable at every particle. Positions are
 * fractions of the view, so they follow size changes. numParticles and the drawable chosen from
 * weather change only on the next startAnimation, while the other settings, including the falling
 * speed for weather, are read every frame.
 */
package xyz.evletra.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xyz.evletra.library.Common.Constants;

/**
 * Weather particles: RAIN and SNOW let numParticles drops or flakes fall at the angle, each living
 * lifeTime ms and fading out over its last fadeOutTime ms, redrawn fps times a second. SUN has none.
 */
public class WeatherView extends View {
    private final Random random = new Random();
    /** Each particle: x and y as fractions of the view's size, age in ms. */
    final List<float[]> particles = new ArrayList<>();
    private Constants.weatherStatus weather;
    private int lifeTime;
    private int fadeOutTime;
    private int numParticles;
    private int fps;
    private int angle;
    private Drawable drawable;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
            invalidate();
            // With no particles, as for SUN, the loop ends. The delay is 1000 / fps ms, for
            // example 33 ms at 30 fps, and an fps of 0 throws ArithmeticException.
            if (!particles.isEmpty()) postDelayed(this, 1000 / fps);
        }
    };

    public WeatherView(Context context) {
        this(context, null);
    }

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WeatherView);
        // The attribute indexes RAIN, SUN, SNOW and defaults to 0; a value above 2 throws.
        weather = Constants.weatherStatus.values()[a.getInt(R.styleable.WeatherView_startingWeather, 0)];
        lifeTime = a.getInt(R.styleable.WeatherView_lifeTime, 3000);
        fadeOutTime = a.getInt(R.styleable.WeatherView_fadeOutTime, 1000);
        numParticles = a.getInt(R.styleable.WeatherView_numParticles, 60);
        fps = a.getInt(R.styleable.WeatherView_fps, 30);
        angle = a.getInt(R.styleable.WeatherView_angle, 0);
        a.recycle();
    }

    public WeatherView setWeather(Constants.weatherStatus weather) {
        this.weather = weather;
        return this;
    }

    public WeatherView setLifeTime(int lifeTime) {
        this.lifeTime = lifeTime;
        return this;
    }

    public WeatherView setFadeOutTime(int fadeOutTime) {
        this.fadeOutTime = fadeOutTime;
        return this;
    }

    public WeatherView setParticles(int numParticles) {
        this.numParticles = numParticles;
        return this;
    }

    public WeatherView setFPS(int fps) {
        this.fps = fps;
        return this;
    }

    public WeatherView setAngle(int angle) {
        this.angle = angle;
        return this;
    }

    public void startAnimation() {
        // Removing the pending frame first keeps a restart from running two loops at once.
        removeCallbacks(frame);
        particles.clear();
        drawable = null;
        if (weather != Constants.weatherStatus.SUN) {
            drawable = getResources().getDrawable(weather == Constants.weatherStatus.RAIN ? R.drawable.rain : R.drawable.snow);
            // random.nextInt(lifeTime) needs a lifeTime above 0.
            for (int i = 0; i < numParticles; i++) {
                // Ages spread over the life time, so the particles do not all fade at once.
                particles.add(new float[]{random.nextFloat(), random.nextFloat(), random.nextInt(lifeTime)});
            }
            postDelayed(frame, 1000 / fps);
        }
        invalidate();
    }

    private void step() {
        int elapsed = 1000 / fps;
        // Rain crosses the view in a second, snow in four.
        float fall = elapsed / (weather == Constants.weatherStatus.RAIN ? 1000f : 4000f);
        // Gives the sideways step as a fraction of the width: fall × height × tan(angle) ÷ width.
        // The width is at least 1, so an unmeasured view does not divide by 0. At 30 fps, rain,
        // 45°, height 800 px and width 400 px, this is 0.033 × 800 / 400 ≈ 0.066.
        float drift = fall * (float) Math.tan(Math.toRadians(angle)) * getHeight() / Math.max(1, getWidth());
        for (float[] p : particles) {
            p[2] += elapsed;
            // A particle restarts at the top with a new x once it has lived lifeTime or passed the
            // bottom; drifting past a side does not restart it.
            if (p[2] >= lifeTime || p[1] > 1) {
                p[0] = random.nextFloat();
                p[1] = 0;
                p[2] = 0;
            } else {
                p[0] += drift;
                p[1] += fall;
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) return;
        for (float[] p : particles) {
            float left = lifeTime - p[2];
            // Alpha falls linearly over the last fadeOutTime ms. With lifeTime 3000 and
            // fadeOutTime 1000, age 2500 leaves 500 ms and gives 127.
            drawable.setAlpha(left < fadeOutTime ? (int) (255 * left / fadeOutTime) : 255);
            int x = (int) (p[0] * getWidth());
            int y = (int) (p[1] * getHeight());
            drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }
}
