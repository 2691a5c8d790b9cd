/*
 * Plain holder that Gson fills from the weather API's JSON; the field names match the keys dt,
 * main.temp, weather, sys.sunrise and sys.sunset. With only getters, values come from decoding
 * alone, and keys missing from the answer leave null or 0.0. Callers read weather[0] for the id
 * and description.
 */
package com.caldemex.project.weatherclick.model;

/**
 * The current-weather answer of the API, as far as the app reads it. Ids and times stay strings.
 */
public class WeatherResponseModel {
    private String dt;
    private Main main;
    private Weather[] weather;
    private Sys sys;

    public String getDt() {
        return dt;
    }

    public Main getMain() {
        return main;
    }

    public Weather[] getWeather() {
        return weather;
    }

    public Sys getSys() {
        return sys;
    }

    public static class Main {
        private double temp;

        public double getTemp() {
            return temp;
        }
    }

    public static class Weather {
        private String id;
        private String description;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }
    }

    public static class Sys {
        private String sunrise;
        private String sunset;

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }
    }
}
