/*
 * Keeps theme lists for the launcher in one lazily created instance. Favorites live in
 * favorite_theme.json, with thumbnails in an external favorites folder. Local themes are built
 * from ThemeManager models, and server lists are fetched with Volley and cached per category.
 * Favorites load before local themes so each local bean's isFavorite flag can be set. Server
 * replies go to the caller's listener, and cacheList fills the category and package lookups that
 * fetchThemes and getTheme read.
 */
package com.zenrinor.launcher.theme.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.OurThemeModel;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 主题模块dao
 *
 */
public class ThemeDao {
    private static ThemeDao instance;
    /**
     * 请求类型keys
     **/
    public final static String[] categoryKeys = new String[]{
            "latest", "hot", "categories"
    };
    /**
     * 收藏的主题列表
     **/
    private ArrayList<ThemeBean> favorites;
    /**
     * 本地主题列表
     **/
    private ArrayList<ThemeBean> localThemes;

    /**
     * Set true to make the next getLocalThemes rebuild; cleared only by a rebuild that finds
     * themes.
     */
    private boolean localStale;

    /**
     * Server lists by category, written only by cacheList.
     */
    private HashMap<String, List<ThemeBean>> listsByKey; // all of the
    // themes category
    // lists

    private HashMap<String, ThemeBean> beansById; // all of the ThemeBeans

    private Context context;
    /**
     * Taken once at construction and used by addLocal to find a theme's model.
     */
    private ThemeManager themeManager;

    private ThemeDao(Context context) {
        favorites = new ArrayList<ThemeBean>();
        localThemes = new ArrayList<ThemeBean>();
        localStale = false;
        listsByKey = new HashMap<String, List<ThemeBean>>();
        beansById = new HashMap<String, ThemeBean>();

        this.context = context;
        this.themeManager = LauncherApp.getInstance(context).getThemeManager();

        init();
    }

    /**
     * Holds the application context; contexts passed on later calls are ignored.
     */
    public static ThemeDao getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeDao(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Favorites first, because loadLocalThemes marks beans by searching them.
     */
    private void init() {
        loadFavorites();
        getLocalThemes();
    }

    /**
     * 加载收藏的主题列表
     *
     **/
    public List<ThemeBean> loadFavorites() {
        // Appends stored favorites to the current list instead of replacing it, then links saved
        // thumbnails by package name.
        String favoriteJson = FileUtils.readFile(context, "favorite_theme.json");
        Gson gson = new Gson();
        ArrayList<ThemeBean> fromJson = gson.fromJson(favoriteJson,
                new ThemeTypeToken(this).getType());
        if ((fromJson != null) && (fromJson.size() > 0)) {
            favorites.addAll(fromJson);
        }
        File[] cachedFiles = FileUtils.listFiles(null, "/zenrinor/theme/favorites/");
        if (cachedFiles != null) {
            for (File cached : cachedFiles) {
                String name = cached.getName();
                // com.example.theme.jpg becomes com.example.theme, matching the name
                // saveFavoriteThumbnail writes.
                String pkgname = name.substring(0, name.lastIndexOf("."));
                for (ThemeBean bean : favorites) {
                    if (pkgname.equals(bean.pkgName)) {
                        bean.thumbnailLocalPath = cached.getPath();
                    }
                }
            }
        }

        return favorites;
    }

    /**
     * 从网络请求主题列表
     **/
    public List<ThemeBean> fetchThemes(String category, Response.Listener<JSONObject> l, Response.ErrorListener errorListener,
                                       boolean forceReload) {
        // Returns the cached list for a non-empty cached category unless forceReload is set.
        // Otherwise it returns null and, with a listener, posts a request for language, startIndex
        // 0 and pageNum 30, with the reply delivered only to the listeners.
        List<ThemeBean> lastList = null;
        if (!TextUtils.isEmpty(category) && listsByKey.containsKey(category)
                && (!forceReload)) {
            lastList = ((List<ThemeBean>) listsByKey.get(category));
        } else if (l != null) {
            // 发送网络请求
            RequestQueue requestQueue = VolleyHelper.getRequestQueue(context);
            String lang = context.getResources().getConfiguration().locale.getLanguage();
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("language", lang);
            params.put("startIndex", 0);
            params.put("pageNum", 30);
            JSONObject jsonObject = new JSONObject(params);
            requestQueue.add(new JsonObjectRequest("http://api.themes.example:3001/themes/v2/",
                    jsonObject, l, errorListener));
        }
        return lastList;
    }

    /**
     * 添加主题网络请求
     **/
    public void addRequest(int method, String category, String url,
                           JSONObject jsonObject, Response.Listener<JSONObject> responseListener,
                           Response.ErrorListener errorListener) {
        RequestQueue requestQueue = VolleyHelper
                .getRequestQueue(context);

        JsonObjectRequest request = new JsonObjectRequest(
                method, url, jsonObject, responseListener, errorListener);
        // The category tag lets Volley's RequestQueue.cancelAll(tag) drop pending requests for one
        // category.
        request.setTag(category);
        requestQueue.add(request);
    }

    /**
     * Newest favorite goes first and the whole list is rewritten; a write failure is only logged.
     */
    public void addFavorite(ThemeBean theme) {
        this.favorites.add(0, theme);
        Log.d("ThemeDao", "add favorite theme:" + theme.pkgName);
        try {
            Gson gson = new Gson();
            String content = gson.toJson(this.favorites);
            FileUtils.writeFile(this.context, "favorite_theme.json", content);
        } catch (Exception e) {
            Log.d("ThemeDao",
                    "Fail add theme favorite:" + theme.pkgName);
        }
    }

    public void saveFavoriteThumbnail(ThemeBean theme, Bitmap bm) {
        String path = "/zenrinor/theme/favorites/";
        // The file name is what loadFavorites cuts back to a package name.
        String name = theme.pkgName + ".jpg";
        FileUtils.saveBitmapToExternal(bm, path, name);
    }

    /**
     * 移除主题收藏
     **/
    public void removeFavorite(ThemeBean theme, boolean isClean) {
        // Removes only the last matching entry and rewrites the file only if one was removed. The
        // thumbnail file is deleted whenever isClean is set and a path is known.
        boolean isRemove = false;
        for (int i = this.favorites.size() - 1; i >= 0; i--) {
            if (theme.pkgName.equals(this.favorites.get(i).pkgName)) {
                Log.d("ThemeDao", "remove favorite theme:" + theme.pkgName);
                this.favorites.remove(i);
                isRemove = true;
                break;
            }
        }
        if (isRemove) {
            Gson gson = new Gson();
            String content = gson.toJson(this.favorites);
            FileUtils.writeFile(this.context, "favorite_theme.json", content);
        }
        if ((!TextUtils.isEmpty(theme.thumbnailLocalPath)) && (isClean))
            new File(theme.thumbnailLocalPath).delete();
    }

    /**
     * Keeps the list under its category and indexes each bean by package; an empty category stores
     * nothing.
     */
    public void cacheList(String category, List<ThemeBean> beans) {
        if (!TextUtils.isEmpty(category)) {
            listsByKey.put(category, beans);
            for (ThemeBean bean : beans) {
                beansById.put(bean.pkgName, bean);
            }
        }
    }

    public void setLocalStale(boolean status) {
        localStale = status;
    }

    public boolean isFavorite(String name) {
        for (ThemeBean theme : favorites) {
            if (name.equals(theme.pkgName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reloads from storage only when the in-memory list is empty.
     */
    public List<ThemeBean> getFavorites() {
        List<ThemeBean> favorites;
        if ((this.favorites != null) && (this.favorites.size() != 0))
            favorites = this.favorites;
        else {
            favorites = loadFavorites();
        }
        return favorites;
    }

    /**
     * 添加主题进本地列表中
     *
     **/
    public void addLocal(ThemeBean theme) {
        for (ThemeBean bean : localThemes) {
            if (bean.pkgName.equals(theme.pkgName)) {
                return;
            }
        }
        // Inserts after the first entry, so localThemes must already hold one theme; add(1, ...)
        // on an empty list throws IndexOutOfBoundsException.
        localThemes.add(1, theme);
        // Copies the model's thumbnail path onto the bean when ThemeManager returns a model.
        OurThemeModel model = (OurThemeModel) themeManager
                .getOrCreateModel(theme.pkgName);
        if (model != null) {
            theme.thumbnailLocalPath = model.getThumbnailPath();
        }

    }

    /**
     * 移除本地列表中的主题
     **/
    public void removeLocal(String pkgname) {
        // Removes only the last entry with this package; no match is a no-op.
        for (int i = localThemes.size() - 1; i >= 0; i--) {
            if (pkgname.equals(localThemes.get(i).pkgName)) {
                localThemes.remove(i);
                return;
            }
        }
    }

    /**
     * 根据pkgname获取主题bean
     *
     **/
    public ThemeBean getTheme(String pkgname) {
        // Finds only beans stored by cacheList; other themes yield null.
        return (!(TextUtils.isEmpty(pkgname)) && (beansById
                .containsKey(pkgname))) ? beansById
                .get(pkgname) : null;
    }

    /**
     * Returns the live localThemes object unless it is empty or stale.
     */
    public List<ThemeBean> getLocalThemes() {
        List<ThemeBean> themes;
        if ((localThemes != null) && (localThemes.size() != 0)
                && (!(localStale)))
            themes = localThemes;
        else {
            themes = loadLocalThemes();
        }
        return themes;
    }

    /**
     * Builds a bean from each previewable theme model. localThemes is replaced and the stale flag
     * cleared only when themes were found.
     */
    public List<ThemeBean> loadLocalThemes() {
        List<OurThemeModel> themesWithPreviews = LauncherApp.getInstance(context).getThemeManager()
                .getThemesWithPreviews();
        List<ThemeBean> themes = new ArrayList<ThemeBean>();
        for (OurThemeModel theme : themesWithPreviews) {
            ThemeBean bean = new ThemeBean();
            bean.pkgName = theme.getPackageName();
            bean.title = theme.getTitle();
            bean.isFavorite = isFavorite(theme.getPackageName());
            bean.summary = theme.getSummary();
            bean.thumbnailLocalPath = theme.getThumbnailPath();
            themes.add(bean);
        }
        if (themes.size() > 0) {
            localThemes.clear();
            localThemes.addAll(themes);
            setLocalStale(false);
        }
        return themes;
    }

}
