/*
 * Keeps the launcher's wallpaper metadata: a favorites list and a locally saved list, each held in
 * memory and mirrored as a JSON array in an app file, with images stored as <id>.jpg files under
 * external-storage directories. getInstance creates one instance on the application context, and
 * its constructor starts a thread running reloadAll. reloadAll loads favorites, imports theme
 * wallpapers once, then rebuilds the local list. Network lists are requested through Volley,
 * parseWallpaper turns each JSON item into a bean, and cacheList keeps results by key. Each change
 * to favorites or local wallpapers rewrites its whole JSON file, and the synchronized methods
 * share the instance lock.
 */
package com.zenrinor.launcher.theme.dao;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.OurThemeModel;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class WallpaperDao {
	/**
	 * Application context when created through getInstance; used for file reads and writes and for
	 * the Volley queue.
	 */
	private Context context;

	public static final String[] sections = { "latest", "hot", "categories" };

	/**
	 * Lists stored by cacheList, keyed by caller-chosen key. fetchWallpapers returns these when
	 * not asked to reload.
	 */
	private HashMap<String, List> listsByKey = new HashMap<String, List>();

	/**
	 * Every bean passed to cacheList, indexed by id; a later bean with the same id replaces the
	 * earlier one.
	 */
	private HashMap<String, WallpaperBean> beansById = new HashMap<String, WallpaperBean>();

	private static WallpaperDao instance;
	/**
	 * Newest first, because addFavorite inserts at index 0; persisted to favorite_wallpaper.json.
	 */
	private ArrayList<WallpaperBean> favorites = new ArrayList<WallpaperBean>();
	/**
	 * Newest first, persisted to local_wallpaper.json; saveLocalWallpaper rejects an id already
	 * present.
	 */
	private ArrayList<WallpaperBean> localWallpapers = new ArrayList<WallpaperBean>();

    /**
     * Loading starts at once on another thread, so the lists can still be empty right after
     * construction; getFavorites and getLocalWallpapers reload when they find them empty.
     */
    public WallpaperDao (Context context) {
		this.context = context;
		new Thread(new InitTask(this)).start();
	}

	/**
	 * getString, getInt and the object and array getters throw JSONException when a key is
	 * missing, so an item lacking any required field yields no bean.
	 */
	public static WallpaperBean parseWallpaper(Context context, JSONObject json) throws JSONException {
		WallpaperBean bean = new WallpaperBean();
		bean.id = json.getString("id");
		Log.d("WallpaperDao", "parseWallpaper: wallpaper id =" + bean.id);
		bean.title = json.getString("title");
		String descrip = json.getString("description");
		// The literal text "null" is treated as absent, so "description": "null" becomes "".
		if (!TextUtils.isEmpty(descrip) && !"null".equals(descrip)) {
			bean.description = descrip;
		} else {
			bean.description = "";
		}
		bean.downloadCount = json.getInt("downloads_count");

		JSONObject userJson = json.getJSONObject("user");
		bean.authorName = userJson.getString("name");
		bean.authorHomePage = userJson.getString("homepage");

		descrip = userJson.getString("description");
		if (!TextUtils.isEmpty(descrip) && !"null".equals(descrip)) {
			bean.authorDescription = descrip;
		} else {
			bean.authorDescription = "";
		}

		JSONObject licenseJson = json.getJSONObject("license");
		bean.licenseType = licenseJson.getString("type");
		bean.licenseLink = licenseJson.getString("link");

		JSONArray imagesJson = json.getJSONArray("images");
		for (int i = 0; i < imagesJson.length(); i++) {
			JSONObject imageJson = imagesJson.getJSONObject(i);
			String type = imageJson.getString("type");
			String url = imageJson.getString("url");
			// An "image" entry fills maxImage too, so order matters: [max A, image B] gives
			// maxImage B, while [image B, max A] gives A.
			switch (type) {
			case "preview":
				bean.previewImage = url;
				break;
			case "image":
				bean.image = url;
				bean.maxImage = url;
				break;
			case "thumbnail":
				bean.thumbnailImage = url;
				break;
			case "max":
				bean.maxImage = url;
				break;
			default:
				Log.w("WallpaperDao", "unkown image type:" + type);
			}

		}
		JSONArray tagsJson = json.getJSONArray("tags");
		ArrayList<String> tags = new ArrayList<String>();
		for (int i = 0; i < tagsJson.length(); i++) {
			JSONObject tagJson = tagsJson.getJSONObject(i);
			tags.add(tagJson.getString("tag"));
		}
		bean.tags = tags;

		// Favorite flag and local path reflect whatever the singleton has loaded at this moment;
		// this call creates the singleton, and starts its loading thread, if none exists yet.
		WallpaperDao dao = WallpaperDao.getInstance(context);
		bean.isFavorite = dao.isFavorite(bean.id);
		bean.localFilePath = dao.getLocalFilePath(bean.id);
		return bean;
	}

	/**
	 * Wrapping in the application context keeps the singleton from holding the caller's own
	 * context.
	 */
	public static WallpaperDao getInstance(Context context) {
        if (instance == null) {
			instance = new WallpaperDao(context.getApplicationContext());
		}
		return instance;
	}

    /**
     * Order matters: the theme import adds entries through saveLocalWallpaper, and
     * loadLocalWallpapers then rebuilds the list from the file those writes produced.
     */
    final void reloadAll() {
        this.loadFavorites();
		this.loadThemeWallpapers();
        this.loadLocalWallpapers();
    }

	private void loadThemeWallpapers() {
		// Runs only until the preference flag is set. The flag is set once at least one theme
		// exists, even if every theme failed, so failed themes are not retried here.
		if (!LauncherPreference.getInstance().isHasInitThemesWallpaper()) {
	        ThemeManager themeManager = ThemeManager.getInstance(context);
	        ArrayList<OurThemeModel> themeModels = themeManager.getThemesWithPreviews();
			if (themeModels != null && themeModels.size() > 0) {
				for (OurThemeModel themeModel : themeModels) {
					try {
						int wallpaperId = themeModel.getWallpaperId();
						// Only themes with a positive raw resource id are imported; the package
						// name becomes the bean id.
						if (wallpaperId > 0) {
							InputStream inputStream = themeModel.getResources().openRawResource(wallpaperId);
							WallpaperBean themeWallpaper = new WallpaperBean();
							themeWallpaper.id = themeModel.getPackageName();
							themeWallpaper.title = themeModel.getTitle();
							themeWallpaper.downloadCount = 1257;
							themeWallpaper.isThemeWallpaper = true;
							saveLocalWallpaper(inputStream, themeWallpaper);
							inputStream.close();
						}
					} catch (Exception e) {
						Log.w("WallpaperDao", "Fail get wallpaper for theme:" + themeModel.getPackageName());
					}
				}
				LauncherPreference.getInstance().setHasInitThemesWallpaper(true);
			}
		}
	}

    /**
     * Returns the live list, not a copy. A missing file leaves favorites empty, and a file holding
     * an empty array also leaves it empty.
     */
    public synchronized List<WallpaperBean> loadFavorites() {
        String wallpapers = FileUtils.readFile(context, "favorite_wallpaper.json");
        Gson gson = new Gson();
        ArrayList<WallpaperBean> favoritesFromFile = null;
        if (wallpapers != null) {
            favoritesFromFile = gson.fromJson(wallpapers, new FavoriteListType(this).getType());
        }

        favorites.clear();
        if (favoritesFromFile != null && favoritesFromFile.size() > 0) {
            favorites.addAll(favoritesFromFile);
        }
        // Thumbnails saved by saveFavoriteThumbnail are matched back to beans by file name.
        File[] thumbnailFiles = FileUtils.listFiles(null, "/zenrinor/wallpaper/favorites/");
        if (thumbnailFiles != null) {
            for (File thumbnailFile : thumbnailFiles) {
				String name = thumbnailFile.getName();
				// The id is the name before the last dot, e.g. "abc.jpg" gives "abc".
				String id = name.substring(0, name.lastIndexOf("."));
                for (WallpaperBean wallpapersBean : favorites) {
					if (wallpapersBean.id.equals(id)) {
						wallpapersBean.thumbnailLocalPath = thumbnailFile.getPath();
					}
				}
            }
		}
		return favorites;
	}

    /**
     * Returns the cached list only when reload is false, the key is non-empty and the key is
     * cached. Otherwise it queues a GET (Volley uses GET when the body is null) and returns null;
     * the response goes only to the listener and is not cached here. With no listener and no cache
     * entry, nothing happens.
     */
    public List<WallpaperBean> fetchWallpapers(String key, String url, Response.Listener listener, Response.ErrorListener errorListener, boolean reload) {
        List wallpapers = null;
        if (!reload && !TextUtils.isEmpty(key) && listsByKey.containsKey(key)) {
            wallpapers = listsByKey.get(key);
        } else if (listener != null) {
            RequestQueue queue = VolleyHelper.getRequestQueue(context);
            queue.add(new JsonObjectRequest(url, null, listener, errorListener));
		}
		return wallpapers;
	}

    /**
     * The tag lets the caller cancel the request later through Volley's cancelAll(tag).
     */
    public void addRequest(int method, JSONObject body, String tag, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        RequestQueue queue = VolleyHelper.getRequestQueue(context);
        JsonObjectRequest request = new JsonObjectRequest(method, url, body, listener, errorListener);
		request.setTag(tag);
		queue.add(request);
	}

    /**
     * Prepends and rewrites the whole favorites file; the thumbnail is stored separately through
     * saveFavoriteThumbnail.
     */
    public synchronized void addFavorite(WallpaperBean wallpaper) {
        favorites.add(0, wallpaper);
        Gson gson = new Gson();
        String json = gson.toJson(favorites);
        FileUtils.writeFile(context, "favorite_wallpaper.json", json);
    }

    public void saveFavoriteThumbnail(WallpaperBean wallpaper, Bitmap bitmap) {
        // Named <id>.jpg so loadFavorites can link the thumbnail back to its bean.
        FileUtils.saveBitmapToExternal(bitmap, "/zenrinor/wallpaper/favorites/", wallpaper.id + ".jpg");
	}
	
    /**
     * Does nothing for a null stream or bean, or for an id already in the list; in those cases the
     * stream is not read.
     */
    public synchronized void saveLocalWallpaper(InputStream inputStream, WallpaperBean wallpaper) {
        if (inputStream != null && wallpaper != null) {
            boolean duplicate = false;
            for (WallpaperBean localWallpaper : localWallpapers) {
                if (localWallpaper.id.equals(wallpaper.id)) {
                    duplicate = true;
					break;
				}
			}
            if (!duplicate) {
                localWallpapers.add(0, wallpaper);
                Gson gson = new Gson();
                // The JSON is written before the image is copied, so the stored entry lacks
                // localFilePath. The path is set only on the in-memory bean, and
                // loadLocalWallpapers recovers it by scanning the directory.
                String json = gson.toJson(localWallpapers);
                FileUtils.writeFile(context, "local_wallpaper.json", json);
                String localFilePath = FileUtils.saveStreamToDir(inputStream, Environment.getExternalStorageDirectory().getPath() + "/zenrinor/wallpaper/local/", wallpaper.id + ".jpg");
                if (localFilePath != null) {
                    wallpaper.localFilePath = localFilePath;
				}
			}
		}
	}

    public void cacheList(String key, List<WallpaperBean> wallpapers) {
        // An empty key is ignored; reusing a key replaces the earlier list.
        if (!TextUtils.isEmpty(key)) {
            listsByKey.put(key, wallpapers);
            for (WallpaperBean wallpaper : wallpapers) {
				beansById.put(wallpaper.id, wallpaper);
			}
		}
	}

    /**
     * Set by callers to make getLocalWallpapers reload; cleared only when a load ends with a
     * non-empty list.
     */
    private boolean localStale = false;
    public void setLocalStale(boolean stale) {
        localStale = stale;
    }

    /**
     * Reconciles the local list with installed themes. Theme entries whose package is no longer
     * listed have their files deleted and their entries removed. Listed themes without an entry
     * get imported. A missing or empty file keeps the current in-memory list instead of clearing
     * it.
     */
    public synchronized List<WallpaperBean> loadLocalWallpapers() {
        String wallpapers = FileUtils.readFile(context, "local_wallpaper.json");
        Gson gson = new Gson();
        ArrayList<WallpaperBean> wallpaperBeansFromFile = null;
        if (!TextUtils.isEmpty(wallpapers)) {
            wallpaperBeansFromFile = gson.fromJson(wallpapers, new LocalListType(this).getType());
        }
        if (wallpaperBeansFromFile != null && wallpaperBeansFromFile.size() > 0) {
            localWallpapers.clear();
            localWallpapers.addAll(wallpaperBeansFromFile);
        }
        HashMap<String, WallpaperBean> themeWallpapers = new HashMap<String, WallpaperBean>();
        HashMap<String, OurThemeModel> themes = new HashMap<String, OurThemeModel>();
        ArrayList<OurThemeModel> themeModels = ThemeManager.getInstance(context).getThemesWithPreviews();
        for (OurThemeModel themeModel : themeModels) {
			themes.put(themeModel.getPackageName(), themeModel);
		}
        if (wallpaperBeansFromFile != null) {
            // Walks backwards so remove(wpb) does not shift elements that are still unvisited.
            for (int i = wallpaperBeansFromFile.size() - 1; i > -1; i--) {
                WallpaperBean wpb = wallpaperBeansFromFile.get(i);
                if (wpb.isThemeWallpaper) {
                    if (themes.get(wpb.id) == null) {
                        // Paths are filled in from the directories first, so removeLocalWallpaper
                        // and removeFavorite can delete the actual files.
                        if (TextUtils.isEmpty(wpb.localFilePath)) {
                            wpb.localFilePath = findFilePath("/zenrinor/wallpaper/local/", wpb.id);
                        }
                        if (TextUtils.isEmpty(wpb.thumbnailLocalPath)) {
                            wpb.thumbnailLocalPath = findFilePath("/zenrinor/wallpaper/favorites/", wpb.id);
                        }
                        // Called while this method holds the lock; each call rewrites its JSON
                        // file when an entry was found.
                        removeLocalWallpaper(wpb);
                        removeFavorite(wpb);
                        wallpaperBeansFromFile.remove(wpb);
					} else {
						themeWallpapers.put(wpb.id, wpb);
					}
				}
			}
		}
        for (OurThemeModel themeModel : themeModels) {
			WallpaperBean local = themeWallpapers.get(themeModel.getPackageName());
            // When the file was empty, wallpaperBeansFromFile is null, so a newly imported theme
            // reaches localWallpapers only through saveLocalWallpaper.
            if (local == null) {
                try {
                    WallpaperBean themeWallpaper = new WallpaperBean();
                    int wallpaperId = themeModel.getWallpaperId();
                    InputStream inputStream = themeModel.getResources().openRawResource(wallpaperId);
                    themeWallpaper.id = themeModel.getPackageName();
                    themeWallpaper.title = themeModel.getTitle();
                    themeWallpaper.isThemeWallpaper = true;
                    themeWallpaper.downloadCount = 1000;
                    saveLocalWallpaper(inputStream, themeWallpaper);
                    inputStream.close();
                    if (wallpaperBeansFromFile != null) {
                        wallpaperBeansFromFile.add(0, themeWallpaper);
                    }
				} catch (Exception e) {
					// themes whose wallpaper can't be read are skipped
				}
			}
		}
        // The list is replaced a second time so it reflects the removals and imports above.
        if (wallpaperBeansFromFile != null && wallpaperBeansFromFile.size() > 0) {
            localWallpapers.clear();
            localWallpapers.addAll(wallpaperBeansFromFile);
        }
        File[] thumbnailFiles = FileUtils.listFiles(null, "/zenrinor/wallpaper/local/");
        if (thumbnailFiles != null) {
            for (File thumbnailFile : thumbnailFiles) {
				String name = thumbnailFile.getName();
				String id = name.substring(0, name.lastIndexOf("."));
                for (WallpaperBean wallpapersBean : localWallpapers) {
					if (wallpapersBean.id.equals(id)) {
						// A path found on disk overrides any stored path.
						wallpapersBean.localFilePath = thumbnailFile.getPath();
					}
				}
            }
		}
        if (localWallpapers.size() > 0) {
            localStale = false;
        }
        return localWallpapers;
	}

    public synchronized void removeFavorite(WallpaperBean wallpaper) {
        boolean updated = false;
        // Removes only the first match found from the end, then rewrites the file. The thumbnail
        // is deleted whenever the bean carries a path, even if no entry matched.
        for (int i = favorites.size() - 1; i >= 0; i--) {
            if (favorites.get(i).id.equals(wallpaper.id)) {
                favorites.remove(i);
				updated = true;
				break;
			}
		}
        if (updated) {
            Gson gson = new Gson();
            String json = gson.toJson(favorites);
            FileUtils.writeFile(context, "favorite_wallpaper.json", json);
        }
        if (!TextUtils.isEmpty(wallpaper.thumbnailLocalPath)) {
			new File(wallpaper.thumbnailLocalPath).delete();
		}
	}

    /**
     * Linear scan of the in-memory list; returns false until loadFavorites has filled it.
     */
    public boolean isFavorite(String id) {
        boolean result = false;
		for (WallpaperBean bean : favorites) {
            if (bean.id.equals(id)) {
				result = true;
				break;
			}
		}
		return result;
	}

    /**
     * Returns null when no local entry matches, or when the matching entry has no path yet.
     */
    public String getLocalFilePath(String id) {
        String result = null;
		for (WallpaperBean bean : localWallpapers) {
            if (bean.id.equals(id)) {
				result = bean.localFilePath;
				break;
			}
		}
		return result;
	}

    /**
     * An empty list triggers a reload from file; the live list is returned.
     */
    public synchronized List<WallpaperBean> getFavorites() {
        if (favorites == null || favorites.size() <= 0) {
            favorites = (ArrayList<WallpaperBean>)loadFavorites();
		}
		return favorites;
	}

    /**
     * Same pattern as removeFavorite: removes the match, rewrites local_wallpaper.json, and
     * deletes the image file when a path is set.
     */
    public void removeLocalWallpaper(WallpaperBean wallpaper) {
        boolean updated = false;
        for (int i = localWallpapers.size() - 1; i >= 0; i--) {
            if (localWallpapers.get(i).id.equals(wallpaper.id)) {
                Log.d("WallpaperDao", "remove local ic_wallpaper:" + wallpaper.id);
                localWallpapers.remove(i);
				updated = true;
				break;
			}
		}
        if (updated) {
			Gson gson = new Gson();
			String json = gson.toJson(localWallpapers);
			FileUtils.writeFile(context, "local_wallpaper.json", json);
		}
        if (!TextUtils.isEmpty(wallpaper.localFilePath)) {
			new File(wallpaper.localFilePath).delete();
		}
	}
	
	public synchronized List<WallpaperBean> getLocalWallpapers() {
        // A reload also happens when the list is marked stale, even if it has entries.
        if (localWallpapers == null || localWallpapers.size() <= 0 || localStale) {
            localWallpapers = (ArrayList<WallpaperBean>)loadLocalWallpapers();
		}
		return localWallpapers;
	}

	/**
	 * Returns the full file name, e.g. id "abc" gives "abc.jpg", or null when no file matches.
	 */
	public static String findLocalFileName(String id) {
        File[] thumbnailFiles = FileUtils.listFiles(null, "/zenrinor/wallpaper/local/");
        if (thumbnailFiles != null) {
            for (File thumbnailFile : thumbnailFiles) {
                String name = thumbnailFile.getName();
                String fileId = name.substring(0, name.lastIndexOf("."));
                if (fileId.equals(id)) {
                    return name;
				}
            }
		}
		return null;
	}
	
	private static String findFilePath(String dir, String id) {
		File[] files = FileUtils.listFiles(null, dir);
		if (files != null) {
			for (File file : files) {
				String name = file.getName();
				int dot = name.lastIndexOf(".");
				// Names without a dot are skipped; the first match in listing order wins.
				if (dot >= 0 && name.substring(0, dot).equals(id)) {
					return file.getPath();
				}
			}
		}
		return null;
	}

	public boolean fileExists (String path) {
        // An empty or null path gives false without touching the file system.
        return !(TextUtils.isEmpty(path)) && new File(path).exists();
	}

}
