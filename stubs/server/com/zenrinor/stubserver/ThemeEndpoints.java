/*
 * Stand-in for the theme, wallpaper and icon-pack store servers the launcher calls
 * (themes.example, theme.store.example, api.store.example, api.theme-server.example,
 * api.themes.example), their image host (images.example/theme/img/..., also the ad stand-in's
 * images) and the download host (apk.homescreen.example/theme/files/...). Catalogues are the JSON
 * files under stubs/data/theme; lists are filtered by language and tag and paged from the request.
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class ThemeEndpoints {
    /** Wallpaper pages that are followed with "next": five rows of two, more than a phone screen shows. */
    static final int WALLPAPER_PAGE_SIZE = 10;

    private ThemeEndpoints() {
    }

    public static void register() {
        StubServer.route("themes.example", "/v1/wallpapers/", ThemeEndpoints::wallpaperList);
        StubServer.route("theme.store.example", "/v1/wallpapers/all/tags", ex -> categories(ex, "theme/wallpaper_categories.json"));
        StubServer.route("theme.store.example", "/v1/wallpapers/tags/", ThemeEndpoints::wallpapersByTag);
        StubServer.route("api.store.example", "/v2/themes/", ThemeEndpoints::themeList);
        StubServer.route("api.themes.example", "/themes/v2/", ThemeEndpoints::themeList);
        StubServer.route("api.theme-server.example", "/themes", ThemeEndpoints::themeList);
        StubServer.route("api.themes.example", "/v2/themes/categories", ex -> categories(ex, "theme/theme_categories.json"));
        StubServer.route("api.themes.example", "/promote", ThemeEndpoints::promote);
        StubServer.route("api.themes.example", "/iconpacks/", ex -> startIndexPage(ex, "theme/iconpacks.json", null));
        StubServer.route("images.example", "/theme/img/", ThemeEndpoints::image);
        StubServer.route("images.example", "/ad-stand-in/", ThemeEndpoints::adImage);
        StubServer.route("apk.homescreen.example", "/theme/files/", ThemeEndpoints::download);
    }

    static JSONArray catalogue(String name) throws IOException {
        try {
            return new JSONArray(StubServer.read(name));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** Items offered in the language (all when none is asked); items without a language list count for every language. */
    static List<JSONObject> inLanguage(JSONArray items, String language) throws IOException {
        List<JSONObject> out = new ArrayList<>();
        try {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONArray langs = item.optJSONArray("lang");
                boolean match = language == null || language.isEmpty() || langs == null;
                for (int j = 0; !match && j < langs.length(); j++) {
                    match = language.equals(langs.getString(j));
                }
                if (match) {
                    out.add(item);
                }
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return out;
    }

    static int intParam(Map<String, String> params, String key, int fallback) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static void sendData(HttpExchange ex, List<JSONObject> page, String extraKey, Object extraValue) throws IOException {
        try {
            JSONObject out = new JSONObject().put("data", new JSONArray(page));
            if (extraKey != null) {
                out.put(extraKey, extraValue);
            }
            StubServer.json(ex, 200, out.toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** /v1/wallpapers/recently|weekly/a?page=N: newest or most downloaded first, "next" names the following page ("" at the end). */
    private static void wallpaperList(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        List<JSONObject> all = inLanguage(catalogue("theme/wallpapers.json"), null);
        if (path.startsWith("/v1/wallpapers/recently/")) {
            all.sort(Comparator.comparing((JSONObject o) -> o.optString("date")).reversed());
        } else if (path.startsWith("/v1/wallpapers/weekly/")) {
            all.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("downloads_count")).reversed());
        } else {
            StubServer.json(ex, 404, "{\"error\":\"unknown list\"}");
            return;
        }
        int page = Math.max(1, intParam(StubServer.params(ex), "page", 1));
        int from = Math.min(all.size(), (page - 1) * WALLPAPER_PAGE_SIZE);
        int to = Math.min(all.size(), from + WALLPAPER_PAGE_SIZE);
        String next = to < all.size() ? "http://themes.example" + path + "?page=" + (page + 1) : "";
        sendData(ex, all.subList(from, to), "next", next);
    }

    /** /v1/wallpapers/tags/<tag>?language=&pageSize=&page=N (1-based): the wallpapers with that tag. */
    private static void wallpapersByTag(HttpExchange ex) throws IOException {
        String tag = ex.getRequestURI().getPath().substring("/v1/wallpapers/tags/".length());
        Map<String, String> params = StubServer.params(ex);
        List<JSONObject> tagged = new ArrayList<>();
        for (JSONObject w : inLanguage(catalogue("theme/wallpapers.json"), params.get("language"))) {
            JSONArray tags = w.optJSONArray("tags");
            for (int i = 0; tags != null && i < tags.length(); i++) {
                if (tag.equalsIgnoreCase(tags.optJSONObject(i).optString("tag"))) {
                    tagged.add(w);
                    break;
                }
            }
        }
        int size = Math.max(1, intParam(params, "pageSize", 20));
        int page = Math.max(1, intParam(params, "page", 1));
        int from = Math.min(tagged.size(), (page - 1) * size);
        sendData(ex, tagged.subList(from, Math.min(tagged.size(), from + size)), null, null);
    }

    /** {data:[{id, category, icon}]} in the asked language. */
    private static void categories(HttpExchange ex, String file) throws IOException {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : inLanguage(catalogue(file), StubServer.params(ex).get("language"))) {
            try {
                out.add(new JSONObject().put("id", c.getString("id")).put("category", c.getString("category")).put("icon", c.getString("icon")));
            } catch (JSONException e) {
                throw new IOException(e);
            }
        }
        sendData(ex, out, null, null);
    }

    /** Theme lists: recently (newest first), alltime (most downloaded first), or by "tag" (category). */
    private static void themeList(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Comparator<JSONObject> order = null;
        if (path.startsWith("/v2/themes/recently/") || path.startsWith("/themes/v2/")) {
            order = Comparator.comparing((JSONObject o) -> o.optString("date")).reversed();
        } else if (path.startsWith("/v2/themes/alltime/")) {
            order = Comparator.comparingLong((JSONObject o) -> Long.parseLong(o.optString("dcount", "0"))).reversed();
        } else if (!path.equals("/themes")) {
            StubServer.json(ex, 404, "{\"error\":\"unknown list\"}");
            return;
        }
        startIndexPage(ex, "theme/themes.json", order);
    }

    /** POST {language, startIndex, pageNum[, tag]} -> {total, data}; the query's startIndex wins over the body's. */
    private static void startIndexPage(HttpExchange ex, String file, Comparator<JSONObject> order) throws IOException {
        Map<String, String> params = StubServer.params(ex);
        String query = ex.getRequestURI().getRawQuery();
        if (query != null && query.contains("startIndex=")) {
            params.put("startIndex", query.replaceAll(".*startIndex=(\\d+).*", "$1"));
        }
        List<JSONObject> items = inLanguage(catalogue(file), params.get("language"));
        String tag = params.get("tag");
        if (tag != null) {
            items.removeIf(o -> !tag.equals(o.optString("tag")));
        }
        if (order != null) {
            items.sort(order);
        }
        int start = Math.min(items.size(), Math.max(0, intParam(params, "startIndex", 0)));
        int num = Math.max(1, intParam(params, "pageNum", 30));
        sendData(ex, items.subList(start, Math.min(items.size(), start + num)), "total", items.size());
    }

    /** POST {language, tag: the shown theme's category, num}: the themes of that category. */
    private static void promote(HttpExchange ex) throws IOException {
        Map<String, String> params = StubServer.params(ex);
        String tag = params.get("tag");
        List<JSONObject> items = inLanguage(catalogue("theme/themes.json"), params.get("language"));
        items.removeIf(o -> !o.optString("tag").equals(tag));
        int num = Math.max(1, intParam(params, "num", 10));
        sendData(ex, items.subList(0, Math.min(num, items.size())), null, null);
    }

    /** /theme/img/<name>[/...]: the placeholder image <name>.png. */
    private static void image(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getPath().substring("/theme/img/".length());
        String name = rest.split("/")[0].replaceFirst("\\.[a-z]+$", "");
        StubServer.file(ex, StubServer.data("theme/images/" + name + ".png"));
    }

    private static void adImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().endsWith("icon.png") ? "ad_icon" : "ad_cover";
        StubServer.file(ex, StubServer.data("theme/images/" + name + ".png"));
    }

    /** /theme/files/<package>.apk: the package's file (built from stubs/data/theme/<name>) for a package in a catalogue, 404 for others. */
    private static void download(HttpExchange ex) throws IOException {
        String file = ex.getRequestURI().getPath().substring("/theme/files/".length());
        String pkg = file.replaceFirst("\\.apk$", "");
        for (String cat : new String[]{"theme/themes.json", "theme/iconpacks.json"}) {
            for (JSONObject o : inLanguage(catalogue(cat), null)) {
                if (o.optString("pname").equals(pkg)) {
                    Path apk = StubServer.data("theme/files/" + pkg + ".apk");
                    StubServer.send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(apk));
                    return;
                }
            }
        }
        StubServer.json(ex, 404, "{\"error\":\"unknown package\"}");
    }
}
