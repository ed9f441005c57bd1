/*
 * Keeps icon pack lists in memory for the process through a lazily created singleton. Favorites
 * are persisted as JSON in favorite_icon_pack.json, with thumbnails kept in an external favorites
 * folder. Installed packs are read through ThemeManager, and server lists are requested with
 * Volley and cached per category. Favorites load before local packs because each local bean's
 * isFavorite flag is looked up in the favorites list. fetchIconPacks returns a cached list or
 * posts a request whose reply goes to the caller's listener, and cacheList is what fills the
 * caches it and getIconPack read.
 */
package com.zenrinor.launcher.theme.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.theme.IconPackEntity;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.bean.IconPackBean;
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
 * iconpack dao
 *
 */
public class IconPackDao {
    private static IconPackDao instance;

    private Context context;

    /**
     * Server lists by category name; only cacheList writes here and fetchIconPacks reads.
     */
    private HashMap<String, List<IconPackBean>> listsByKey;

    /**
     * Every cached server bean by package name; a later bean with the same package replaces the
     * earlier one.
     */
    private HashMap<String, IconPackBean> beansById;

    /**
     * Newest-first favorites; this exact list is what gets serialized on each add or remove.
     */
    private ArrayList<IconPackBean> favorites;

    /**
     * When true, getIconPacks rebuilds localPacks even if it is non-empty; a rebuild clears it
     * only when it finds packs.
     */
    private boolean localStale;

    private List<IconPackBean> localPacks;

    private ArrayList<IconPackBean> packList;

    private IconPackDao(Context context) {
        listsByKey = new HashMap<String, List<IconPackBean>>();
        beansById = new HashMap<String, IconPackBean>();
        favorites = new ArrayList<IconPackBean>();
        localPacks = new ArrayList<IconPackBean>();
        packList = new ArrayList<IconPackBean>();

        localStale = false;

        this.context = context;

        init();
    }

    /**
     * Keeps the application context, and once the instance exists the context passed on later
     * calls is ignored.
     */
    public static IconPackDao getInstance(Context context) {
        if (instance == null) {
            instance = new IconPackDao(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Order matters: loadLocalIconPacks marks favorites by searching the list loadFavorites fills.
     */
    private void init() {
       loadFavorites();
        getIconPacks();
    }

    /**
     * Appends the stored favorites to whatever the list already holds, then attaches saved
     * thumbnail files to matching beans, which is why getFavorites calls this only when the list
     * is empty.
     */
    public List<IconPackBean> loadFavorites() {
        String favoriteJson = FileUtils.readFile(context,
                "favorite_icon_pack.json");

        Gson gson = new Gson();
        ArrayList<IconPackBean> favoriteJsonPacks = gson.fromJson(favoriteJson,
                new IconPackTypeToken(this).getType());
        if ((favoriteJsonPacks != null) && (favoriteJsonPacks.size() > 0)) {
            favorites.addAll(favoriteJsonPacks);
        }

        File[] cachedFiles = FileUtils
                .listFiles(null, "/zenrinor/iconpack/favorites/");
        if (cachedFiles != null) {
            for (File cachedFile : cachedFiles) {
                String name = cachedFile.getName();
                // Cut at the last dot, so com.example.pack.jpg yields com.example.pack, the name
                // saveFavoriteThumbnail writes; every favorite with that package gets the path.
                String pkgname = name.substring(0, name.lastIndexOf("."));
                for (IconPackBean pack : favorites) {
                    if (pkgname.equals(pack.pkgName)) {
                        pack.thumbnailLocalPath = cachedFile.getPath();
                    }
                }
            }
        }

        return favorites;
    }

    /**
     * Returns the cached list when the category is non-empty, cached and forceReload is false.
     * Otherwise it returns null and, if a listener is given, posts a request whose reply reaches
     * only the listeners. The body always holds the locale language, startIndex 0 and pageNum 30,
     * never the category.
     */
    public List<IconPackBean> fetchIconPacks(String category, Response.Listener<JSONObject> responseListener,
                                             Response.ErrorListener errorListener, boolean forceReload) {
        List<IconPackBean> lastList = null;

        if (!TextUtils.isEmpty(category) && listsByKey.containsKey(category)
                && (!forceReload)) {
            lastList = (listsByKey.get(category));
        } else {
            // 发送网络请求
            if (responseListener != null) {
                RequestQueue requestQueue = VolleyHelper
                        .getRequestQueue(context);

                String lang = context.getResources().getConfiguration().locale.getLanguage();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("language", lang);
                params.put("startIndex", 0);
                params.put("pageNum", 30);

                JSONObject jsonObject = new JSONObject(params);
                requestQueue.add(new JsonObjectRequest("http://api.themes.example:3002/iconpacks/",
                        jsonObject, responseListener, errorListener));
            }
        }
        return lastList;
    }

    /**
     * Inserts at the head, then rewrites the whole list to the file; a write failure is only
     * logged and the pack stays favorited in memory.
     */
    public void addFavorite(IconPackBean pack) {
        favorites.add(0, pack);
        Log.d("IconPackDao", "add favorite theme:" + pack.pkgName);
        try {
            Gson gson = new Gson();
            String fjson = gson.toJson(favorites);
            FileUtils.writeFile(context, "favorite_icon_pack.json", fjson);
        } catch (Exception e) {
            Log.d("IconPackDao", "Fail add theme favorite:" + pack.pkgName);
        }
    }

    public void saveFavoriteThumbnail(IconPackBean pack, Bitmap thumbnail) {
        String path = "/zenrinor/iconpack/favorites/";
        FileUtils.saveBitmapToExternal(thumbnail, path, pack.pkgName + ".jpg");
    }

    /**
     * Scans from the end and removes only the last entry with this package, rewriting the file
     * only after a removal. With clearStorage and a known path the thumbnail file is deleted even
     * when no favorite matched.
     */
    public void removeFavorite(IconPackBean pack, boolean clearStorage) {
        boolean updateFavorites = false;

        int index = favorites.size() - 1;
        while (index >= 0) {
            if (pack.pkgName.equals((favorites
                    .get(index)).pkgName)) {
                Log.d("IconPackDao", "remove favorite iconpack:" + pack.pkgName);
                favorites.remove(index);
                updateFavorites = true;
                break;
            }

            --index;
        }

        if (updateFavorites) {
            Gson gson = new Gson();
            String fjson = gson.toJson(favorites);
            FileUtils.writeFile(context, "favorite_icon_pack.json", fjson);
        }

        if (!TextUtils.isEmpty(pack.thumbnailLocalPath) && clearStorage) {
            new File(pack.thumbnailLocalPath).delete();
        }
    }

    /**
     * Sets thumbnails on the first local pack with this package only if it has none, so an
     * existing list is kept; unknown packages are ignored.
     */
    public void setThumbnails(String pkgName, ArrayList<String> thumbnails) {
        if ((localPacks != null) && (localPacks.size() > 0)) {
            for (IconPackBean pack : localPacks) {
                if (pack.pkgName.equals(pkgName)) {
                    if ((pack.thumbnails == null)
                            || (pack.thumbnails.size() == 0)) {
                        pack.thumbnails = thumbnails;
                    }
                    break;
                }
            }
        }
    }

    /**
     * An empty category stores nothing. Otherwise the list is kept as given, each bean is indexed
     * for getIconPack, and ThemeManager is asked to load its thumbnails.
     */
    public void cacheList(String category, List<IconPackBean> beans) {
        if (!TextUtils.isEmpty(category)) {
            listsByKey.put(category, beans);
            ThemeManager themeManager = LauncherApp
                    .getInstance(context).getThemeManager();
            for (IconPackBean bean : beans) {
                beansById.put(bean.pkgName, bean);
                themeManager.loadThumbnails(bean.pkgName,
                        bean.thumbnails);
            }
        }
    }

    public void addRequest(String url, JSONObject jsonObject, Response.Listener<JSONObject> responseListener,
                           Response.ErrorListener errorListener) {
        RequestQueue requestQueue = VolleyHelper.getRequestQueue(context);

        JsonObjectRequest request = new JsonObjectRequest(url, jsonObject,
                responseListener, errorListener);
        requestQueue.add(request);
    }

    public void setLocalStale(boolean status) {
        localStale = status;
    }

    public boolean isFavorite(String name) {
        for (IconPackBean pack : favorites) {
            if (name.equals(pack.pkgName)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hands out the live localPacks object while it is non-empty and not stale, so callers see
     * later addLocal and removeLocal changes.
     */
    public List<IconPackBean> getIconPacks() {
        List<IconPackBean> packs;
        if ((localPacks != null) && (localPacks.size() != 0)
                && (!(localStale)))
            packs = localPacks;
        else {
            packs = loadLocalIconPacks();
        }

        return packs;
    }

    public void addLocal(IconPackBean pack) {
        for (IconPackBean bean : localPacks) {
            if (bean.pkgName.equals(pack.pkgName)) {
                return;
            }
        }
        localPacks.add(0, pack);
    }

    public void removeLocal(String pkgName) {
        for (int i = localPacks.size() - 1; i >= 0; i--) {
            if (pkgName.equals(localPacks.get(i).pkgName)) {
                localPacks.remove(i);
                return;
            }
        }
    }

    /**
     * Looks only at beans stored by cacheList, so an installed pack never seen in a server list
     * yields null.
     */
    public IconPackBean getIconPack(String pkgName) {
        return (!(TextUtils.isEmpty(pkgName)) && (beansById
                .containsKey(pkgName))) ? (IconPackBean) beansById
                .get(pkgName) : null;
    }

    /**
     * Builds one bean per ThemeManager entity, copying title, summary, preview data and favorite
     * state. localPacks is replaced and the stale flag cleared only when at least one pack is
     * found; with none, both stay as they were and an empty list is returned.
     */
    public List<IconPackBean> loadLocalIconPacks() {
        ThemeManager themeManager = LauncherApp
                .getInstance(context).getThemeManager();
        List<IconPackEntity> arrayList = themeManager.getIconPackThemes();

        List<IconPackBean> packs = new ArrayList<IconPackBean>();
        if ((arrayList != null) && (arrayList.size() > 0)) {
            for (IconPackEntity pack : arrayList) {
                IconPackBean bean = new IconPackBean();

                bean.pkgName = pack.getPackageName();
                bean.title = pack.getTitle();
                bean.isFavorite = isFavorite(pack.getPackageName());
                bean.summary = pack.getSummary();
                bean.thumbnailLocalPath = pack.getThumbnailPath();
                bean.previewType = pack.getPreviewType();
                bean.thumbnails = pack.getPreviewInfo().thumbnails;
                packs.add(bean);
            }
        }

        if (packs.size() > 0) {
            localPacks.clear();
            localPacks.addAll(packs);

            setLocalStale(false);
        }

        return packs;
    }

    /**
     * Reloads from storage only when empty, avoiding the duplicates a second loadFavorites would
     * append.
     */
    public List<IconPackBean> getFavorites() {
        List<IconPackBean> packs;
        if ((favorites != null) && (favorites.size() != 0))
            packs = favorites;
        else {
            packs = loadFavorites();
        }

        return packs;
    }
}
