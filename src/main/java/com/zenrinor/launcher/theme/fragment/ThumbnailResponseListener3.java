/*
 * Receives the thumbnail bitmap that Volley loads when a wallpaper is marked favorite and stores
 * it with the favorite record through the wallpaper DAO. If saving throws, a short toast reports
 * the failure and the exception goes no further.
 */
package com.zenrinor.launcher.theme.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.android.volley.Response;

class ThumbnailResponseListener3 implements Response.Listener {
    final WallpaperDetailFragment fragment;

    ThumbnailResponseListener3(WallpaperDetailFragment fragment) {
        this.fragment = fragment;
    }

    public void saveThumbnail(Bitmap bitmap) {
        try {
            WallpaperDao.getInstance(fragment.getContext()).saveFavoriteThumbnail(fragment.wallpaper, bitmap);
        } catch (Exception e) {
            Toast.makeText(fragment.getContext(), "Fail download thumbnail", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponse(Object bitmap) {
        saveThumbnail((Bitmap) bitmap);
    }
}
