package com.zenrinor.launcher.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.notification.push.NotificationUtils;
import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.launcher.weather.api.model.CurrentWeather;
import com.zenrinor.launcher.weather.api.model.DayForecast;
import com.zenrinor.launcher.weather.api.model.WeatherForecast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The weather of the user's cities. The first city is normally "__current_city", the one located
 * by WeatherService. Each city's weather is fetched from the weather server, kept in one
 * CityWeather per city that is updated in place, and announced to the listeners on the main
 * thread. The city list, the unit and the located city's last reading are stored in the launcher's
 * preferences.
 */
public class WeatherModel {
    private static final String TAG = "WeatherModel";
    static final String WEATHER_URL = "http://api.weatherpics.example/weather?lat=%s&lon=%s&days=8&lang=%s";
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOCATION_ERROR = 2;
    public static final int STATUS_NETWORK_ERROR = 3;
    public static final int STATUS_DATA_ERROR = 4;
    /**
     * A reading older than this no longer stands in for a failed update.
     */
    static final long TIMEOUT = 3 * 60 * 60 * 1000L;
    /**
     * Coordinates of a city that has not been located yet.
     */
    static final double NO_COORD = -1000.0;
    private static final String KEY_CITY_LIST = "city_list";
    private static final String KEY_CELSIUS = "isCelsius";
    private static final String KEY_CURRENT_CITY = "current_city";
    private static final String KEY_LAST_UPDATE = "last_update";
    private static final String[] TEMPERATURE_FIELDS = {"temp", "feelsLike", "dewPoint", "min", "max"};

    private static WeatherModel sInstance;

    private final ArrayList<City> mCities = new ArrayList<>();
    public Map<String, CityWeather> mCityWeathers = new HashMap<>();
    private final List<OnWeatherModelChangeListener> mListeners = new ArrayList<>();
    private final List<OnCityListChangedListener> mCityListListeners = new ArrayList<>();
    private final Set<String> mLoading = new HashSet<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Context mContext;

    public static synchronized WeatherModel getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherModel();
        }
        return sInstance;
    }

    /**
     * Loads the stored cities on the first call; later calls only return the model.
     */
    public WeatherModel initClient(Context context) {
        if (mContext == null) {
            mContext = context.getApplicationContext();
            WeatherUtils.resetDateFormat(mContext);
            WeatherUtils.initCityListFromString(getSharePreference(mContext).getString(KEY_CITY_LIST, ""), mContext);
            String current = getSharePreference(mContext).getString(KEY_CURRENT_CITY, null);
            CityWeather weather = getWeather(WeatherUtils.ID_CURRENT_CITY);
            if (current != null && weather.city != null) {
                if (apply(weather, current)) {
                    weather.status = STATUS_SUCCESS;
                    weather.lastSuccess = getLastUpdate(mContext);
                }
            }
        }
        return this;
    }

    public void addOnWeatherModelChangeListener(OnWeatherModelChangeListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnWeatherModelChangeListener(OnWeatherModelChangeListener listener) {
        mListeners.remove(listener);
    }

    public void addOnCityListChangedListener(OnCityListChangedListener listener) {
        if (!mCityListListeners.contains(listener)) {
            mCityListListeners.add(listener);
        }
    }

    public void removeOnCityListChangedListener(OnCityListChangedListener listener) {
        mCityListListeners.remove(listener);
    }

    /**
     * The live list; callers that change it hand it back through setCities.
     */
    public ArrayList<City> getCities() {
        return mCities;
    }

    /**
     * Replaces the list, which may be the live list itself, and announces the change with flag 1.
     */
    public void setCities(List<City> cities) {
        initCity(cities);
        notifyChange(1);
    }

    /**
     * Replaces the list without announcing it. The argument is copied first, so handing back the
     * live list keeps every city.
     */
    public void initCity(List<City> cities) {
        List<City> copy = new ArrayList<>(cities);
        mCities.clear();
        for (City city : copy) {
            if (getCityIndexById(city.getId()) < 0) {
                mCities.add(city);
            }
        }
        saveCities();
    }

    /**
     * Adds a city found by search and fetches its weather. A name already in the list is not added
     * twice.
     */
    public void addCity(String name, double lat, double lng) {
        addCity(new City.CityBuilder().id(name).name(name).geoCoord(lng, lat).build());
    }

    public void addCity(String id, String name, double lon, double lat) {
        addCity(new City.CityBuilder().id(id).name(name).geoCoord(lon, lat).build());
    }

    public void addCity(City city) {
        if (getCityIndexById(city.getId()) >= 0) {
            return;
        }
        mCities.add(city);
        saveCities();
        for (OnCityListChangedListener listener : new ArrayList<>(mCityListListeners)) {
            listener.onCityAdded();
        }
        notifyChange(1);
        updateWeather(city.getId());
    }

    public void removeCity(int index) {
        if (index < 0 || index >= mCities.size() || mCities.size() == 1) {
            return;
        }
        City city = mCities.remove(index);
        mCityWeathers.remove(city.getId());
        saveCities();
        notifyChange(1);
    }

    /**
     * Index of the first city with this name, or -1.
     */
    public int getCityIndex(String name) {
        for (int i = 0; i < mCities.size(); i++) {
            if (mCities.get(i).getName() != null && mCities.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private int getCityIndexById(String id) {
        for (int i = 0; i < mCities.size(); i++) {
            if (mCities.get(i).getId() != null && mCities.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The weather of the city at this index, or null past the end of the list.
     */
    public CityWeather getWeather(int index) {
        if (index < 0 || index >= mCities.size()) {
            return null;
        }
        return getWeather(mCities.get(index).getId());
    }

    /**
     * The one CityWeather of this city id, created on first use.
     */
    public CityWeather getWeather(String id) {
        CityWeather weather = mCityWeathers.get(id);
        if (weather == null) {
            weather = new CityWeather();
            mCityWeathers.put(id, weather);
        }
        int index = getCityIndexById(id);
        if (index >= 0) {
            weather.city = mCities.get(index);
        }
        return weather;
    }

    /**
     * The weather the home-screen widgets show: that of the first city.
     */
    public CityWeather getCurrentWeather() {
        return getWeather(0);
    }

    public void updateWeather(int index) {
        if (index >= 0 && index < mCities.size()) {
            updateWeather(mCities.get(index).getId());
        }
    }

    /**
     * Fetches the city's weather. A city without coordinates (the current city before it is
     * located) gets the location-error status instead.
     */
    public void updateWeather(String id) {
        final CityWeather weather = getWeather(id);
        final City city = weather.city;
        if (city == null || mContext == null || mLoading.contains(id)) {
            return;
        }
        if (city.lat == NO_COORD && city.lon == NO_COORD) {
            weather.status = STATUS_LOCATION_ERROR;
            notifyChange(0);
            return;
        }
        mLoading.add(id);
        weather.status = STATUS_LOADING;
        notifyChange(0);
        final double lat = city.lat;
        final double lon = city.lon;
        final String url = String.format(Locale.US, WEATHER_URL, lat, lon, Locale.getDefault().getLanguage());
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = FileUtils.download(url);
                } catch (IOException e) {
                    Log.w(TAG, "updateWeather: " + e);
                }
                final String result = body;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Double.compare(city.lat, lat) != 0 || Double.compare(city.lon, lon) != 0) {
                            mLoading.remove(city.getId());
                            updateWeather(city.getId());
                            return;
                        }
                        onWeatherLoaded(city, weather, result);
                    }
                });
            }
        });
    }

    void onWeatherLoaded(City city, CityWeather weather, String body) {
        mLoading.remove(city.getId());
        if (body == null) {
            weather.status = STATUS_NETWORK_ERROR;
        } else if (apply(weather, body)) {
            weather.status = STATUS_SUCCESS;
            weather.lastSuccess = System.currentTimeMillis();
            if (WeatherUtils.ID_CURRENT_CITY.equals(city.getId())) {
                setUpdateTime(weather.lastSuccess);
                JsonElement nameElement = new JsonParser().parse(body).getAsJsonObject().get("city");
                String name = nameElement != null && nameElement.isJsonPrimitive() ? nameElement.getAsString() : null;
                if (name != null && !name.equals(city.getName())) {
                    city.setName(name);
                    saveCities();
                }
                getEditor().putString(KEY_CURRENT_CITY, body).commit();
                NotificationUtils.showWeatherNotificationIfNeeded(mContext);
            }
        } else {
            weather.status = STATUS_DATA_ERROR;
        }
        notifyChange(0);
    }

    /**
     * Called by WeatherService with the device's position. The current city takes it and is
     * fetched again.
     */
    public void setCurrentLocation(double lat, double lon) {
        int index = getCityIndexById(WeatherUtils.ID_CURRENT_CITY);
        if (index < 0) {
            return;
        }
        City city = mCities.get(index);
        city.lat = lat;
        city.lon = lon;
        saveCities();
        updateWeather(city.getId());
    }

    /**
     * Called by WeatherService when no position can be had: a current city that was never located
     * reports the location error.
     */
    public void setLocationFailed() {
        updateWeather(WeatherUtils.ID_CURRENT_CITY);
    }

    /**
     * Parses the server's answer into the city's weather, in the unit chosen. Returns false when
     * the answer is not weather data.
     */
    boolean apply(CityWeather weather, String body) {
        try {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            if (!isCelsius(mContext)) {
                toFahrenheit(json);
            }
            Gson gson = new Gson();
            CurrentWeather current = gson.fromJson(json.get("current"), CurrentWeather.class);
            List<DayForecast> days = new ArrayList<>();
            for (JsonElement day : json.getAsJsonArray("forecast")) {
                days.add(gson.fromJson(day, DayForecast.class));
            }
            if (current == null || current.weather == null || current.weather.currentCondition == null) {
                return false;
            }
            WeatherForecast forecast = new WeatherForecast(days);
            current.weather.forecast = forecast;
            weather.currentWeather = current;
            weather.weatherForecast = forecast;
            weather.raw = body;
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "apply: " + e);
            return false;
        }
    }

    private static void toFahrenheit(JsonElement element) {
        if (element.isJsonArray()) {
            for (JsonElement item : (JsonArray) element) {
                toFahrenheit(item);
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String field : TEMPERATURE_FIELDS) {
                if (object.has(field) && object.get(field).isJsonPrimitive()) {
                    object.addProperty(field, object.get(field).getAsFloat() * 9 / 5 + 32);
                }
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                toFahrenheit(entry.getValue());
            }
        }
    }

    public boolean isCelsius(Context context) {
        return getSharePreference(context).getBoolean(KEY_CELSIUS, true);
    }

    /**
     * Stores the unit and shows every city's last reading again in it.
     */
    public void setTempUnit(boolean celsius) {
        if (celsius == isCelsius(mContext)) {
            return;
        }
        getEditor().putBoolean(KEY_CELSIUS, celsius).commit();
        for (CityWeather weather : mCityWeathers.values()) {
            if (weather.raw != null) {
                apply(weather, weather.raw);
            }
        }
        notifyChange(0);
    }

    public void setUpdateTime(long time) {
        getEditor().putLong(KEY_LAST_UPDATE, time).commit();
    }

    public long getLastUpdate(Context context) {
        return getSharePreference(context).getLong(KEY_LAST_UPDATE, 0);
    }

    public SharedPreferences getSharePreference(Context context) {
        return context.getSharedPreferences(LauncherApp.getSharedPreferencesKey(), Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor getEditor() {
        return getSharePreference(mContext).edit();
    }

    private void saveCities() {
        if (mContext != null) {
            getEditor().putString(KEY_CITY_LIST, WeatherUtils.cityListToString(mCities)).commit();
        }
    }

    private void notifyChange(int flag) {
        for (OnWeatherModelChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onChange(flag);
        }
    }

    /**
     * flag 1: the city list changed; 0: a city's weather or status changed.
     */
    public interface OnWeatherModelChangeListener {
        void onChange(int flag);
    }

    /**
     * One city's weather. status: 0 ok, 1 loading, 2 location error, 3 network error, 4 data
     * error.
     */
    public static class CityWeather {
        public int status = STATUS_LOADING;
        public CurrentWeather currentWeather;
        public WeatherForecast weatherForecast;
        public City city;
        long lastSuccess;
        String raw;

        /**
         * True when there is no reading, or the last one is too old to stand in for a failed
         * update.
         */
        public boolean isTimeout() {
            return currentWeather == null || System.currentTimeMillis() - lastSuccess > TIMEOUT;
        }
    }
}
