/*
 * Adapts the SDK's events for one NativeAd to the app's AdListener. A load that has a title, cover
 * image and icon becomes a FacebookNativeAdBean passed to the callback. Failures and clicks reach
 * the callback only if it is an AdLoadCallback. A click also removes the floating news view when
 * its service and controller exist, then loads a fresh native ad for the same placement and
 * callback.
 */
package com.zenrinor.launcher.theme.download;

import android.content.Context;
import android.util.Log;

import com.zenrinor.launcher.news.FloatViewService;
import com.zenrinor.launcher.news.NewsFloatController;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;

final class NativeAdListener implements com.facebook.ads.AdListener {
    final AdListener callback;
    final NativeAd nativeAd;
    final Context context;
    final String placementId;

    NativeAdListener(AdListener callback, NativeAd nativeAd, Context context,
                     String placementId) {
        this.callback = callback;
        this.nativeAd = nativeAd;
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("AdUtil", "ad view onAdLoaded");
        // Ignores events for any ad other than the one this listener was made for.
        if (ad == nativeAd) {
            String title = nativeAd.getAdTitle();
            NativeAd.Image coverImage = nativeAd.getAdCoverImage();
            NativeAd.Image iconImg = nativeAd.getAdIcon();
            String actionBtnText = nativeAd.getAdCallToAction();
            nativeAd.getAdSubtitle();
            String textForAdBody = nativeAd.getAdBody();
            FacebookNativeAdBean adBean = new FacebookNativeAdBean();
            // If the title, cover or icon is missing, the callback gets nothing, not even a
            // failure.
            if (title != null && coverImage != null && iconImg != null) {
                adBean.title = title;
                adBean.coverImgUrl = coverImage.getUrl();
                adBean.iconForAdUrl = iconImg.getUrl();
                adBean.textForAdBody = textForAdBody;
                adBean.actionBtnText = actionBtnText;
                adBean.nativeAd = nativeAd;
                callback.onNativeAdLoaded(adBean);
            }
        }

    }

    @Override
    public void onError(Ad adView, AdError error) {
        Log.d("AdUtil",
                "ad view onCropError:" + error.getErrorMessage());
        // A plain AdListener callback is not told about errors.
        if (callback instanceof AdLoadCallback) {
            AdLoadCallback loadCallback = (AdLoadCallback) callback;
            loadCallback.onAdFailed();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("AdUtil", "ad view onAdClicked");
        FloatViewService service = FloatViewService.getInstance();
        if (service != null) {
            NewsFloatController controller = service.getFloatController();
            if (controller != null) {
                controller.removeNewsView(false, false);
            }
        }
        if (callback instanceof AdLoadCallback) {
            ((AdLoadCallback) callback).onAdClick(ad);
            // Replaces the clicked ad; the new load reports to the same callback through a new
            // listener.
            AdLoader.loadNativeAd(context, placementId, callback);
        }
    }
}
