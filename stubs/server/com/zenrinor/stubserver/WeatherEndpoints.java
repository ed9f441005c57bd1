/*
 * Stand-in for the weather area's servers: the weather service that WeatherModel asks for a place's
 * current conditions and daily forecast (api.weatherpics.example/weather), the weather background
 * images (img.weatherpics.example/weather/<name>.jpg) and the geocoding service that
 * SearchCityActivity asks for cities by name (maps.googleapis.com/maps/api/geocode/json). Answers
 * come from the city list in stubs/data/weather/cities.json (temperatures in °C).
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

public final class WeatherEndpoints {
    private static final int MAX_RESULTS = 6;

    private WeatherEndpoints() {
    }

    public static void register() {
        StubServer.route("api.weatherpics.example", "/weather", WeatherEndpoints::weather);
        StubServer.route("img.weatherpics.example", "/weather/", WeatherEndpoints::background);
        StubServer.route("maps.googleapis.com", "/maps/api/geocode/json", WeatherEndpoints::geocode);
    }

    private static JSONArray cities() throws IOException, JSONException {
        return new JSONArray(StubServer.read("weather/cities.json"));
    }

    /**
     * The weather of the listed city nearest to lat/lon: {city, current:{weather, alerts},
     * forecast:[days from today, at most "days"]}. Missing or bad coordinates are a 400.
     */
    private static void weather(HttpExchange ex) throws IOException {
        Map<String, String> params = StubServer.params(ex);
        try {
            double lat = Double.parseDouble(params.get("lat"));
            double lon = Double.parseDouble(params.get("lon"));
            int days = params.containsKey("days") ? Integer.parseInt(params.get("days")) : 8;
            JSONArray cities = cities();
            JSONObject city = null;
            double best = Double.MAX_VALUE;
            for (int i = 0; i < cities.length(); i++) {
                JSONObject c = cities.getJSONObject(i);
                double d = Math.pow(c.getDouble("lat") - lat, 2) + Math.pow(c.getDouble("lng") - lon, 2);
                if (d < best) {
                    best = d;
                    city = c;
                }
            }
            ZoneId zone = ZoneId.of(city.getString("timeZone"));
            JSONObject cur = city.getJSONObject("current");
            JSONObject weather = new JSONObject()
                    .put("temperature", new JSONObject().put("temp", cur.getDouble("temp")))
                    .put("currentCondition", new JSONObject().put("icon", cur.getString("icon"))
                            .put("descr", cur.getString("descr")).put("feelsLike", cur.getDouble("feelsLike"))
                            .put("humidity", cur.getInt("humidity")).put("uv", cur.getInt("uv"))
                            .put("dewPoint", cur.getDouble("dewPoint")).put("visibility", cur.getDouble("visibility"))
                            .put("visibilityUnitIsMile", cur.getBoolean("visibilityUnitIsMile")))
                    .put("wind", new JSONObject().put("speed", cur.getDouble("wind")))
                    .put("timeZone", city.getString("timeZone"));
            JSONArray forecast = new JSONArray();
            JSONArray daily = city.getJSONArray("daily");
            LocalDate today = LocalDate.now(zone);
            for (int i = 0; i < daily.length() && i < days; i++) {
                JSONObject d = daily.getJSONObject(i);
                LocalDate date = today.plusDays(i);
                forecast.put(new JSONObject()
                        .put("forecastTemp", new JSONObject().put("min", d.getDouble("min")).put("max", d.getDouble("max")))
                        .put("timestamp", date.atStartOfDay(zone).toEpochSecond())
                        .put("weather", new JSONObject()
                                .put("currentCondition", new JSONObject().put("icon", d.getString("icon"))
                                        .put("descr", d.getString("descr")).put("humidity", d.getInt("humidity")))
                                .put("wind", new JSONObject().put("speed", d.getDouble("wind"))))
                        .put("dailyDate", new JSONObject()
                                .put("date_long", date.format(DateTimeFormatter.ofPattern("EEE, MMM d", Locale.US)))
                                .put("date_short", date.format(DateTimeFormatter.ofPattern("M/d", Locale.US)))
                                .put("weekday", date.format(DateTimeFormatter.ofPattern("EEE", Locale.US)))));
            }
            StubServer.json(ex, 200, new JSONObject().put("city", city.getString("name"))
                    .put("current", new JSONObject().put("weather", weather).put("alerts", city.getString("alerts")))
                    .put("forecast", forecast).toString());
        } catch (NullPointerException | NumberFormatException e) {
            StubServer.text(ex, 400, "lat and lon required");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /**
     * /weather/<name>.jpg: the placeholder picture of that kind of weather, 404 for an unknown one.
     */
    private static void background(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath().substring("/weather/".length());
        String name = file.endsWith(".jpg") ? file.substring(0, file.length() - 4) : file;
        if (!name.matches("[a-z_]+")) {
            StubServer.text(ex, 404, "no picture");
            return;
        }
        StubServer.file(ex, StubServer.data("weather/bg/" + name + ".png"));
    }

    /**
     * {status, results:[{address_components:[{long_name}...], geometry:{location:{lat,lng}}}]} for the
     * cities whose name starts with "address" (case-insensitive), at most 6; ZERO_RESULTS when none.
     */
    private static void geocode(HttpExchange ex) throws IOException {
        String address = StubServer.params(ex).get("address");
        if (address == null) {
            StubServer.json(ex, 400, "{\"status\":\"INVALID_REQUEST\",\"results\":[]}");
            return;
        }
        String prefix = address.trim().toLowerCase(Locale.ROOT);
        try {
            JSONArray cities = cities();
            JSONArray results = new JSONArray();
            for (int i = 0; i < cities.length() && results.length() < MAX_RESULTS; i++) {
                JSONObject c = cities.getJSONObject(i);
                // A city matches only when its name starts with the trimmed, lower-cased query,
                // and the loop stops after six matches. Google's geocoder resolves a whole address
                // instead. It also answers REQUEST_DENIED when no API key is given, and this stub
                // never reads a key.
                if (!prefix.isEmpty() && c.getString("name").toLowerCase(Locale.ROOT).startsWith(prefix)) {
                    JSONArray components = new JSONArray();
                    for (String key : new String[]{"name", "region", "country"}) {
                        // Each component carries only long_name, in the order name, region,
                        // country. The real service also gives short_name and a types list for
                        // each component, and formatted_address, place_id and a viewport for each
                        // result, none of which this stub sends.
                        components.put(new JSONObject().put("long_name", c.getString(key)));
                    }
                    results.put(new JSONObject().put("address_components", components)
                            .put("geometry", new JSONObject().put("location",
                                    new JSONObject().put("lat", c.getDouble("lat")).put("lng", c.getDouble("lng")))));
                }
            }
            StubServer.json(ex, 200, new JSONObject().put("status", results.length() > 0 ? "OK" : "ZERO_RESULTS")
                    .put("results", results).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
