/*
 * Loads one native ad and collects its text, cover and icon into a FaceBookAds record. The record
 * lives in a static field, so every loader instance shares it. loadFaceBookAdInfo starts the
 * request, and AdLoadListener fills in the text and calls loadCoverImage and loadIconImage. Their
 * Volley listeners shrink and store each bitmap. When both bitmaps are present, LoadAdInfoCallback
 * receives a copy, once per load.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.graphics.Bitmap;
import android.util.Log;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.swidget.speedup.beans.FaceBookAds;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.ImageRequest;
import com.facebook.ads.NativeAd;

public class FaceBookAdLoader {
    private static final String TAG = "FaceBookAdLoader";
    static FaceBookAds mInfoAds;

    /**
     * Target sizes in pixels, read from dimension resources. The response listeners shrink
     * downloaded images to these sizes.
     */
    int mFbAdIconSize;
    int mFbAdCoverImageWidth;
    int mFbAdCoverImageHeight;

    /**
     * Cleared at the start of every load and set by the image listener that delivers, so
     * loadSuccess runs at most once per load.
     */
    boolean isSendAdData = false;
    LoadAdInfoCallback mLoaderCallBack;

    public FaceBookAdLoader(LoadAdInfoCallback callback) {
        mLoaderCallBack = callback;
        mFbAdIconSize = LauncherApp.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.speedup_detail_ad_icon_size);
        mFbAdCoverImageWidth = LauncherApp.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.speedup_detail_ad_cover_width);
        mFbAdCoverImageHeight = LauncherApp.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.speedup_detail_ad_cover_height);
    }

    /**
     * Cancels every queued request tagged TAG, so images for a previous ad cannot land in the new
     * record.
     */
    private void cancelLastRequest() {
        VolleyHelper.cancelAll(TAG);
    }

    final void loadCoverImage(String uri) {
        if (uri != null) {
            // A maximum width and height of 0 make Volley decode the image at full size. Shrinking
            // happens later, in the response listener.
            ImageRequest coverRequest = new ImageRequest(uri, new CoverResponseListener(FaceBookAdLoader.this), 0,
                    0, Bitmap.Config.ARGB_8888, new CoverErrorListener(FaceBookAdLoader.this));
            coverRequest.setTag(TAG);

            VolleyHelper.getInstance(LauncherApp.getInstance().getContext()).
                    addToRequestQueue(coverRequest);
        }
    }

    final void loadIconImage(String uri) {
        if (uri != null) {
            ImageRequest iconRequest = new ImageRequest(uri, new IconResponseListener(FaceBookAdLoader.this), 0, 0,
                    Bitmap.Config.ARGB_8888, new IconErrorListener(FaceBookAdLoader.this));
            iconRequest.setTag(TAG);
            VolleyHelper.getInstance(LauncherApp.getInstance().getContext().getApplicationContext()).
                    addToRequestQueue(iconRequest);
        }
    }

    public FaceBookAds getAds() {
        return mInfoAds.copy();
    }

    public void loadFaceBookAdInfo() {
        final double ratio = 0.8;
        // If ActivityLauncher declines at ratio 0.8, the method returns at once and leaves the
        // previous record and any pending requests untouched.
        if (!ActivityLauncher.shouldShowAd(ratio)) {
            return;
        }

        mInfoAds = new FaceBookAds();

        isSendAdData = false;
        cancelLastRequest();
        String placeementId = "YOUR_FACEBOOK_PLACEMENT_ID";
        final NativeAd nativeAd = new NativeAd(LauncherApp.getInstance().getContext(), placeementId);
        mInfoAds.nativeAd = nativeAd;
        Log.d(TAG, "loadFaceBookAdInfo : start load Ads");
        nativeAd.setAdListener(new AdLoadListener(FaceBookAdLoader.this, nativeAd));
        nativeAd.loadAd();
    }

    public interface LoadAdInfoCallback {
        void loadSuccess(FaceBookAds infoAds);
    }
}
