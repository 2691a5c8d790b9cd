/*
 * Bundles a success flag with a response model and a display model, each created up front so the
 * getters return objects before any setter runs.
 */
package com.caldemex.project.weatherclick.model;

public class WeatherResponseBind {

    public boolean isSuccessful =false;
    public WeatherResponseModel response = new WeatherResponseModel();
    public WeatherDisplayModel display = new WeatherDisplayModel();

    public WeatherResponseModel getResponse() {
        return response;
    }

    public void setResponse(WeatherResponseModel response) {
        this.response = response;
    }

    public WeatherDisplayModel getDisplay() {
        return display;
    }

    public void setDisplay(WeatherDisplayModel display) {
        this.display = display;
    }
}
