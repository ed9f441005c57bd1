/*
 * Receives the downloaded cover bitmap, shrinks it to the loader's cover size and stores it in the
 * shared FaceBookAds record. Whichever image arrives second, cover or icon, delivers the ad.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.util.Log;

import com.android.volley.Response;

class CoverResponseListener implements Response.Listener<Bitmap> {
    final FaceBookAdLoader loader;

    CoverResponseListener(FaceBookAdLoader faceBookAdLoader) {

        loader = faceBookAdLoader;

    }

    @Override
    public void onResponse(Bitmap bitmap) {
        if (bitmap != null) {
            // extractThumbnail scales and center-crops the image to the cover dimensions.
            // OPTIONS_RECYCLE_INPUT recycles the full-size input.
            Bitmap bitmap1 = ThumbnailUtils.extractThumbnail(bitmap, loader.mFbAdCoverImageWidth,
                    loader.mFbAdCoverImageHeight,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
            if (bitmap1 != null) {
                Log.d("FaceBookAdLoader", "onResponse : load cover image success!");
                FaceBookAdLoader.mInfoAds.coverImage = bitmap1;
                // Delivery needs both images. Setting isSendAdData before the callback blocks a
                // second delivery.
                if (FaceBookAdLoader.mInfoAds.adIcon != null && !loader.isSendAdData) {
                    if (loader.mLoaderCallBack != null) {
                        loader.isSendAdData = true;
                        loader.mLoaderCallBack.loadSuccess(FaceBookAdLoader.mInfoAds.copy());
                    }
                }

            }
        }
    }
}
