/*
 * Keeps recent web-search keywords in a singleton list, newest first and at most ten, and saves it
 * as Gson JSON in shared preferences after every change. getHistory loads from preferences only
 * while the list in memory is empty. addKeyword moves a repeated keyword to the front instead of
 * adding it twice.
 */
package com.zenrinor.launcher.search;

import android.content.Context;
import android.text.TextUtils;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.util.PreferenceUtils;
import com.google.gson.Gson;

import java.util.ArrayList;

public class WebSearchHistory {
    private ArrayList<String> history = new ArrayList<>();
    private Context appContext;

    private static WebSearchHistory instance;

    private WebSearchHistory(Context context) {
        if (context != null) {
            // The application context is stored rather than the passed one; with a null context
            // appContext stays null.
            appContext = context.getApplicationContext();
        }
    }

    public static WebSearchHistory getInstance(Context ctx) {
        if (instance == null) {
            instance = new WebSearchHistory(ctx);
        }
        return instance;
    }

    private void saveHistory() {
        try {
            String json = new Gson().toJson(history);
            // Any failure while writing is swallowed, leaving the previously saved JSON as it was.
            PreferenceUtils.putValue(appContext, LauncherApp.getSharedPreferencesKey(), "pref_websearch_history_key", json);
        } catch (Exception e) {
        }
    }

    public ArrayList<String> loadHistory() {
        String json = PreferenceUtils.getString(appContext, LauncherApp.getSharedPreferencesKey(), "pref_websearch_history_key");

        ArrayList<String> originalHistory = new Gson()
                .fromJson(json, new HistoryListTypeToken(WebSearchHistory.this).getType());

        if (originalHistory != null && originalHistory.size() > 0) {
            // Saved entries are appended to the list in memory; getHistory calls this only while
            // that list is empty, so entries are not duplicated.
            history.addAll(originalHistory);
        }

        return history;
    }

    public void addKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            if (history.contains(keyword)) {
                history.remove(keyword);
                history.add(0, keyword);
            } else {
                // Example: with ten entries, the new keyword goes to index 0, the entry pushed to
                // index 10 is removed, and the list stays at ten.
                if (history.size() >= 10) {
                    history.add(0, keyword);
                    history.remove(10);
                } else {
                    history.add(0, keyword);
                }
            }
            saveHistory();
        }
    }

    public ArrayList<String> getHistory() {
        // An empty list triggers a load from preferences, so after clearHistory this reads back
        // the now-empty saved list.
        return (history != null && history.size() > 0) ? history : loadHistory();
    }

    public void clearHistory() {
        history.clear();
        saveHistory();
    }
}
