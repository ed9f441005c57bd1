/*
 * Stand-in for the app's update server (update.samplehome.example/update/): answers the update check
 * with the newest release of the requested channel ("alias", "gp" when absent) from
 * stubs/data/core/update.json, and serves the release's APK download as a placeholder file.
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

public final class CoreEndpoints {
    private static final String PREFIX = "/update/";

    private CoreEndpoints() {
    }

    public static void register() {
        StubServer.route("update.samplehome.example", PREFIX, CoreEndpoints::update);
    }

    private static void update(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(PREFIX.length());
        if (!name.isEmpty()) {
            if (name.contains("/")) {
                StubServer.text(ex, 404, "no file " + name);
            } else {
                StubServer.file(ex, StubServer.data("core").resolve(name));
            }
            return;
        }
        Map<String, String> params = StubServer.params(ex);
        String alias = params.getOrDefault("alias", "gp");
        try {
            JSONArray releases = new JSONObject(StubServer.read("core/update.json")).getJSONArray("releases");
            JSONObject newest = null;
            for (int i = 0; i < releases.length(); i++) {
                JSONObject release = releases.getJSONObject(i);
                if (alias.equals(release.getString("alias"))
                        && (newest == null || release.getInt("version_code") > newest.getInt("version_code"))) {
                    newest = release;
                }
            }
            if (newest == null) {
                StubServer.text(ex, 404, "no release for " + alias);
                return;
            }
            JSONObject answer = new JSONObject()
                    .put("version_code", newest.getInt("version_code"))
                    .put("update_type", newest.getString("update_type"))
                    .put("title", newest.getString("title"))
                    .put("descript", newest.getString("descript"))
                    .put("play_store", newest.getString("play_store"))
                    .put("url", newest.getString("url"));
            StubServer.json(ex, 200, answer.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
