/*
 * Saves a downloaded bitmap through ThemeDao as the favorite thumbnail of the fragment's current
 * theme. Any failure, including a response that is not a Bitmap, shows a short toast instead.
 */
package com.zenrinor.launcher.theme.fragment;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.android.volley.Response;

class ThumbnailResponseListener implements Response.Listener {

    final ThemePageFragment fragment;

    ThumbnailResponseListener(ThemePageFragment outter) {
        this.fragment = outter;
    }

    @Override
    public void onResponse(Object obj) {
        try {
            Bitmap bitmap = (Bitmap) obj;
            ThemeDao.getInstance(fragment.getContext()).saveFavoriteThumbnail(fragment.theme, bitmap);
        } catch (Exception e) {
            Toast.makeText(fragment.getContext(), "Fail download thumbnail", Toast.LENGTH_SHORT).show();
        }
    }

}
