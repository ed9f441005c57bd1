/*
 * Receives the downloaded ad cover bitmap, crops it to the activity's cover size and shows it in
 * adImage.
 */
package com.zenrinor.launcher.battery.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.android.volley.Response;

class CoverImageListener implements Response.Listener {
    final BatteryActivity activity;

    CoverImageListener(BatteryActivity activity) {
        this.activity = activity;
    }

    public void showCoverImage(Bitmap response) {
        if (response != null) {
            // Scales and center-crops to coverWidth by coverHeight; OPTIONS_RECYCLE_INPUT lets
            // extractThumbnail recycle the full-size download.
            Bitmap wantBitmap = ThumbnailUtils.extractThumbnail(response, activity.coverWidth, activity.coverHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            if (wantBitmap != null) {
                activity.adImage.setImageBitmap(wantBitmap);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        showCoverImage((Bitmap) response);
    }
}
