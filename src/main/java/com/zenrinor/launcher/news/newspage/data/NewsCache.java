package com.zenrinor.launcher.news.newspage.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrinor.launcher.news.newspage.NewsDataCallback;
import com.zenrinor.launcher.news.newspage.model.NewsItem;
import com.zenrinor.launcher.util.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Fetches the news feeds and keeps each page of each category in memory, under the key category
 * plus page number ("hot1"). Also keeps which articles were read, across restarts.
 */
public class NewsCache {
    private static final String TAG = "NewsCache";
    static final String FEED_URL = "http://news.sample-host.example/news/feed?category=%s&page=%d&pageSize=%d&lang=%s";
    public static final int PAGE_SIZE = 10;
    private static final String PREFS = "news";
    private static final String KEY_READ_IDS = "read_ids";
    /**
     * One category per tab of news_page_tabs, in the same order.
     */
    private static final String[] CATEGORIES = {"hot", "entertainment", "sports", "technology", "games",
            "economy", "science", "politics", "health", "food", "movies"};

    private static NewsCache sInstance;
    private final Context mContext;
    private final Map<String, List<NewsItem>> mCache = new HashMap<>();
    private final Set<NewsDataCallback> mRegistered = Collections.newSetFromMap(new WeakHashMap<NewsDataCallback, Boolean>());
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    private NewsCache(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized NewsCache getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NewsCache(context);
        }
        return sInstance;
    }

    /**
     * Only registered pages are given feeds; a page registered again is kept once. Pages are held
     * weakly, so a page that is thrown away is not kept by this cache.
     */
    public void register(NewsDataCallback page) {
        mRegistered.add(page);
    }

    public String getCategory(int position) {
        return CATEGORIES[position];
    }

    /**
     * Gives the feed page named by key ("hot1") to dataCallback: from memory when useCache and it
     * was fetched before, else from the server, telling loadingCallback while it loads. A failed
     * fetch gives an empty list and success false.
     */
    public void loadNews(Context context, final String key, boolean useCache,
                         final NewsDataCallback dataCallback, final NewsDataCallback loadingCallback) {
        if (useCache && mCache.containsKey(key)) {
            deliver(dataCallback, mCache.get(key), true);
            return;
        }
        int split = key.length();
        while (split > 0 && Character.isDigit(key.charAt(split - 1))) {
            split--;
        }
        final String url = String.format(Locale.US, FEED_URL, key.substring(0, split),
                Integer.parseInt(key.substring(split)), PAGE_SIZE, Locale.getDefault().getLanguage());
        loadingCallback.onLoadingChanged(true);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<NewsItem> items = null;
                try {
                    items = parse(FileUtils.download(url));
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "loadNews " + key + ": " + e);
                }
                final List<NewsItem> result = items;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            mCache.put(key, result);
                        }
                        loadingCallback.onLoadingChanged(false);
                        deliver(dataCallback, result != null ? result : new ArrayList<NewsItem>(), result != null);
                    }
                });
            }
        });
    }

    private void deliver(NewsDataCallback callback, List<NewsItem> items, boolean success) {
        if (mRegistered.contains(callback)) {
            callback.onNewsLoaded(new ArrayList<>(items), success);
        }
    }

    private static List<NewsItem> parse(String body) {
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json.get("items"), NewsItem[].class)));
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The read article ids, each with a space on both sides (" 12 34 ").
     */
    public String getReadIds() {
        return prefs().getString(KEY_READ_IDS, " ");
    }

    /**
     * Stores the article as read and returns the read ids.
     */
    public String markRead(String id) {
        String readIds = getReadIds();
        if (!readIds.contains(" " + id + " ")) {
            readIds = readIds + id + " ";
            prefs().edit().putString(KEY_READ_IDS, readIds).apply();
        }
        return readIds;
    }
}
