/*
 * Receives the downloaded ad icon bitmap, crops it to a square of the activity's icon size and
 * shows it in adIconImage.
 */
package com.zenrinor.launcher.battery.activity;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

import com.android.volley.Response;

class IconImageListener implements Response.Listener {
    final BatteryActivity activity;

    IconImageListener(BatteryActivity activity) {
        this.activity = activity;
    }

    public void showIconImage(Bitmap response) {
        if (response != null) {
            // Width and height are both iconSize, so a 300 by 200 download is scaled and
            // center-cropped to a square; the recycle option frees the full-size bitmap.
            Bitmap wantBitmap = ThumbnailUtils.extractThumbnail(response, activity.iconSize, activity.iconSize, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            if (wantBitmap != null) {
                activity.adIconImage.setImageBitmap(wantBitmap);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        showIconImage((Bitmap) response);
    }
}
