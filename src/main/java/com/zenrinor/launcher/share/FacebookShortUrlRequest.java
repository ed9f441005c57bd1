/*
 * A Volley string request whose form parameters ask for a short link pointing at shareUrl. Volley
 * sends getParams only as the body of POST or PUT requests, so the method passed in must be one of
 * those for the parameters to go out.
 */
package com.zenrinor.launcher.share;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

final class FacebookShortUrlRequest extends StringRequest {

    final String shareUrl;

    FacebookShortUrlRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String shareUrl) {
        super(method, url, listener, errorListener);
        this.shareUrl = shareUrl;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", "<APP_ID>|<CLIENT_TOKEN>");
        map.put("name", "homescreen");
        map.put("web", "{\"should_fallback\" : false}");
        //创建FacebookAndroid格式的json
        String android = " [{" +
                "\"url\" : \"" + shareUrl + "\"" + ", " +
                "\"package\" : \"com.zenrinor.launcher\"," +
                "\"app_name\" : \"HomeScreen\"" +
                "}]";
        // The android value is a JSON array holding one object that names shareUrl, this package
        // and an app name.
        map.put("android", android);

        Log.d("XXXXX", "getParams: " + map.get("android"));

        return map;
    }
}
