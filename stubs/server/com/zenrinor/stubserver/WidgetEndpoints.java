/*
 * Stand-in for the widgets area's servers: the shuffle widget's random wallpaper service
 * (themes.example/v1/wallpapers/random), its images (images.example/widgets/...) and the games
 * portal (games.example: the category list and a category's games; a game's page on its own host,
 * play.games.example, as the portal's back logic tells them apart by host). Answers come from
 * stubs/data/widgets.
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.Random;

public final class WidgetEndpoints {
    private static final String IMAGE_BASE = "http://images.example/widgets/";
    private static final Random RANDOM = new Random();

    private WidgetEndpoints() {
    }

    public static void register() {
        StubServer.route("themes.example", "/v1/wallpapers/random", WidgetEndpoints::randomWallpaper);
        StubServer.route("images.example", "/widgets/", WidgetEndpoints::image);
        StubServer.route("games.example", "/", WidgetEndpoints::games);
        StubServer.route("play.games.example", "/play/", WidgetEndpoints::games);
    }

    /** One wallpaper of the catalogue, picked at random, in the fields WallpaperDao parses. */
    private static void randomWallpaper(HttpExchange ex) throws IOException {
        try {
            JSONArray all = new JSONArray(StubServer.read("widgets/wallpapers.json"));
            JSONObject wallpaper = all.getJSONObject(RANDOM.nextInt(all.length()));
            String url = IMAGE_BASE + wallpaper.remove("image");
            JSONArray images = new JSONArray();
            for (String type : new String[]{"preview", "thumbnail", "image", "max"}) {
                images.put(new JSONObject().put("type", type).put("url", url));
            }
            StubServer.json(ex, 200, wallpaper.put("images", images).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** A file of stubs/data/widgets/images; an unknown name is a 404. */
    private static void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/widgets/".length());
        Path file = StubServer.data("widgets/images").resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !Files.isRegularFile(file)) {
            StubServer.text(ex, 404, "no image " + name);
            return;
        }
        StubServer.file(ex, file);
    }

    /**
     * "/" lists the categories; "/categorys?category=id" lists that category's games, each saved
     * through JsCallback.saveGameInfos(icon, link, title) when tapped; "/play/id" (on play.games.example)
     * is a game's page.
     * An unknown category or game is a 404.
     */
    private static void games(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            JSONObject catalogue = new JSONObject(StubServer.read("widgets/games.json"));
            StringBuilder body = new StringBuilder();
            if ("/".equals(path)) {
                JSONArray categories = catalogue.getJSONArray("categories");
                body.append("<h1>Games</h1><ul>");
                for (int i = 0; i < categories.length(); i++) {
                    JSONObject category = categories.getJSONObject(i);
                    body.append("<li><a href=\"/categorys?category=").append(category.getString("id")).append("\">")
                            .append(category.getString("name")).append("</a></li>");
                }
                body.append("</ul>");
            } else if ("/categorys".equals(path)) {
                String id = StubServer.params(ex).get("category");
                JSONObject category = find(catalogue.getJSONArray("categories"), "id", id);
                if (category == null) {
                    StubServer.text(ex, 404, "no category " + id);
                    return;
                }
                body.append("<h1>").append(category.getString("name")).append("</h1><ul>");
                JSONArray games = catalogue.getJSONArray("games");
                for (int i = 0; i < games.length(); i++) {
                    JSONObject game = games.getJSONObject(i);
                    if (id.equals(game.getString("category"))) {
                        String link = "http://play.games.example/play/" + game.getString("id");
                        String icon = Base64.getEncoder().encodeToString(
                                Files.readAllBytes(StubServer.data("widgets/images").resolve(game.getString("icon"))));
                        body.append("<li><a href=\"").append(link).append("\" onclick=\"JsCallback.saveGameInfos('")
                                .append(icon).append("','").append(link).append("','").append(game.getString("title"))
                                .append("')\">").append(game.getString("title")).append("</a></li>");
                    }
                }
                body.append("</ul>");
            } else if (path.startsWith("/play/")) {
                JSONObject game = find(catalogue.getJSONArray("games"), "id", path.substring("/play/".length()));
                if (game == null) {
                    StubServer.text(ex, 404, "no game " + path);
                    return;
                }
                body.append("<h1>").append(game.getString("title")).append("</h1><canvas id=\"game\"></canvas>");
            } else {
                StubServer.text(ex, 404, "no page " + path);
                return;
            }
            StubServer.send(ex, 200, "text/html; charset=utf-8",
                    ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; value != null && i < items.length(); i++) {
            if (value.equals(items.getJSONObject(i).getString(key))) {
                return items.getJSONObject(i);
            }
        }
        return null;
    }
}
