/*
 * Holds one forecast day: its low and high temperature, its conditions and its ready-made date
 * strings. The nested temperature and date objects are created with the record, so they can be
 * filled in without null checks.
 */
package com.zenrinor.launcher.weather.api.model;

/**
 * One day of the forecast. timestamp is in seconds.
 */
public class DayForecast {
    public ForecastTemp forecastTemp = new ForecastTemp();
    public long timestamp;
    public Weather weather;
    public DailyDate dailyDate = new DailyDate();

    public static class ForecastTemp {
        public float min;
        public float max;
    }

    public static class DailyDate {
        public String date_long;
        public String date_short;
        public String weekday;
    }
}
