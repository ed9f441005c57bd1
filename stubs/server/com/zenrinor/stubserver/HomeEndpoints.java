/*
 * Stand-in for the home screen's feedback server (update.samplehome.example/feedback/): takes the
 * message the feedback form posts, keeps it, and answers with its number; a post without a message
 * is refused with 400.
 */
package com.zenrinor.stubserver;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class HomeEndpoints {
    private static final List<Map<String, String>> FEEDBACK = new ArrayList<>();

    private HomeEndpoints() {
    }

    public static void register() {
        StubServer.route("update.samplehome.example", "/feedback", HomeEndpoints::feedback);
    }

    private static void feedback(HttpExchange ex) throws IOException {
        try {
            answer(ex);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange ex) throws IOException, JSONException {
        if (!"POST".equals(ex.getRequestMethod())) {
            StubServer.json(ex, 405, new JSONObject().put("error", "POST only").toString());
            return;
        }
        Map<String, String> params = StubServer.params(ex);
        String content = params.get("content");
        if (content == null || content.trim().isEmpty()) {
            StubServer.json(ex, 400, new JSONObject().put("error", "empty feedback").toString());
            return;
        }
        int id;
        synchronized (FEEDBACK) {
            FEEDBACK.add(params);
            id = FEEDBACK.size();
        }
        StubServer.json(ex, 200, new JSONObject().put("result", "ok").put("id", id).toString());
    }
}
