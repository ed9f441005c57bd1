/*
 * Volley success callback that casts the response to a Bitmap and saves it through IconPackDao as
 * the favorite thumbnail of the list fragment's iconPack. Any exception during the save is caught
 * and shown as a short toast.
 */
package com.zenrinor.launcher.theme.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zenrinor.launcher.theme.dao.IconPackDao;
import com.android.volley.Response;

class ThumbnailResponseListener2 implements Response.Listener {
    final ThemeListFragment fragment;

    ThumbnailResponseListener2(ThemeListFragment themeListFragment) {
        this.fragment = themeListFragment;
    }

    public void setThumbnail(Bitmap response) {
        try {
            IconPackDao.getInstance(this.fragment.getContext()).saveFavoriteThumbnail(this.fragment.iconPack, response);
        } catch (Exception e) {
            Toast.makeText(this.fragment.getContext(), "Fail download thumbnail", Toast.LENGTH_SHORT).show();
        }
    }

    public void onResponse(Object o) {
        // A response that is not a Bitmap throws here, before the try block in setThumbnail is
        // reached.
        setThumbnail((Bitmap) o);
    }
}
