package com.zenrinor.launcher.weather.api.model;

/**
 * A city the weather is shown for: an id, a display name and its coordinates.
 */
public class City {
    private String id;
    private String name;
    public double lat;
    public double lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public static class CityBuilder {
        private final City city = new City();

        public CityBuilder id(String id) {
            city.id = id;
            return this;
        }

        public CityBuilder name(String name) {
            city.name = name;
            return this;
        }

        /**
         * Longitude first, the order WeatherUtils.cityListToString writes.
         */
        public CityBuilder geoCoord(double lon, double lat) {
            city.lon = lon;
            city.lat = lat;
            return this;
        }

        public City build() {
            return city;
        }
    }
}
