/*
 * Volley success callback that casts the response to a Bitmap and saves it through WallpaperDao as
 * the favorite thumbnail of the detail fragment's current wallpaper. Any exception during the save
 * is caught and shown as a short toast instead of propagating.
 */
package com.zenrinor.launcher.theme.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.android.volley.Response;

class ThemeThumbnailResponseListener implements Response.Listener {
    final ThemeDetailFragment fragment;

    ThemeThumbnailResponseListener(ThemeDetailFragment themeDetailFragment) {
        this.fragment = themeDetailFragment;
    }

    public void saveThumbnail(Bitmap response) {
        try {
            WallpaperDao.getInstance(this.fragment.getContext()).saveFavoriteThumbnail(this.fragment.wallpaper, response);
        } catch (Exception e) {
            Toast.makeText(this.fragment.getContext(), "Fail download thumbnail", Toast.LENGTH_SHORT).show();
        }
    }

    public void onResponse(Object o) {
        // The raw listener type delivers Object. A response that is not a Bitmap throws here,
        // outside the try block in saveThumbnail.
        saveThumbnail((Bitmap) o);
    }
}
