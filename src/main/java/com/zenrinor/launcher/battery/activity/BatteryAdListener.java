/*
 * Receives the native ad load result for BatteryActivity and either fills in and reveals the ad or
 * collapses the ad area.
 */
package com.zenrinor.launcher.battery.activity;

import com.zenrinor.launcher.theme.download.AdLoadCallback;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.facebook.ads.Ad;

class BatteryAdListener implements AdLoadCallback {
    final BatteryActivity activity;

    BatteryAdListener(BatteryActivity activity) {
        this.activity = activity;
    }

    public void onAdRequested() {
    }

    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean facebookNativeAdBean) {
        String titleText = facebookNativeAdBean.title;
        String coverImgUrl = facebookNativeAdBean.coverImgUrl;
        String iconForAdUrl = facebookNativeAdBean.iconForAdUrl;
        String textForAd = facebookNativeAdBean.textForAdBody;

        // The ad is shown only when both image URLs are present; otherwise the callback returns
        // without touching the screen.
        if (coverImgUrl != null && iconForAdUrl != null) {
            activity.adTitleText.setText(titleText);
            activity.adSummaryText.setText(textForAd);
            activity.loadCoverImage(coverImgUrl);
            activity.loadIconImage(iconForAdUrl);
            // Clicks anywhere on the drag layout count as ad interactions, which is why
            // AdDragCallback can open the ad with performClick.
            facebookNativeAdBean.nativeAd.registerViewForInteraction(activity.dragLayout);
            activity.animateAdIn();
        }
    }

    @Override
    public void onAdFailed() {
        // Collapses without recording a show time, so the next launch asks for an ad again.
        activity.resetLayoutsAfterAd(false);
    }

    /**
     * A click on the ad is handled by the drag layout (AdDragCallback).
     */
    @Override
    public void onAdClick(Ad ad) {
    }
}
