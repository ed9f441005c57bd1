package com.zenrinor.launcher.battery.activity;

import com.zenrinor.launcher.theme.ad.AdLoadCallback;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.facebook.ads.a_2;

/**
 * Shows an ad only when both the cover and icon URLs are present; otherwise nothing is filled or
 * animated.
 */
class BatteryAdListener implements AdLoadCallback {
    final BatteryActivity activity;

    BatteryAdListener(BatteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdRequested() {
    }

    @Override
    public void onAdLoaded(FacebookNativeAdBean facebookNativeAdBean) {
        String titleText = facebookNativeAdBean.title;
        String coverImgUrl = facebookNativeAdBean.coverImgUrl;
        String iconForAdUrl = facebookNativeAdBean.iconForAdUrl;
        String textForAd = facebookNativeAdBean.textForAdBody;

        if (coverImgUrl != null && iconForAdUrl != null) {
            activity.adTitleText.setText(titleText);
            activity.adSummaryText.setText(textForAd);
            activity.loadCoverImage(coverImgUrl);
            activity.loadIconImage(iconForAdUrl);
            facebookNativeAdBean.nativeAd.a(activity.dragLayout);
            activity.animateAdIn();
        }
    }

    @Override
    public void onAdError(a_2 adError) {
        adError.a();
        activity.resetLayoutsAfterAd(false);
    }
}
