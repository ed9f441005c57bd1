/*
 * Groups one weather reading into nested objects for temperature, current condition and wind, each
 * read through getters. It can also point to the daily forecast it belongs to and carry the
 * place's time zone id.
 */
package com.zenrinor.launcher.weather.api.model;

/**
 * The conditions of one reading, as the weather server sends them: temperature, condition, wind,
 * the forecast it belongs to and the place's time zone id.
 */
public class Weather {
    /**
     * Temperature, condition and wind exist as soon as a Weather is made; forecast and timeZone
     * stay null until they are assigned.
     */
    public Temperature temperature = new Temperature();
    public CurrentCondition currentCondition = new CurrentCondition();
    public Wind wind = new Wind();
    public WeatherForecast forecast;
    public String timeZone;

    public static class Temperature {
        /**
         * Package-private with no setter here, so outside this package the value can only be read.
         */
        float temp;

        public float getTemp() {
            return temp;
        }
    }

    public static class CurrentCondition {
        String icon;
        String descr;
        float feelsLike;
        float humidity;
        float uv;
        float dewPoint;
        float visibility;
        /**
         * Says whether visibility is in miles, so read it together with getVisibility before
         * formatting the value.
         */
        boolean visibilityUnitIsMile;

        public String getIcon() {
            return icon;
        }

        public String getDescr() {
            return descr;
        }

        public float getFeelsLike() {
            return feelsLike;
        }

        public float getHumidity() {
            return humidity;
        }

        public float getUV() {
            return uv;
        }

        public float getDewPoint() {
            return dewPoint;
        }

        public float getVisibility() {
            return visibility;
        }

        public boolean getVisibilityUnitIsMile() {
            return visibilityUnitIsMile;
        }
    }

    public static class Wind {
        float speed;

        public float getSpeed() {
            return speed;
        }
    }
}
