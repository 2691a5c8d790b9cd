/*
 * Retrofit endpoint declarations that fetch a WeatherResponseModel from the relative path weather,
 * either by city name or by coordinates, each sending the appid query.
 */
package com.caldemex.project.weatherclick.rest;

import com.caldemex.project.weatherclick.model.WeatherResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("weather")
    Call<WeatherResponseModel> getWeatherByCityName(@Query("q") String cityName, @Query("appid") String appid);

    /**
     * Longitude is declared before latitude, so callers pass lon first; only this variant sends
     * units.
     */
    @GET("weather")
    Call<WeatherResponseModel> getWeatherByLongLat(@Query("lon") String longitude,
                                                   @Query("lat") String latitude,
                                                   @Query("appid") String appid,
                                                   @Query("units") String units);
}
