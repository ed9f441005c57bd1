/*
 * Exercises WeatherModel against StubServer: city order, persistence and removal, fetching and
 * unit conversion, error states, a move during a fetch, an answer without a city, and the evening
 * notification. freshModel clears the singleton, so each test, and each "restart" within a test,
 * builds a model from the stored preferences. await polls the main looper until the city's status
 * leaves loading. WeatherScreensTest imports both helpers.
 */
package com.zenrinor.launcher.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrinor.launcher.notification.push.NotificationUtils;
import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherModelTest {
    /**
     * The stub server answers these coordinates with the city name Berlin, as the tests assert.
     */
    static final double BERLIN_LAT = 52.52, BERLIN_LON = 13.405;

    /** A fresh model, as after a restart of the app; the stored preferences stay. */
    static WeatherModel freshModel() throws Exception {
        // Clears the private static instance by reflection; initClient then binds the new instance
        // to the application.
        Field f = WeatherModel.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        return WeatherModel.getInstance().initClient(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the model has answered for the city (not loading any more). */
    static WeatherModel.CityWeather await(WeatherModel model, String id) throws InterruptedException {
        WeatherModel.CityWeather weather = model.getWeather(id);
        // At most 200 rounds of 25 ms, about 5 seconds; the same CityWeather object is re-read, so
        // the model updates it in place. It is returned even if still loading, and callers assert
        // the status.
        for (int i = 0; i < 200 && weather.status == WeatherModel.STATUS_LOADING; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return weather;
    }

    @Before
    public void setUp() {
        StubServer.start();
    }

    private static List<String> names(List<City> cities) {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName());
        }
        return names;
    }

    @Test
    public void citiesKeepTheirOrderAndOutliveARestart() throws Exception {
        WeatherModel model = freshModel();
        // A fresh model starts with the current-location city at index 0.
        assertEquals(WeatherUtils.ID_CURRENT_CITY, model.getCities().get(0).getId());
        model.addCity("Berlin", BERLIN_LAT, BERLIN_LON);
        model.addCity("Tokyo", 35.6762, 139.6503);
        // Berlin is added a second time; the size of 3 below shows the duplicate made no new
        // entry: current, Berlin, Tokyo.
        model.addCity("Berlin", BERLIN_LAT, BERLIN_LON);
        // the settings screen edits the live list and hands the same list back
        ArrayList<City> live = model.getCities();
        // Moves Tokyo from index 2 to the front, giving Tokyo, current, Berlin.
        live.add(0, live.remove(2));
        model.setCities(live);
        assertEquals(3, model.getCities().size());

        // After the restart, the order and Berlin's coordinates come back from storage, with
        // Berlin at index 2.
        model = freshModel();
        assertEquals("Tokyo", model.getCities().get(0).getName());
        assertEquals(BERLIN_LAT, model.getCities().get(2).lat, 1e-6);
        assertEquals(BERLIN_LON, model.getCities().get(2).lon, 1e-6);
        assertEquals(2, model.getCityIndex("Berlin"));
    }

    @Test
    public void theLastCityCannotBeRemoved() throws Exception {
        WeatherModel model = freshModel();
        model.addCity("Berlin", BERLIN_LAT, BERLIN_LON);
        // The first removal drops the current city at 0, leaving only Berlin, so the second
        // removal is refused.
        model.removeCity(0);
        model.removeCity(0);
        assertEquals(1, model.getCities().size());
        assertEquals("Berlin", model.getCities().get(0).getName());
    }

    @Test
    public void weatherIsFetchedAndShownInTheChosenUnit() throws Exception {
        WeatherModel model = freshModel();
        model.addCity("Berlin", BERLIN_LAT, BERLIN_LON);
        WeatherModel.CityWeather weather = await(model, "Berlin");
        assertEquals(WeatherModel.STATUS_SUCCESS, weather.status);
        // Read before the unit switch; the model converts these same objects in place.
        float celsius = weather.currentWeather.weather.temperature.getTemp();
        float max = weather.weatherForecast.getForecast(0).forecastTemp.max;
        assertEquals(8, weather.weatherForecast.getForecast().size());
        // The forecast timestamp is in seconds, so it is multiplied by 1000, then read in the
        // answer's own time zone.
        assertNotNull(WeatherUtils.getDay(weather.weatherForecast.getForecast(1).timestamp * 1000L,
                java.util.TimeZone.getTimeZone(weather.currentWeather.weather.timeZone)));

        model.setTempUnit(false);
        // Fahrenheit is C * 9 / 5 + 32, so for example 10 °C reads as 50; the 0.01 tolerance
        // covers float rounding.
        assertEquals(celsius * 9 / 5 + 32, weather.currentWeather.weather.temperature.getTemp(), 0.01);
        assertEquals(max * 9 / 5 + 32, weather.weatherForecast.getForecast(0).forecastTemp.max, 0.01);
        model.setTempUnit(true);
        // Switching back gives the original Celsius value again.
        assertEquals(celsius, weather.currentWeather.weather.temperature.getTemp(), 0.01);
    }

    @Test
    public void anUnlocatedCurrentCityAndAnUnreachableServerReportTheirErrors() throws Exception {
        WeatherModel model = freshModel();
        model.updateWeather(0);
        // No location has been set for the current city, so its update ends in the location error.
        assertEquals(WeatherModel.STATUS_LOCATION_ERROR, model.getCurrentWeather().status);

        // coordinates the server refuses count like a failed request
        model.addCity("Nowhere", Double.NaN, Double.NaN);
        WeatherModel.CityWeather weather = await(model, "Nowhere");
        assertEquals(WeatherModel.STATUS_NETWORK_ERROR, weather.status);
        // A refused request is also reported as a timeout.
        assertTrue(weather.isTimeout());
    }

    @Test
    public void aMoveDuringAFetchShowsTheWeatherOfTheNewPlace() throws Exception {
        WeatherModel model = freshModel();
        model.setCurrentLocation(BERLIN_LAT, BERLIN_LON);
        // The second location replaces the first before the first fetch has answered; the result
        // must belong to the newer place.
        model.setCurrentLocation(35.68, 139.65);
        WeatherModel.CityWeather weather = await(model, WeatherUtils.ID_CURRENT_CITY);
        assertEquals(WeatherModel.STATUS_SUCCESS, weather.status);
        assertEquals("Tokyo", weather.city.getName());
    }

    @Test
    public void anAnswerWithoutACityNameStillUpdatesTheCurrentCity() throws Exception {
        WeatherModel model = freshModel();
        model.setCurrentLocation(BERLIN_LAT, BERLIN_LON);
        WeatherModel.CityWeather weather = await(model, WeatherUtils.ID_CURRENT_CITY);
        assertEquals("Berlin", weather.city.getName());
        // weather.raw keeps the answer text; removing "city" and feeding it back through
        // onWeatherLoaded imitates an answer without a city name.
        JsonObject answer = new JsonParser().parse(weather.raw).getAsJsonObject();
        answer.remove("city");
        model.onWeatherLoaded(weather.city, weather, answer.toString());
        assertEquals(WeatherModel.STATUS_SUCCESS, weather.status);
        assertEquals("Berlin", weather.city.getName());
    }

    @Test
    public void theRefreshedWeatherOfTheCurrentCityIsPostedInTheEvening() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        int utcHour = new GregorianCalendar(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // Picks an offset that makes the local hour 20: for UTC hour 5, (20 - 5 + 36) % 24 = 3 and
        // 3 - 12 = -9, and 5 - 9 is 20 on the previous day. The +36 keeps the remainder positive,
        // and the -12 keeps the offset between -12 and +11 hours.
        TimeZone.setDefault(new SimpleTimeZone(((20 - utcHour + 36) % 24 - 12) * 3600 * 1000, "evening"));
        try {
            WeatherModel model = freshModel();
            model.setCurrentLocation(BERLIN_LAT, BERLIN_LON);
            assertEquals(WeatherModel.STATUS_SUCCESS, await(model, WeatherUtils.ID_CURRENT_CITY).status);
            Notification posted = shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(NotificationUtils.NOTIFICATION_ID_WEATHER);
            // The notification text starts with the current city's name followed by two spaces.
            assertTrue(posted.extras.getString(Notification.EXTRA_TEXT)
                    .startsWith(model.getCurrentWeather().city.getName() + "  "));
        } finally {
            // Restored in finally so later tests run in the original zone even if an assertion
            // fails.
            TimeZone.setDefault(zone);
        }
    }
}
