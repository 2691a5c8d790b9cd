package xyz.evletra.library;

public final class R {
    public static final class attr {
        public static final int angle = 2130903089;
        public static final int fadeOutTime = 2130903206;
        public static final int fps = 2130903223;
        public static final int lifeTime = 2130903284;
        public static final int numParticles = 2130903350;
        public static final int startingWeather = 2130903403;
    }
    public static final class drawable {
        public static final int rain = 2131165428;
        public static final int snow = 2131165431;
    }
    public static final class id {
        public static final int RAIN = 2131230728;
        public static final int SNOW = 2131230731;
        public static final int SUN = 2131230732;
    }
    public static final class string {
        public static final int app_name = 2131558433;
    }
    public static final class styleable {
        public static final int WeatherView_angle = 0;
        public static final int WeatherView_fadeOutTime = 1;
        public static final int WeatherView_fps = 2;
        public static final int WeatherView_lifeTime = 3;
        public static final int WeatherView_numParticles = 4;
        public static final int WeatherView_startingWeather = 5;
        public static final int[] WeatherView = { 2130903089, 2130903206, 2130903223, 2130903284, 2130903350, 2130903403 };
    }
}
