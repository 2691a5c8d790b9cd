/*
 * Robolectric tests of the colour and display models. at() gives fixed local hours on one day for
 * DayTimeColor, checked as a hex string and as RGB values between a 6:00 sunrise and an 18:00
 * sunset. synced() builds a WeatherResponseModel from JSON holding just a weather id and a sunrise
 * and sunset set relative to now, runs SyncInfo on it, and the tests read the chosen icon and
 * condition.
 */
package com.caldemex.project.weatherclick;

import com.caldemex.project.weatherclick.model.DayTimeColor;
import com.caldemex.project.weatherclick.model.WeatherDisplayModel;
import com.caldemex.project.weatherclick.model.WeatherResponseModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;

import xyz.evletra.library.Common.Constants;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ModelTest {
    private static Date at(int hour) {
        // GregorianCalendar counts months from 0, so 5 is June; the hour is in the default time
        // zone.
        return new GregorianCalendar(2026, 5, 1, hour, 0).getTime();
    }

    @Test
    public void dayTimeColorIsTheHoursChannelsInHex() {
        assertEquals("0xDCDCFA", new DayTimeColor(at(10)).GetDayTimeColor());
        assertEquals("0xD2D2F0", new DayTimeColor(at(15)).GetDayTimeColor());
        assertEquals("0x00001E", new DayTimeColor(at(22)).GetDayTimeColor());
    }

    @Test
    public void dayTimeColorRgbByDayAndByNight() {
        // Epoch seconds as a decimal string.
        String sunrise = "" + at(6).getTime() / 1000;
        String sunset = "" + at(18).getTime() / 1000;
        DayTimeColor.RGB day = new DayTimeColor(at(15)).GetDayTimeColorRGB(sunrise, sunset);
        assertEquals("210 210 240", day.DayRedValue + " " + day.DayGreenValue + " " + day.DayBlueValue);
        DayTimeColor.RGB night = new DayTimeColor(at(22)).GetDayTimeColorRGB(sunrise, sunset);
        assertEquals("0 0 40", night.DayRedValue + " " + night.DayGreenValue + " " + night.DayBlueValue);
    }

    private static WeatherDisplayModel synced(String id, long sunriseFromNow, long sunsetFromNow) {
        long now = System.currentTimeMillis() / 1000;
        // Only weather[0].id and sys.sunrise and sys.sunset are set; every other field is left
        // absent.
        WeatherResponseModel response = new Gson().fromJson("{\"weather\":[{\"id\":" + id + "}],\"sys\":{\"sunrise\":"
                + (now + sunriseFromNow) + ",\"sunset\":" + (now + sunsetFromNow) + "}}", WeatherResponseModel.class);
        WeatherDisplayModel model = new WeatherDisplayModel(RuntimeEnvironment.getApplication(), response);
        // The getters are read only after SyncInfo has run.
        model.SyncInfo();
        return model;
    }

    @Test
    public void iconAndAnimationFromTheShippedTable() {
        // Sunrise an hour ago and sunset in an hour gives daytime and ic_rain_0, while 3600 and
        // 7200 put now before sunrise and give ic_rain_1.
        WeatherDisplayModel day = synced("501", -3600, 3600);
        assertEquals("ic_rain_0", day.getWeatherConditionIcon());
        assertEquals(Constants.weatherStatus.RAIN, day.getWeatherCondition());
        assertEquals("ic_rain_1", synced("501", 3600, 7200).getWeatherConditionIcon());
        assertEquals(Constants.weatherStatus.SNOW, synced("601", 0, 0).getWeatherCondition());
        // An id of 999, with sunrise and sunset both past, gives ic_clouds_1 and SUN.
        WeatherDisplayModel unknown = synced("999", -7200, -3600);
        assertEquals("ic_clouds_1", unknown.getWeatherConditionIcon());
        assertEquals(Constants.weatherStatus.SUN, unknown.getWeatherCondition());
    }
}
