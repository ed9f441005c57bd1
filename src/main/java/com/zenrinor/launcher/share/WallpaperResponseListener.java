/*
 * Starts the wallpaper download once its metadata arrives: the image URL is enqueued with the
 * wallpaper's title, its description and its id as a string, and WallpaperDownloadPoller watches
 * the download. Metadata that fails to parse ends the flow without a callback.
 */
package com.zenrinor.launcher.share;

import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.android.volley.Response;

import org.json.JSONObject;

class WallpaperResponseListener implements Response.Listener<JSONObject> {

    final ThemeShareHelper owner;

    WallpaperResponseListener(ThemeShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(JSONObject response) {
        WallpaperBean wallpaperBean = owner.parseWallpaper(response);
        if (wallpaperBean != null) {
            long downloadStatusId = owner.themeStore.enqueueDownload(wallpaperBean.image, wallpaperBean.title, wallpaperBean.description, "" + wallpaperBean.id);
            owner.pollWallpaperDownload(wallpaperBean, downloadStatusId);
        }
    }
}
