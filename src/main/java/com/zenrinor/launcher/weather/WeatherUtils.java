/*
 * Maps weather condition keys from the weather service to icon drawables, full-screen layouts and
 * background image names, and formats temperatures, days and hours for display. The static block
 * zips four parallel arrays by index into three lookup maps, so the icon and layout getters are
 * plain map reads that give 0 for an unknown key. cityListToString flattens a city list into a
 * delimited string, and initCityListFromString rebuilds the cities into WeatherModel.
 * resetDateFormat must run before getDay or getHour, because it is what creates the two shared
 * formatters they use.
 */
package com.zenrinor.launcher.weather;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.weather.api.model.City;
import com.zenrinor.launcher.weather.api.model.City.CityBuilder;
import com.zenrinor.launcher.weather.api.model.CurrentWeather;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WeatherUtils {
    /**
     * Id of the placeholder city that initCityListFromString adds when the stored string yields no
     * city at all.
     */
    public static final String ID_CURRENT_CITY = "__current_city";
    private static final String sTempFormat = "%d°/%d°";
    private static final String sTempShortFormat = "%d°";
    /**
     * Entry i here, in sWeatherLayoutIds and in sWeatherBgUrls belongs to key i of
     * sWeatherResponseKeys. The first 19 entries are day conditions and the last 19 their nt_
     * night forms, so a new condition needs one entry at the same index in all four arrays.
     */
    private static final int[] sWeatherIconResIds = {
            R.drawable.weather_cloudy,
            R.drawable.weather_snow,
            R.drawable.weather_snow,
            R.drawable.weather_fog,
            R.drawable.weather_hazy,
            R.drawable.weather_partlysunny,
            R.drawable.weather_partlysunny,
            R.drawable.weather_partlysunny,
            R.drawable.weather_partlysunny,
            R.drawable.weather_rain,
            R.drawable.weather_rain,
            R.drawable.weather_sleet,
            R.drawable.weather_sleet,
            R.drawable.weather_snow,
            R.drawable.weather_snow,
            R.drawable.weather_sunny,
            R.drawable.weather_sunny,
            R.drawable.weather_tstorms,
            R.drawable.weather_tstorms,
            R.drawable.weather_cloudy,
            R.drawable.weather_snow,
            R.drawable.weather_snow,
            R.drawable.weather_fog,
            R.drawable.weather_hazy,
            R.drawable.weather_nt_partlysunny,
            R.drawable.weather_nt_partlysunny,
            R.drawable.weather_nt_partlysunny,
            R.drawable.weather_nt_partlysunny,
            R.drawable.weather_rain,
            R.drawable.weather_rain,
            R.drawable.weather_sleet,
            R.drawable.weather_sleet,
            R.drawable.weather_snow,
            R.drawable.weather_snow,
            R.drawable.weather_nt_sunny,
            R.drawable.weather_nt_sunny,
            R.drawable.weather_tstorms,
            R.drawable.weather_tstorms
    };
    private static final int[] sWeatherLayoutIds = {
            R.layout.weather_layout_cloudy,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_fog,
            R.layout.weather_layout_hazy,
            R.layout.weather_layout_partlysunny,
            R.layout.weather_layout_partlysunny,
            R.layout.weather_layout_partlysunny,
            R.layout.weather_layout_partlysunny,
            R.layout.weather_layout_rain,
            R.layout.weather_layout_rain,
            R.layout.weather_layout_sleet,
            R.layout.weather_layout_sleet,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_sunny,
            R.layout.weather_layout_sunny,
            R.layout.weather_layout_tstorms,
            R.layout.weather_layout_tstorms,
            R.layout.weather_layout_cloudy,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_fog,
            R.layout.weather_layout_hazy,
            R.layout.weather_layout_nt_partlysunny,
            R.layout.weather_layout_nt_partlysunny,
            R.layout.weather_layout_nt_partlysunny,
            R.layout.weather_layout_nt_partlysunny,
            R.layout.weather_layout_rain,
            R.layout.weather_layout_rain,
            R.layout.weather_layout_sleet,
            R.layout.weather_layout_sleet,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_snow,
            R.layout.weather_layout_nt_sunny,
            R.layout.weather_layout_nt_sunny,
            R.layout.weather_layout_tstorms,
            R.layout.weather_layout_tstorms
    };
    /**
     * Background names are coarser than the keys: both sleet keys use snow, and nt_cloudy and
     * nt_hazy reuse the day names cloudy and hazy.
     */
    private static final String[] sWeatherBgUrls = {
            "cloudy",
            "snow",
            "snow",
            "fog",
            "hazy",
            "partlysunny",
            "partlysunny",
            "partlysunny",
            "partlysunny",
            "rain",
            "rain",
            "snow",
            "snow",
            "snow",
            "snow",
            "sunny",
            "sunny",
            "tstorms",
            "tstorms",
            "cloudy",
            "nt_snow",
            "nt_snow",
            "nt_fog",
            "hazy",
            "nt_partlysunny",
            "nt_partlysunny",
            "nt_partlysunny",
            "nt_partlysunny",
            "nt_rain",
            "nt_rain",
            "nt_snow",
            "nt_snow",
            "nt_snow",
            "nt_snow",
            "nt_sunny",
            "nt_sunny",
            "nt_tstorms",
            "nt_tstorms"
    };
    private static final String[] sWeatherResponseKeys = {
            "cloudy",
            "chanceflurries",
            "flurries",
            "fog",
            "hazy",
            "mostlycloudy",
            "mostlysunny",
            "partlycloudy",
            "partlysunny",
            "chancerain",
            "rain",
            "chancesleet",
            "sleet",
            "chancesnow",
            "snow",
            "clear",
            "sunny",
            "chancetstorms",
            "tstorms",
            "nt_cloudy",
            "nt_chanceflurries",
            "nt_flurries",
            "nt_fog",
            "nt_hazy",
            "nt_mostlycloudy",
            "nt_mostlysunny",
            "nt_partlycloudy",
            "nt_partlysunny",
            "nt_chancerain",
            "nt_rain",
            "nt_chancesleet",
            "nt_sleet",
            "nt_chancesnow",
            "nt_snow",
            "nt_clear",
            "nt_sunny",
            "nt_chancetstorms",
            "nt_tstorms"
    };

    /**
     * Both stay null until resetDateFormat builds them, and getDay and getHour use them directly
     * without a check.
     */
    private static DateFormat sDayFormat = null;
    private static DateFormat sHourFormat = null;
    /**
     * The static block fills these maps once, and afterwards they are only read.
     */
    private static Map<String, Integer> sWeatherIconMap = new HashMap<>();
    private static Map<String, Integer> sWeatherLayoutMap = new HashMap<>();
    private static Map<String, String> sWeatherBgUrlMap = new HashMap<>();

    static {
        // The loop runs to the key array's length, so each of the three value arrays must be at
        // least that long or class initialization fails with an index error.
        for (int i = 0x0; i < sWeatherResponseKeys.length; i++) {
            sWeatherIconMap.put(sWeatherResponseKeys[i], sWeatherIconResIds[i]);
            sWeatherLayoutMap.put(sWeatherResponseKeys[i], sWeatherLayoutIds[i]);
            sWeatherBgUrlMap.put(sWeatherResponseKeys[i], sWeatherBgUrls[i]);
        }
    }

    // Cities are joined with "___", each city's fields (id, name, lon, lat) with "###"
    static public String cityListToString(List<City> cityList) {
        // An empty list yields an empty string. The ___ separator follows every city except the
        // last, so two cities give id1###name1###lon1###lat1___id2###name2###lon2###lat2.
        String cityListStr = "";
        for (int i = 0x0; i < cityList.size(); i++) {
            City city = cityList.get(i);
            cityListStr = cityListStr + city.getId() + "###" + city.getName() + "###" + city.lon + "###" + city.lat;
            if (i != cityList.size() - 0x1) {
                cityListStr += "___";
            }
        }
        Log.d("WeatherUtils", "cityListToString:" + cityListStr);
        return cityListStr;
    }

    static public String getDay(long time, TimeZone tz) {
        // The formatter is shared, so the zone is set on every call; otherwise it would keep the
        // zone left by the previous caller.
        sDayFormat.setTimeZone(tz);
        return sDayFormat.format(new Date(time));
    }

    static public String getHour(long time, TimeZone tz) {
        // getHour works the same way as getDay, and its 12- or 24-hour pattern is whichever one
        // resetDateFormat chose last.
        sHourFormat.setTimeZone(tz);
        return sHourFormat.format(new Date(time));
    }

    static public int getTemperatureSafe(CurrentWeather curWeather) {
        float temp = curWeather.weather.temperature.getTemp();
        // Clamps the current reading into forecast 0's min..max range so it falls between that
        // day's low and high. For example, 31.6 with a 22..30 forecast gives 30, and 12.4 with a
        // 10..18 forecast gives 12.
        try {
            float tempMin = curWeather.weather.forecast.getForecast(0x0).forecastTemp.min;
            float tempMax = curWeather.weather.forecast.getForecast(0x0).forecastTemp.max;
            if (temp > tempMax) {
                temp = tempMax;
            } else if (temp < tempMin) {
                temp = tempMin;
            }
        } catch (Exception e) {
            Log.e("WeatherUtils", e.toString());
        }
        return Math.round(temp);
    }

    static public String getTemperatureStr(float temp) {
        // The cast truncates toward zero, unlike the two-argument form, so 21.9 gives 21° and -3.7
        // gives -3°.
        return String.format(sTempShortFormat, (int) temp);
    }

    static public String getTemperatureStr(float tempLow, float tempHigh) {
        // Both ends are rounded, so 12.5 and 20.4 give 13°/20°.
        return String.format(sTempFormat, Math.round(tempLow), Math.round(tempHigh));
    }

    static public String getTemperatureStrSafe(CurrentWeather curWeather) {
        // Uses the clamped and rounded value from getTemperatureSafe, so it shows the same number
        // that method returns.
        return String.format(sTempShortFormat, getTemperatureSafe(curWeather));
    }

    static public String getTemperatureUnit() {
        return "°";
    }

    static public String getWeatherBgUrl(String weatherType) {
        // The image name comes from sWeatherBgUrlMap, so nt_chancerain loads the nt_rain image and
        // chancesleet loads snow.
        return "http://img.weatherpics.example/weather/" + sWeatherBgUrlMap.get(weatherType) + ".jpg";
    }

    static public int getWeatherIconResId(String weatherType) {
        Integer res = sWeatherIconMap.get(weatherType);
        // Returns 0 for any key not in the table, including null.
        return res == null ? 0x0 : res;
    }

    static public int getWeatherLayoutId(String weatherType) {
        Integer res = sWeatherLayoutMap.get(weatherType);
        return res == null ? 0x0 : res;
    }

    static public void initCityListFromString(String cityListStr, Context context) {
        Log.d("WeatherUtils", "initCityListFromString:" + cityListStr);
        // Parsed cities are appended to the list returned by getCities, and that list is passed to
        // initCity together with any cities it already held.
        List cityList = WeatherModel.getInstance().getCities();
        String[] splitCityList = cityListStr.split("___");
        for (int i = 0x0; i < splitCityList.length; i++) {
            String[] splitCity = splitCityList[i].split("###");
            // Entries without exactly four fields are skipped. An empty input string splits into
            // one empty entry that ends here, so it adds no city.
            if (splitCity.length != 0x4) {
                continue;
            }
            CityBuilder cb = new CityBuilder();
            cb.id(splitCity[0x0]);
            cb.name(splitCity[0x1]);
            // Fields 2 and 3 are passed in the order cityListToString wrote them, lon then lat. A
            // field that is not a number makes Double.valueOf throw NumberFormatException, and
            // nothing here catches it.
            cb.geoCoord(Double.valueOf(splitCity[0x2]), Double.valueOf(splitCity[0x3]));
            cityList.add(cb.build());
        }
        // When the list ends up empty, the placeholder current-location city is added instead,
        // with the localized weather_current_city name and -1000.0 for both coordinates.
        if (cityList.size() != 0x0) {
            WeatherModel.getInstance().initCity(cityList);
        } else {
            WeatherModel.getInstance().addCity(ID_CURRENT_CITY, context.getResources().getString(R.string.weather_current_city), -1000.0, -1000.0);
        }
    }

    static public void resetDateFormat(Context context) {
        // The pattern E gives the abbreviated weekday in the default locale.
        sDayFormat = new SimpleDateFormat("E");
        // Reads the system 12/24-hour setting. Only the exact value 24 picks the 24-hour pattern,
        // so an unset value falls to the 12-hour one. For example, 14:05 shows as 14:05, or as
        // 02:05 PM in an English locale.
        if ("24".equals(Settings.System.getString(context.getContentResolver(), "time_12_24"))) {
            sHourFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        } else {
            sHourFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        }
    }
}
