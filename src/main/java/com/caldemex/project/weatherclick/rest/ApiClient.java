/*
 * Builds one Retrofit with a Gson converter, posts its callbacks to the main thread through a
 * Handler, and keeps it in a static field.
 */
package com.caldemex.project.weatherclick.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /** System property that points the client at another server, e.g. a local one. */
    public static final String BASE_URL_PROPERTY = "weather.api.url";
    private static final String BASE_URL = "https://api.openweathermap.org/data/2.5/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, BASE_URL);
        // The client is rebuilt when the weather.api.url property no longer matches the cached
        // base URL, so a later change of the property takes effect. Retrofit requires the value to
        // end in a slash.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
