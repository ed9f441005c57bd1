/*
 * Handles native ad SDK events for the NativeAd that FaceBookAdLoader.loadFaceBookAdInfo creates.
 * Once that ad has loaded, its text fields are copied into the loader's shared FaceBookAds record
 * and the cover and icon downloads begin. The image listeners then complete the load. Clicks and
 * errors are only logged.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

class AdLoadListener implements AdListener {
    final FaceBookAdLoader loader;
    final NativeAd nativeAd;

    AdLoadListener(FaceBookAdLoader faceBookAdLoader, NativeAd nativeAd) {

        loader = faceBookAdLoader;
        this.nativeAd = nativeAd;

    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("FaceBookAdLoader", "ad view onAdClicked");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("FaceBookAdLoader", "ad view onAdLoaded");
        // This is an identity check, so only the ad this listener was built for is handled.
        if (ad == nativeAd) {
            String tiltle = nativeAd.getAdTitle();
            NativeAd.Image coverImage = nativeAd.getAdCoverImage();
            NativeAd.Image icon = nativeAd.getAdIcon();
            String btnAction = nativeAd.getAdCallToAction();
            String subTitle = nativeAd.getAdSubtitle();
            String desc = nativeAd.getAdBody();
            // A null subtitle is accepted. If any other field is missing, nothing is stored and no
            // image is requested, so loadSuccess never fires for this load.
            if (tiltle != null && coverImage != null && icon != null && btnAction != null && desc != null) {
                FaceBookAdLoader.mInfoAds.btnActionText = btnAction;
                FaceBookAdLoader.mInfoAds.title = tiltle;
                FaceBookAdLoader.mInfoAds.subTitle = subTitle;
                FaceBookAdLoader.mInfoAds.desc = desc;
                loader.loadCoverImage(coverImage.getUrl());
                loader.loadIconImage(icon.getUrl());
            }
        }

    }

    @Override
    public void onError(Ad ad, AdError error) {
        Log.d("FaceBookAdLoader", "ad view onCropError:" + error.getErrorMessage());

    }

}
