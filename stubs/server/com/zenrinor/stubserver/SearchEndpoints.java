/*
 * Stand-in for the search area's servers: the hot words service (news.sample-host.example/hotwords),
 * the web suggestion service (www.google.com/complete/search) and the Facebook app-link host call
 * that makes share short links (graph.facebook.com/app/app_link_hosts). Answers come from the word
 * lists under stubs/data/search.
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

public final class SearchEndpoints {
    private static final int MAX_SUGGESTIONS = 10;

    private SearchEndpoints() {
    }

    public static void register() {
        StubServer.route("news.sample-host.example", "/hotwords", SearchEndpoints::hotWords);
        StubServer.route("www.google.com", "/complete/search", SearchEndpoints::suggestions);
        StubServer.route("graph.facebook.com", "/app/app_link_hosts", SearchEndpoints::appLinkHost);
    }

    /** {"status":0,"datas":[{title,url,source,textColor}...]} from the hot words list. */
    private static void hotWords(HttpExchange ex) throws IOException {
        String list = StubServer.read("search/hotwords.json");
        try {
            StubServer.json(ex, 200, new JSONObject().put("status", 0).put("datas", new JSONArray(list)).toString());
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** ["q",[entries of the word list that start with q, at most 10]]; a missing q is a 400. */
    private static void suggestions(HttpExchange ex) throws IOException {
        String q = StubServer.params(ex).get("q");
        if (q == null) {
            StubServer.text(ex, 400, "missing q");
            return;
        }
        String prefix = q.trim().toLowerCase(Locale.ROOT);
        JSONArray words = new JSONArray();
        for (String word : Files.readAllLines(StubServer.data("search/suggestions.txt"), StandardCharsets.UTF_8)) {
            if (!word.isEmpty() && word.toLowerCase(Locale.ROOT).startsWith(prefix) && words.length() < MAX_SUGGESTIONS) {
                words.put(word);
            }
        }
        StubServer.json(ex, 200, new JSONArray().put(q).put(words).toString());
    }

    /**
     * Registers an app-link host: needs an access token, a name and strict JSON "web" and "android"
     * values, the latter a non-empty array whose first entry has a url. Answers {"id":...}, the same
     * id for the same url; anything malformed gets 400 with an error object.
     */
    private static void appLinkHost(HttpExchange ex) throws IOException {
        Map<String, String> p = StubServer.params(ex);
        try {
            if (!"POST".equals(ex.getRequestMethod()) || isEmpty(p.get("access_token")) || isEmpty(p.get("name"))) {
                throw new IllegalArgumentException("access_token and name are required");
            }
            String web = p.get("web");
            String android = p.get("android");
            if (web == null || android == null || web.matches("(?s).*,\\s*[}\\]].*") || android.matches("(?s).*,\\s*[}\\]].*")) {
                throw new IllegalArgumentException("web and android must be strict JSON");
            }
            new JSONObject(web);
            String url = new JSONArray(android.trim()).getJSONObject(0).getString("url");
            String id = Long.toString(url.hashCode() & 0xffffffffL);
            StubServer.json(ex, 200, new JSONObject().put("id", id).toString());
        } catch (IllegalArgumentException | org.json.JSONException e) {
            StubServer.json(ex, 400, "{\"error\":{\"message\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}}");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
