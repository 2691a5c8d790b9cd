/*
 * Builds the Retrofit interface through ApiClient against the local server from Device.server. It
 * checks how an answer decodes and how error codes come back.
 */
package com.caldemex.project.weatherclick;

import com.caldemex.project.weatherclick.model.WeatherResponseModel;
import com.caldemex.project.weatherclick.rest.ApiClient;
import com.caldemex.project.weatherclick.rest.ApiInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiInterfaceTest {
    private ApiInterface api;

    @Before
    public void setUp() throws Exception {
        // The server must be running and the property set before getClient, so the client uses the
        // local base URL.
        Device.server();
        api = ApiClient.getClient().create(ApiInterface.class);
    }

    @Test
    public void weatherByCityName() throws Exception {
        WeatherResponseModel weather = api.getWeatherByCityName("Oslo", "key").execute().body();
        assertEquals(268.65, weather.getMain().getTemp(), 0.001);
        assertEquals("600", weather.getWeather()[0].getId());
        assertEquals("light snow", weather.getWeather()[0].getDescription());
        assertTrue(Long.parseLong(weather.getSys().getSunrise()) < Long.parseLong(weather.getSys().getSunset()));
    }

    @Test
    public void missingKeyOrUnknownCityIsAnErrorAnswer() throws Exception {
        Response<WeatherResponseModel> noKey = api.getWeatherByCityName("Oslo", null).execute();
        assertEquals(401, noKey.code());
        // For an error status Retrofit leaves body() null; the answer's content is in errorBody().
        assertEquals(null, noKey.body());
        assertEquals(404, api.getWeatherByCityName("Atlantis", "key").execute().code());
    }
}
