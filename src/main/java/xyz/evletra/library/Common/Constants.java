/*
 * Weather kinds for WeatherView; their order is what the startingWeather attribute's number
 * selects.
 */
package xyz.evletra.library.Common;

public class Constants {
    public enum weatherStatus {
        RAIN, SUN, SNOW
    }
}
