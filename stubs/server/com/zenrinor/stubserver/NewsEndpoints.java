/*
 * Stand-in for the news area's servers: the news feed per category that NewsCache pages through
 * (news.sample-host.example/news/feed), the article pages the feed links to (/news/article/<id>),
 * the article pictures (/news/img/<name>.png) and the image resizing proxy the feed list loads them
 * through (img.particlenews.com/image.php?url=...). Answers come from stubs/data/news/feed.json.
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class NewsEndpoints {
    private static final String HOST = "http://news.sample-host.example";

    private NewsEndpoints() {
    }

    public static void register() {
        StubServer.route("news.sample-host.example", "/news/feed", NewsEndpoints::feed);
        StubServer.route("news.sample-host.example", "/news/article/", NewsEndpoints::article);
        StubServer.route("news.sample-host.example", "/news/img/", NewsEndpoints::image);
        StubServer.route("img.particlenews.com", "/image.php", NewsEndpoints::proxy);
    }

    private static JSONArray items() throws IOException, JSONException {
        return new JSONArray(StubServer.read("news/feed.json"));
    }

    /** A feed item as the app reads it: time in epoch ms, url of its article page. */
    private static JSONObject feedItem(JSONObject item) throws JSONException {
        return new JSONObject().put("id", item.getString("id")).put("title", item.getString("title"))
                .put("description", item.getString("description")).put("source", item.getString("source"))
                .put("imageUrl", item.getString("imageUrl")).put("url", HOST + "/news/article/" + item.getString("id"))
                .put("time", System.currentTimeMillis() - item.getLong("minutesAgo") * 60000L);
    }

    /**
     * {items:[...], next:page+1 or null} for page "page" (from 1) of "pageSize" items of the category;
     * an unknown category is a 404.
     */
    private static void feed(HttpExchange ex) throws IOException {
        Map<String, String> params = StubServer.params(ex);
        String category = params.get("category");
        int page = Math.max(1, Integer.parseInt(params.getOrDefault("page", "1")));
        int pageSize = Math.max(1, Integer.parseInt(params.getOrDefault("pageSize", "10")));
        try {
            JSONArray all = items();
            JSONArray matching = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).getString("category").equals(category)) {
                    matching.put(all.getJSONObject(i));
                }
            }
            if (matching.length() == 0) {
                StubServer.json(ex, 404, "{\"error\":\"unknown category\"}");
                return;
            }
            JSONArray out = new JSONArray();
            for (int i = (page - 1) * pageSize; i < matching.length() && i < page * pageSize; i++) {
                out.put(feedItem(matching.getJSONObject(i)));
            }
            Object next = page * pageSize < matching.length() ? (Object) (page + 1) : JSONObject.NULL;
            StubServer.json(ex, 200, new JSONObject().put("items", out).put("next", next).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A plain HTML page with the item's title and text; an unknown id is a 404. */
    private static void article(HttpExchange ex) throws IOException {
        String id = ex.getRequestURI().getPath().substring("/news/article/".length());
        try {
            JSONArray all = items();
            for (int i = 0; i < all.length(); i++) {
                JSONObject item = all.getJSONObject(i);
                if (item.getString("id").equals(id)) {
                    String html = "<html><head><title>" + item.getString("title") + "</title></head><body><h1>"
                            + item.getString("title") + "</h1><p>" + item.getString("source") + "</p><p>"
                            + item.getString("description") + "</p></body></html>";
                    StubServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            StubServer.send(ex, 404, "text/html", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void image(HttpExchange ex) throws IOException {
        picture(ex, ex.getRequestURI().getPath().substring("/news/img/".length()));
    }

    /** Serves the picture named by the url parameter (the proxy's resizing is not reproduced). */
    private static void proxy(HttpExchange ex) throws IOException {
        String url = StubServer.params(ex).get("url");
        picture(ex, url == null ? "" : url.substring(url.lastIndexOf('/') + 1));
    }

    private static void picture(HttpExchange ex, String name) throws IOException {
        if (!name.matches("[a-z]+\\.png")) {
            StubServer.text(ex, 404, "no picture");
            return;
        }
        StubServer.file(ex, StubServer.data("news/img/" + name));
    }
}
