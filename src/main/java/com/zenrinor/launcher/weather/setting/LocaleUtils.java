/*
 * Turns a city-name search into a queued JSON GET request and, when the reply arrives, feeds the
 * parsed results back into SearchCityActivity. getExceptedCity is the entry point: it adds the
 * request built by checkHasThisCity to the shared Volley queue. On success, the listener first
 * checks that the response tag still equals the activity's current search text. For each result it
 * then takes the first address component's long name as the short city name, joins up to six
 * component names into a display name, and reads lat and lng. It hands these to the activity
 * through setAdapterData, setGeocodes and setCities, in that order, while a request error shows
 * the no-network text instead.
 */
package com.zenrinor.launcher.weather.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.launcher.util.TaggedJsonRequest;
import com.zenrinor.launcher.util.TaggedJsonResponse;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocaleUtils {
    private static final String TAG = "LocaleUtils";

    /**
     * Builds the request but does not queue it. requestTag is what the listener compares with the
     * activity's current search text, so replies for older keystrokes are ignored.
     */
    private static JsonRequest<TaggedJsonResponse> checkHasThisCity(String requestTag, String url, final SearchCityActivity activity) {
        final Map<String, String> headers = new HashMap<String, String>();
        // The header value is the default locale's language and country joined by a dash; for
        // example, language "en" and country "US" give "en-US".
        headers.put("Accept-Language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
        headers.put("User-Agent", "Android");

        JSONObject jsonRequestEntity = new JSONObject();
        final JsonRequest<TaggedJsonResponse> taggedRequest = new TaggedJsonRequest(Request.Method.GET, requestTag, url, jsonRequestEntity,
                new Response.Listener<TaggedJsonResponse>() {
                    @Override
                    public void onResponse(TaggedJsonResponse response) {
                        JSONObject json = response.getJsonObject();
                        String responseTag = response.getTag();
                        // Only responses for the text currently being searched update the suggestions
                        if ((!TextUtils.isEmpty(responseTag)) && responseTag.equals(activity.getCurrentSearchText())) {
                            JSONArray array = null;


                            try {
                                // A reply without a "results" key makes get throw JSONException,
                                // which the catch below only logs, so the activity keeps its
                                // previous suggestions.
                                array = (JSONArray) json.get("results");
                                // The four arrays share index i, so list row i later maps to
                                // shortcities[i], lats[i] and lngs[i] in onItemClick.
                                String[] shortcities = new String[array.length()];
                                String[] longcities = new String[array.length()];
                                double[] lats = new double[array.length()];
                                double[] lngs = new double[array.length()];
                                for(int i=0; i<array.length();i++) {
                                    JSONObject jsonobj = (JSONObject) array.get(i);
                                    JSONArray addressComponents = (JSONArray) jsonobj.get("address_components");
                                    // The first address component's long_name becomes the short
                                    // name stored when the user picks this row.
                                    JSONObject shortObject = (JSONObject) addressComponents.get(0);
                                    String shortStr = (String) shortObject.get("long_name");
                                    JSONObject geometry = (JSONObject) jsonobj.get("geometry");
                                    JSONObject location = (JSONObject) geometry.get("location");

                                    // Full name is built from at most the first six address components
                                    StringBuffer buffer = new StringBuffer();
                                    // Empty names are skipped and each kept name gets a trailing
                                    // comma; for example, "Paris", "Île-de-France" and "France"
                                    // build "Paris,Île-de-France,France," and the substring below
                                    // cuts the last comma.
                                    for (int j = 0; j < addressComponents.length() && j < 6; j++) {
                                        JSONObject item = addressComponents.getJSONObject(j);
                                        String value = item.getString("long_name");
                                        if (!TextUtils.isEmpty(value)) {
                                            buffer.append(value).append(",");
                                        }
                                    }

                                    // org.json keeps a whole-number coordinate such as 0 as an
                                    // Integer, so a failed Double cast falls back to reading it as
                                    // an Integer.
                                    try {
                                        lats[i] = ((Double) location.get("lat")).doubleValue();
                                    } catch (ClassCastException e) {
                                        lats[i] = ((Integer) location.get("lat")).intValue();
                                    }
                                    try {
                                        lngs[i] = ((Double) location.get("lng")).doubleValue();
                                    } catch (ClassCastException e) {
                                        lngs[i] = ((Integer) location.get("lng")).intValue();
                                    }
                                    longcities[i]=buffer.substring(0, buffer.length()-1);
                                    shortcities[i] = shortStr;
                                }
                                // The display list goes in first, then the coordinates and short
                                // names, so all arrays hold the same reply by the time a row can
                                // be clicked.
                                activity.setAdapterData(longcities);
                                activity.setGeocodes(lats, lngs);
                                activity.setCities(shortcities);
                                if(longcities.length != 0) {
                                    activity.setTextViewVisible(false);
                                }
                                Log.e(TAG, "longcities.length=" + longcities.length);
                            } catch (JSONException e) {
                                Log.e(TAG, e.toString());
                            }
                        } else {
                            Log.d(TAG, "response content's tag not equal to current search, will not update suggest");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error, a timeout included, shows the no-network text; the list keeps
                // whatever it showed last.
                activity.setTextViewVisible(true);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        };
        return taggedRequest;
    }

    /**
     * Each call adds one request to the app's shared Volley queue. Volley delivers the listeners
     * on the main thread.
     */
    public static void getExceptedCity(Context context, String tag, String url, SearchCityActivity activity) {
        // Earlier requests are not cancelled here; their late replies are filtered out by the tag
        // check in the listener.
        VolleyHelper.getRequestQueue(context).add(checkHasThisCity(tag, url, activity));
    }
}
