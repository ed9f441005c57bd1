/*
 * Reads the short-link response and reports it to the owner: a JSON object with a non-null id
 * becomes a short link passed to onShareResult, and anything else calls onCancel.
 */
package com.zenrinor.launcher.share;

import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.Map;

final class FacebookUrlListener implements Response.Listener<String> {

    final ShareCallback2 owner;

    FacebookUrlListener(ShareCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String response) {
        Log.d("XXXXX", "onResponse: " + response);

        // The type token gives Gson the Map<String, String> target type, which erasure would
        // otherwise hide.
        Map<String, String> content = new Gson().fromJson(response, new StringMapTypeToken(this).getType());
        if (content.containsKey("id") && content.get("id") != null) {
            String shortUrl = "https://fb.me/" + content.get("id");
            owner.onShareResult(shortUrl);
        } else {
            owner.onCancel();
        }

        Log.d("XXXX", "onResponse: " + content.get("id"));
    }

}
