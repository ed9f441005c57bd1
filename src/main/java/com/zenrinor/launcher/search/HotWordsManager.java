/*
 * Fetches trending search words over HTTP with Volley, parses the JSON reply into HotWord objects
 * and keeps them in a lazily created singleton. fetchHotWords cancels any pending request carrying
 * this manager's tag before queuing a new one. HotWordsResponseListener replaces the stored words
 * only when parsing yields at least one entry. Readers get a copy through getWords, or one word
 * through randomWord, which avoids repeating its previous pick.
 */
package com.zenrinor.launcher.search;

import android.content.Context;
import android.text.TextUtils;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.search.model.HotWord;
import com.zenrinor.launcher.util.PreferenceUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotWordsManager {
    private String url = "http://news.sample-host.example/hotwords";

    /**
     * Null until the first non-empty response; HotWordsResponseListener writes it directly, so it
     * is package-private.
     */
    List<HotWord> words;

    private static HotWordsManager instance;
    /**
     * Index returned by the last randomWord call, starting at 0.
     */
    private int index;
    /**
     * The tag shared by every request from this manager, which lets cancelRequest drop a pending
     * one.
     */
    private String tag = "hotWordsTask";

    private HotWordsManager() {
    }

    public static HotWordsManager getInstance() {
        if (instance == null) {
            instance = new HotWordsManager();
        }
        return instance;
    }

    List<HotWord> parseHotWords(JSONObject response) {
        List<HotWord> hotWords = new ArrayList<>();
        try {
            int status = response.getInt("status");
            // Only status 0 is parsed; any other status yields an empty list, which the response
            // listener ignores.
            if (status == 0) {
                JSONArray array = response.getJSONArray("datas");
                for (int i = 0; i < array.length(); i++) {
                    HotWord hotWord = new HotWord();
                    JSONObject wordJO = array.getJSONObject(i);
                    // getString throws when a key is missing, so an entry lacking any of the four
                    // keys ends the loop and only the words parsed before it are returned.
                    String title = wordJO.getString("title");
                    String url = wordJO.getString("url");
                    String source = wordJO.getString("source");
                    String textColor = wordJO.getString("textColor");

                    // Entries without a usable title are skipped; each other field is set only
                    // when usable and otherwise keeps its HotWord default.
                    if (isValidWord(title)) {
                        hotWord.title = title;
                        if (isValidWord(source)) {
                            hotWord.source = source;
                        }
                        if (isValidWord(url)) {
                            hotWord.url = url;
                        }
                        if (isValidWord(textColor)) {
                            hotWord.textColor = textColor;
                        }

                        hotWords.add(hotWord);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hotWords;
    }

    private boolean isValidWord(String str) {
        // Empty text and the literal strings null and undefined all count as absent.
        return !TextUtils.isEmpty(str) && !"null".equals(str) && !"undefined".equals(str);
    }

    public boolean hasHotWords(Context context) {
        // Words count as available only when the region preference check also passes, even if some
        // are loaded.
        return words != null && words.size() != 0 && PreferenceUtils.isUsRegion(context);
    }

    public void cancelRequest() {
        if (tag != null) VolleyHelper.cancelAll(tag);
    }

    public void fetchHotWords() {
        cancelRequest();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,
                new HotWordsResponseListener(HotWordsManager.this), new HotWordsErrorListener(HotWordsManager.this));
        request.setTag(tag);
        VolleyHelper.getInstance(LauncherApp.getInstance().getContext().getApplicationContext()).addToRequestQueue(request);
    }

    public List<HotWord> getWords() {
        // Returns a new list on each call, empty before any successful fetch, so callers can
        // change it without affecting the stored words.
        ArrayList<HotWord> ws = new ArrayList<>();

        if (words != null) {
            ws.addAll(words);
        }
        return ws;
    }

    public void  refresh(){
        fetchHotWords();
    }

    public HotWord randomWord() {
        if (words == null || words.size() == 0) {
            return null;
        }
        int total = words.size();
        Random random = new Random();
        // With one word the index is 0. Otherwise random indexes are drawn until one differs from
        // the previous pick, so the same word never comes back twice in a row.
        int tempIndex = index;
        if (total == 1) {
            index = 0;
        } else {
            // pick an index different from the previous one
            while (index == tempIndex) {
                index = random.nextInt(total);
            }
        }
        return words.get(index);
    }
}
