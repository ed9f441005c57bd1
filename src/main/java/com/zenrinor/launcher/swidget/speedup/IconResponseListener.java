/*
 * Receives the downloaded icon bitmap, shrinks it to a square of the loader's icon size and stores
 * it in the shared FaceBookAds record. It delivers the ad if the cover has already arrived.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.android.volley.Response;

class IconResponseListener implements Response.Listener<Bitmap> {
    final FaceBookAdLoader loader;

    IconResponseListener(FaceBookAdLoader faceBookAdLoader) {

        loader = faceBookAdLoader;

    }

    @Override
    public void onResponse(Bitmap bitmap) {
        if (bitmap != null) {
            // Both sides use mFbAdIconSize, and the full-size input bitmap is recycled.
            Bitmap bitmap1 = ThumbnailUtils.extractThumbnail(bitmap, loader.mFbAdIconSize, loader.mFbAdIconSize,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);

            if (bitmap1 != null) {
                Log.d("FaceBookAdLoader", "onResponse : load icon image success!");

                FaceBookAdLoader.mInfoAds.adIcon = bitmap1;
                // Works like the cover listener: it delivers only when the cover is already stored
                // and nothing has been sent yet. The flag is set before the callback.
                if (FaceBookAdLoader.mInfoAds.coverImage != null && !loader.isSendAdData) {
                    if (loader.mLoaderCallBack != null) {
                        loader.isSendAdData = true;
                        loader.mLoaderCallBack.loadSuccess(FaceBookAdLoader.mInfoAds.copy());
                    }
                }
            }
        }
    }
}
