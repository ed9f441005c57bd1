package com.zenrinor.launcher.theme.download;

import android.content.Context;
import android.util.Log;

import com.zenrinor.launcher.news.FloatViewService;
import com.zenrinor.launcher.news.NewsFloatController;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.facebook.ads.q;
import com.facebook.ads.x;

/**
 * Bridges one native ad request to an AdListener. It keeps the request so it can match callbacks
 * to it.
 */
final class NativeAdListener implements com.facebook.ads.d {
    final AdListener callback;
    final q nativeAd;
    final Context context;
    final String placementId;

    NativeAdListener(AdListener callback, q nativeAd, Context context,
                     String placementId) {
        this.callback = callback;
        this.nativeAd = nativeAd;
        this.context = context;
        this.placementId = placementId;
    }

    @Override
    public void onAdLoaded(com.facebook.ads.a_2 ad) {
        Log.d("AdUtil", "ad view onAdLoaded");
        // Callbacks for any other ad instance are ignored.
        if (ad == nativeAd) {
            String title = nativeAd.f();
            x coverImage = nativeAd.e();
            x iconImg = nativeAd.d();
            String actionBtnText = nativeAd.i();
            nativeAd.g();
            String textForAdBody = nativeAd.h();
            FacebookNativeAdBean adBean = new FacebookNativeAdBean();
            // A bean is delivered only when title, cover and icon are all present. Otherwise the
            // callback hears nothing for this load.
            if (title != null && coverImage != null && iconImg != null) {
                adBean.title = title;
                adBean.coverImgUrl = coverImage.a();
                adBean.iconForAdUrl = iconImg.a();
                adBean.textForAdBody = textForAdBody;
                adBean.actionBtnText = actionBtnText;
                adBean.nativeAd = nativeAd;
                callback.onNativeAdLoaded(adBean);
            }
        }

    }

    @Override
    public void onError(com.facebook.ads.a_2 adView, com.facebook.ads.c error) {
        Log.d("AdUtil",
                "ad view onCropError:" + error.b());
        // Only AdLoadCallback implementations hear about failures and clicks. A plain AdListener
        // gets loaded ads only.
        if (callback instanceof AdLoadCallback) {
            AdLoadCallback loadCallback = (AdLoadCallback) callback;
            loadCallback.onAdFailed();
        }
    }

    @Override
    public void onAdClicked(com.facebook.ads.a_2 ad) {
        Log.d("AdUtil", "ad view onAdClicked");
        // A click removes the floating news view when the service and its controller exist.
        FloatViewService service = FloatViewService.getInstance();
        if (service != null) {
            NewsFloatController controller = service.getFloatController();
            if (controller != null) {
                controller.removeNewsView(false, false);
            }
        }
        if (callback instanceof AdLoadCallback) {
            ((AdLoadCallback) callback).onAdClick(ad);
            // After a click, a new ad is requested for the same placement and callback.
            AdLoader.loadNativeAd(context, placementId, callback);
        }
    }
}
