/*
 * Wraps the daily forecast list of a city. The constructor keeps the given list itself, not a
 * copy.
 */
package com.zenrinor.launcher.weather.api.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast of a city; entry 0 is today.
 */
public class WeatherForecast {
    private List<DayForecast> forecast = new ArrayList<>();

    public WeatherForecast(List<DayForecast> forecast) {
        this.forecast = forecast;
    }

    public List<DayForecast> getForecast() {
        return forecast;
    }

    /**
     * Throws IndexOutOfBoundsException when day is negative or past the last entry.
     */
    public DayForecast getForecast(int day) {
        return forecast.get(day);
    }
}
