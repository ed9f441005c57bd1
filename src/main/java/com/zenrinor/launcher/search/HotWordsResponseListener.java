/*
 * Takes a successful hot-word reply from Volley, parses it through the manager and stores the
 * result in the manager's word list, then records the update time in the launcher preferences.
 */
package com.zenrinor.launcher.search;

import android.util.Log;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.search.model.HotWord;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONObject;

class HotWordsResponseListener implements Response.Listener {
    final HotWordsManager manager;

    HotWordsResponseListener(HotWordsManager manager) {
        this.manager = manager;
    }

    public void handleResponse(JSONObject jsonobject) {
        if (jsonobject != null) {
            List<HotWord> ws = manager.parseHotWords(jsonobject);
            Log.d("HotWordsManager", "onResponse: " + ws.size());
            // An empty parse keeps the previous words and returns before the update time is
            // recorded.
            if (ws.size() == 0) return;
            if (manager.words == null) {
                manager.words = ws;
            } else {
                manager.words.clear();
                manager.words.addAll(ws);
            }
        }
        // A null reply also reaches this line, so the time is recorded even though nothing was
        // parsed.
        LauncherPreference.getInstance().setUpdateHotPotTime(System.currentTimeMillis());
    }

    @Override
    public void onResponse(Object obj) {
        // Volley passes the reply as Object; the cast relies on the request being a
        // JsonObjectRequest.
        handleResponse((JSONObject) obj);
    }
}
