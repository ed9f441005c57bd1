/*
 * Fetches a random wallpaper description as JSON, parses it into a WallpaperBean, downloads that
 * bean's maxImage bitmap and applies it as the device wallpaper from a worker thread. Control runs
 * loadWallPaperInfo, then downloadImageWithSetWallpaper, then switchWallpaperByThread, then
 * updateDownLoadImage, and each failure ends in onChangeFailed on the registered listener. The
 * single instance keeps shared state between calls: the parsed bean, the files for the current and
 * previous wallpaper, and the switching flag. Register the listener before updateWallpaper to
 * receive results; changeBack and saveWallpaperToLocal only act after a switch has stored the
 * files they read.
 */
package com.zenrinor.launcher.swidget.switchwallpaper;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.zenrinor.launcher.util.WallpaperUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.WallpaperManager;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class SwitchWallpaperManager {
    /**
     * Sub-directory given to FileUtils.saveBitmapToInternal; both files below use fixed names
     * there, so each switch overwrites the previous file.
     */
    public static final String CACHE_PATH = "/switchwallpaper";
    public static final String URL = "http://images.example/media/images/image/Nonex1280/5/13405.jpg";
    private static final String CURRENT_BITMAP = "current_bitmap.jpg";
    /**
     * Shared by the JSON request and the image request, so cancelLastRequest stops whichever step
     * is pending.
     */
    private static final String DOWNLOAD_TAG = "loadWallPaper";
    private static final String LAST_WALLPAPER = "last_wallpaper.jpg";
    private static SwitchWallpaperManager sInstance;
    /**
     * Settings for both requests, each of which gets its own policy instance because a policy
     * keeps state: 2500 ms first timeout, one retry, backoff 2, so the retry waits
     * 2500 + 2500 * 2 = 7500 ms.
     */
    private static RetryPolicy newLoadRetryPolicy() {
        return new DefaultRetryPolicy(2500, 1, 2f);
    }
    /**
     * True while a worker thread is applying a wallpaper, both here and in changeBack; exposed
     * through isWallpaperSwitching().
     */
    boolean isWallpaperSwitching = false;
    /**
     * Reset to null at the start of each load, so saveWallpaperToLocal skips the database write
     * while a load is in progress or after a failed parse.
     */
    WallpaperBean mWallpaperBean;
    RandomWallpaperCallback mSwitchWallpaperListener;
    /**
     * Set only when the listener is a SwitchWallPaperLayout and the old wallpaper could be saved;
     * changeBack does nothing while it is null.
     */
    File mLastWallpaperPath;
    private File mCurWallpaperPath;
    /**
     * Lets the worker thread deliver listener callbacks on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both callbacks arrive on the main thread: the worker thread posts them there.
     */
    public interface RandomWallpaperCallback {
        void onChangeFailed(String errorMsg);
        void onChangeSuccess(boolean success);
    }

    /**
     * Created on first call; later calls return the same object, so the listener and file paths
     * persist across calls.
     */
    public static SwitchWallpaperManager getsInstance() {
        if(sInstance == null) {
            sInstance = new SwitchWallpaperManager();
        }
        return sInstance;
    }

    /**
     * Only one listener is held; a new call replaces the earlier one.
     */
    public void setWallpaperListener(RandomWallpaperCallback listener){
        mSwitchWallpaperListener = listener;
    }

    private static final String RANDOM_WALLPAPER_URL = "http://themes.example/v1/wallpapers/random";

    public boolean cachePermissionCheck() {
        return ContextCompat.checkSelfPermission(LauncherApp.getInstance().getContext(),
                "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public void updateWallpaper() {
        loadWallPaperInfo();
    }

    // cancel all pending requests tagged for wallpaper loading
    public void cancelLastRequest() {
        VolleyHelper.cancelAll(DOWNLOAD_TAG);
    }

    public void loadWallPaperInfo() {
        mWallpaperBean=null;
        // The timestamp query makes every URL distinct, so Volley cannot answer from a cached
        // earlier response and each call yields a fresh random pick.
        String url =  RANDOM_WALLPAPER_URL +"?a="+System.currentTimeMillis();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                // A null body, or a parse that returns no bean, ends the chain without any
                // callback.
                if (json != null) {
                    Log.d("loadWallPaper", "onResponse  :"+json);
                    try {
                        mWallpaperBean = WallpaperDao.parseWallpaper(LauncherApp.getInstance().getContext(), json);
                        if(mWallpaperBean != null) {
                            downloadImageWithSetWallpaper(mWallpaperBean.maxImage);
                        }
                    } catch (JSONException e) {
                            // A malformed JSON body is reported with the download-error string,
                            // not the network one.
                            String msg = LauncherApp.getInstance().getContext().getResources().getString(R.string.other_error_download);
                            if(mSwitchWallpaperListener!=null){
                                mSwitchWallpaperListener.onChangeFailed(msg);
                            }
                            e.printStackTrace();
	                    }
                    }
                }
            }

            , new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any Volley failure on the description request is reported as a
                // missing-connection message.
                String msg = LauncherApp.getInstance().getContext().getResources().getString(R.string.no_internet_error);
                if(mSwitchWallpaperListener!=null){
                    mSwitchWallpaperListener.onChangeFailed(msg);
                }
	                volleyError.printStackTrace();
	            }
	        });

        request.setRetryPolicy(newLoadRetryPolicy());
        request.setTag(DOWNLOAD_TAG);
        VolleyHelper.getInstance(LauncherApp.getInstance().getContext().getApplicationContext()).addToRequestQueue(request);

    }

    void downloadImageWithSetWallpaper(final String url){
        // A bean without maxImage fails at once without sending a request.
        if (url == null) {
            String msg = LauncherApp.getInstance().getContext().getResources().getString(R.string.other_error_download);
            if(mSwitchWallpaperListener!=null){
                mSwitchWallpaperListener.onChangeFailed(msg);
            }
        } else {
            ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
                @Override
                public void onResponse(Bitmap bitmap) {
                    if (mSwitchWallpaperListener instanceof SwitchWallPaperLayout && bitmap != null && ((SwitchWallPaperLayout) mSwitchWallpaperListener).isAnimating()) {
                        switchWallpaperByThread(bitmap, url);
                    } else {
                        switchWallpaperByThread(bitmap,url);
                    }
                }

            }, 0, 0,
                    Bitmap.Config.RGB_565,new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            String msg = LauncherApp.getInstance().getContext().getResources().getString(R.string.no_internet_error);
                            if(mSwitchWallpaperListener!=null){
                                mSwitchWallpaperListener.onChangeFailed(msg);
                            }
                            volleyError.printStackTrace();
                        }
                    }
            );
            request.setRetryPolicy(newLoadRetryPolicy());
            request.setTag(DOWNLOAD_TAG);
            VolleyHelper.getInstance(LauncherApp.getInstance().getContext().getApplicationContext()).addToRequestQueue(request);
        }
    }


    public boolean isWallpaperSwitching(){
        return isWallpaperSwitching;
    }

    /**
     * A null bitmap starts no thread and fires no callback.
     */
    void switchWallpaperByThread(final Bitmap bitmap, final String url){
        if(bitmap != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        isWallpaperSwitching = true;
                        updateDownLoadImage(bitmap);
                        // Success is posted before the cache entry is removed and the bitmap
                        // recycled, so the listener must not rely on the bitmap.
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mSwitchWallpaperListener != null) {
                                    mSwitchWallpaperListener.onChangeSuccess(true);
                                }
                            }
                        });
                        // Volley caches GET responses under the URL, so removing it here makes a
                        // later request for the same image download it again.
                        VolleyHelper.getRequestQueue(LauncherApp.getInstance().getContext()).getCache().remove(url);
                        // Safe only because the bitmap is already written to disk and applied; it
                        // must not be used after this.
                        bitmap.recycle();
                    } catch (Exception e) {
                            final String msg = LauncherApp.getInstance().getContext().getResources().getString(R.string.other_error_download);
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSwitchWallpaperListener != null) {
                                        mSwitchWallpaperListener.onChangeFailed(msg);
                                    }
                                }
                            });
                            e.printStackTrace();
		                }
                    // Cleared on both the success and the failure path.
                    isWallpaperSwitching = false;
	            }
            }).start();
        }
    }



    void updateDownLoadImage(Bitmap bitmap) {
        // The old wallpaper is copied before it is replaced, which is what gives changeBack
        // something to restore.
        if (mSwitchWallpaperListener instanceof SwitchWallPaperLayout) {
            saveCurrentBitmap();
        }

        // Writes the new bitmap to disk first; WallpaperUtils.setWallpaper is given the file path,
        // not the bitmap.
        mCurWallpaperPath = FileUtils.saveBitmapToInternal(bitmap, CACHE_PATH,
                        CURRENT_BITMAP);
        try {
            WallpaperUtils.setWallpaper(LauncherApp.getInstance().getLauncher(), mCurWallpaperPath.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so the caller's catch reports the failure to the listener.
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs on the switching thread before the new wallpaper is set, so the old one is saved first.
     */
    private void saveCurrentBitmap() {
        try {
            WallpaperManager manager = WallpaperManager.getInstance(LauncherApp.getInstance().getContext());
            // A wallpaper drawable that is not a BitmapDrawable throws ClassCastException here; it
            // is caught, and mLastWallpaperPath keeps its earlier value.
            BitmapDrawable wp = (BitmapDrawable) manager.getDrawable();
            Bitmap lastBp = wp.getBitmap();
            mLastWallpaperPath = FileUtils.saveBitmapToInternal(lastBp, CACHE_PATH,
                    LAST_WALLPAPER);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the wallpaper saved by saveCurrentBitmap on a new thread; no listener callback is
     * fired either way.
     */
    public void changeBack() {
        if(mLastWallpaperPath != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the saved file has since been removed, nothing changes and the flag
                        // stays false.
                        if(mLastWallpaperPath.exists()) {
                            isWallpaperSwitching = true;
                            WallpaperUtils.setWallpaper(LauncherApp.getInstance().getLauncher(), mLastWallpaperPath.getPath());
                            isWallpaperSwitching = false;
                        }
                    } catch (Exception e) {
                        isWallpaperSwitching = false;
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }


    /**
     * Runs on the caller's thread and copies the last applied wallpaper file into WallpaperDao
     * together with the bean it came from.
     */
    public void saveWallpaperToLocal(){
        WallpaperDao dao = WallpaperDao.getInstance(LauncherApp.getInstance().getContext());
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mCurWallpaperPath);
            if(fis != null && mWallpaperBean != null) {
                dao.saveLocalWallpaper(fis, mWallpaperBean);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every case, including when the DAO write is skipped.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

}
