/*
 * Fetches a shared wallpaper or theme, downloads it if needed and applies it, reporting the
 * outcome to a ShareCallback. shareTheme installs a locally saved wallpaper directly or requests
 * its metadata, after which WallpaperResponseListener enqueues the download and
 * WallpaperDownloadPoller calls applyWallpaper. downloadAndShareTheme applies a theme already
 * present through ShareSuccessTask, or starts a zip download watched by ThemeDownloadPoller while
 * a parallel metadata request fills ThemeDao. Listeners, pollers and tasks read callback only when
 * they fire, and with none set their outcomes are dropped.
 */
package com.zenrinor.launcher.share;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.theme.ThemeManager2;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.theme.download.DownloadHelper;
import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeShareHelper {

    Context context;
    DownloadHelper themeStore;
    ShareCallback callback;

    public ThemeShareHelper(Context context) {
        this.context = context;
        themeStore = new DownloadHelper(context);
    }

    public void shareTheme(String pkgName) {
        // Removes every ')' from the id, e.g. abc) becomes abc, before the id names both the local
        // file and the request path.
        String theme = pkgName.replace(")", "");
        String themeUrl = "http://theme.homescreen.example/v1/wallpapers/share/" + theme;
        String localWP = WallpaperDao.findLocalFileName(theme);
        if (localWP != null) {
            // A local copy skips the network; installation runs on a new thread, so the
            // in-progress flag clears before installation finishes.
            installTheme(new File(Environment.getExternalStorageDirectory(), "/zenrinor/wallpaper/local/" + localWP).getPath());
            LauncherApp.setShareInProgress(false);
        } else {
            WallpaperResponseListener listener = new WallpaperResponseListener(this);
            WallpaperErrorListener errorListener = new WallpaperErrorListener(this);
            if (themeUrl != null) {
                VolleyHelper.getInstance(context).addToRequestQueue(new JsonObjectRequest(themeUrl, null, listener, errorListener));
            }
        }
    }

    public int getDownloadStatus(long jobId) {
        // Returns the raw status code, which the pollers compare with DownloadManager's
        // STATUS_SUCCESSFUL and STATUS_FAILED.
        return themeStore.queryStatus(jobId).status;
    }

    public void downloadAndShareTheme(String pkgName, Handler handler) {
        String theme = pkgName.replace(")", "");
        String fullPkgName = "com.zenrinor.theme." + theme;
        // A theme counts as present when it is applied as a common theme or its package is
        // installed.
        if (isInstalled(fullPkgName)) {
            handler.post(new ShareSuccessTask(this, fullPkgName));
        } else {
            String themeApiUrl = "http://api.homescreen.example:3001/themes/" + theme;
            String themeAssetUrl = "http://apk.homescreen.example/" + theme + ".zip";
            // The zip is enqueued with no title or description plus the full package name, and
            // polling starts before the metadata request is queued.
            long jobId = themeStore.enqueueDownload(themeAssetUrl, null, null, fullPkgName);
            pollThemeDownload(jobId, fullPkgName, handler);
            ThemeResponseListener listener = new ThemeResponseListener(this);
            ThemeErrorListener errorListener = new ThemeErrorListener(this);
            if (themeApiUrl != null) {
                VolleyHelper.getInstance(context).addToRequestQueue(new JsonObjectRequest(themeApiUrl, null, listener, errorListener));
            }
        }
    }

    /**
     * Returns null if data or any listed field is missing, since getString and getJSONArray throw
     * JSONException then. Thumbnail URLs swap original.jpg for the sized name, e.g. a/original.jpg
     * becomes a/360x640x100x0x0x1.jpg.
     */
    ThemeBean parseTheme(JSONObject response) {
        ThemeBean theme = new ThemeBean();
        try {
            JSONObject dataObj = response.getJSONObject("data");
            theme.title = dataObj.getString("title");
            theme.pkgName = dataObj.getString("pname");
            theme.author = dataObj.getString("author");
            theme.summary = dataObj.getString("summary");
            theme.logo = dataObj.getString("logo");
            theme.img = dataObj.getString("timg");
            theme.gpUrl = dataObj.getString("gpurl");
            theme.zipUrl = dataObj.getString("zipurl");
            theme.downloadNum = dataObj.getString("dcount");
            JSONArray imgArr = dataObj.getJSONArray("dimg");
            ArrayList<String> thumbnails = new ArrayList<>();
            for (int i = 0; i < imgArr.length(); i++) {
                String img = imgArr.getString(i);
                img = img.replace("original.jpg", "360x640x100x0x0x1.jpg");
                thumbnails.add(img);
            }
            theme.thumbnails = thumbnails;
        } catch (JSONException e) {
            e.printStackTrace();
            theme = null;
        }
        return theme;
    }

    WallpaperBean parseWallpaper(JSONObject response) {
        WallpaperBean result = null;
        try {
            // A JSONException yields null, which WallpaperResponseListener treats as nothing to
            // download.
            result = WallpaperDao.parseWallpaper(context, response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Each download gets its own Timer: the poller first checks after 200 ms, then every 200 ms,
     * and cancels the timer itself on success or failure.
     */
    final void pollWallpaperDownload(WallpaperBean wallpaperBean, long downloadStatusId) {
        final Timer timer = new Timer();
        long start = System.currentTimeMillis();
        TimerTask task = new WallpaperDownloadPoller(this, downloadStatusId, start, wallpaperBean, timer);
        timer.schedule(task, 200, 200);
    }

    private void pollThemeDownload(long downloadStatusId, String pkgName, Handler handler) {
        final Timer timer = new Timer();
        long startTime = System.currentTimeMillis();
        TimerTask task = new ThemeDownloadPoller(this, downloadStatusId, startTime, pkgName, handler, timer);
        timer.schedule(task, 200, 200);
    }

    /**
     * Called on the poller's timer thread; the stream goes to WallpaperDao to be saved before
     * installTheme starts its own thread.
     */
    void applyWallpaper(WallpaperBean wallpaper, long downloadId) {
        InputStream localFileIs = themeStore.openDownloadedFile(downloadId);
        WallpaperDao.getInstance(context).saveLocalWallpaper(localFileIs, wallpaper);
        installTheme(wallpaper.localFilePath);
    }

    private boolean isInstalled(String pkgName) {
        return ThemeManager2.isThemeApplied(context, pkgName, "theme_type_common") || ActivityLauncher.isPackageInstalled(context, pkgName);
    }

    private void installTheme(String localFilePath) {
        // Starts a new thread for each call.
        new Thread(new ThemeInstallTask(this, localFilePath)).start();
    }

    public void saveWallpaperApk(String pkgName, long downloadStatusId) {
        // A null stream skips saving without error, and ThemeDownloadPoller still goes on to apply
        // the theme.
        InputStream localFileIs = themeStore.openDownloadedFile(downloadStatusId);
        if (localFileIs != null) {
            FileUtils.saveStreamToDir(localFileIs, ThemeConstants.THEME_APK_DIR, pkgName + ".apk");
        }
    }

    final void onThemeShared(String pkgName) {
        LauncherApp app = LauncherApp.getInstance();
        // Without an application instance it returns before applying and without notifying the
        // callback.
        if (app == null) {
            return;
        }
        app.getThemeManager().applyTheme(pkgName);
        if (callback != null) {
            callback.onShareSuccess();
        }
    }

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }
}
