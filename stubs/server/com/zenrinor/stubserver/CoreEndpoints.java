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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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
                StubServer.send(ex, 404, "text/plain", ("no file " + name).getBytes(StandardCharsets.UTF_8));
            } else {
                StubServer.file(ex, StubServer.data("core").resolve(name));
            }
            return;
        }
        Map<String, String> params = StubServer.params(ex);
        String alias = params.getOrDefault("alias", "gp");
        try {
            JSONArray releases = new JSONObject(new String(
                    Files.readAllBytes(StubServer.data("core/update.json")), StandardCharsets.UTF_8))
                    .getJSONArray("releases");
            JSONObject newest = null;
            for (int i = 0; i < releases.length(); i++) {
                JSONObject release = releases.getJSONObject(i);
                if (alias.equals(release.getString("alias"))
                        && (newest == null || release.getInt("version_code") > newest.getInt("version_code"))) {
                    newest = release;
                }
            }
            if (newest == null) {
                StubServer.send(ex, 404, "text/plain", ("no release for " + alias).getBytes(StandardCharsets.UTF_8));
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
