package com.zenrinor.launcher.weather.api.model;

/**
 * The current reading of a city, with the alert text of the day (empty when there is none).
 */
public class CurrentWeather {
    public Weather weather;
    public String alerts;
}
