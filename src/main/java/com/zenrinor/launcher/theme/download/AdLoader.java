/*
 * Provides one shared loader for interstitial and native ads, plus timing state kept in memory and
 * in preferences. loadInterstitial replaces the current interstitial and maps its placement to a
 * show-time key. showAd then shows whichever interstitial adStatus selects; for the one loaded
 * here, it stores the show time in seconds under that key. Dismissal clears the key and the
 * status, so a new setStatus and load are needed before the next show.
 */
package com.zenrinor.launcher.theme.download;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.util.PreferenceUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;

public class AdLoader implements InterstitialAdListener {
    private static AdLoader instance;
    private int clickCount = 0;
    private long lastClickTime = 0;
    public static String adPlacementA = "YOUR_FB_PLACEMENT_ID_1";
    public static String adPlacementB = "YOUR_FB_PLACEMENT_ID_2";
    public static String themeAdPlacement = "YOUR_FB_PLACEMENT_ID_3";
    public static String adPlacementD = "YOUR_FB_PLACEMENT_ID_4";
    public static String adPlacementE = "YOUR_FB_PLACEMENT_ID_5";
    public static String wallpaperAdPlacement = "YOUR_FB_PLACEMENT_ID_6";
    public static String weatherAdPlacement = "YOUR_FB_PLACEMENT_ID_7";
    public static String adPlacementH = "YOUR_FB_PLACEMENT_ID_8";
    public static String adPlacementI = "YOUR_FB_PLACEMENT_ID_9";
    public static String adPlacementJ = "YOUR_FB_PLACEMENT_ID_10";

    /**
     * One hour in milliseconds (1000 * 60 * 60 = 3,600,000), the window in which clicks are
     * counted.
     */
    private static int adIntervalMillis = 1000 * 60 * 60;
    private static int clickLimit = 3;
    /**
     * 100 and 102 select the interstitial loaded here, and 101 selects adMobInterstitial. The
     * value is -1 after a dismissal, and any value other than 100 to 102 makes showAd do nothing.
     */
    private int adStatus;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private String currentPlacementKey;

    public static AdLoader getInstance() {
        if (instance == null) {
            instance = new AdLoader();
        }
        return instance;
    }

    /**
     * Only the theme, wallpaper and weather placements map to a key. Any other id gives null,
     * which stops showAd from showing that interstitial.
     */
    private String getShowTimeKey(String placementKey) {
        String showTimeKey = null;
        if (themeAdPlacement.equals(placementKey)) {
            showTimeKey = "theme_ad_show_time_key";
        } else if (wallpaperAdPlacement.equals(placementKey)) {
            showTimeKey = "wallpaper_ad_show_time_key";
        } else if (weatherAdPlacement.equals(placementKey)) {
            showTimeKey = "weather_ad_show_time_key";
        }
        return showTimeKey;
    }

    public static void loadNativeAd(Context appContext, String placementKey, AdListener listener) {
        NativeAd nativeAd = new NativeAd(appContext, placementKey);
        NativeAdListener adListener = new NativeAdListener(listener, nativeAd, appContext,
                placementKey);
        nativeAd.setAdListener(adListener);
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    public InterstitialAd loadInterstitial(Context applicationContext, String placementId) {
        if (interstitialAd != null) {
            // Destroys the previous interstitial before replacing it, because only one is tracked.
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(applicationContext, placementId);
        // This singleton receives the load, display and dismiss events.
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
        currentPlacementKey = getShowTimeKey(placementId);
        return interstitialAd;
    }

    public void setStatus(int status) {
        adStatus = status;
    }

    public void recordPauseTime(Context context) {
        // Stored in milliseconds, unlike the show times that recordShowTime stores in seconds.
        long currentTimeMillis = System.currentTimeMillis();
        PreferenceUtils.putValue(context, LauncherApp.getPreferencesName(),
                "activity_on_pause_time_key", currentTimeMillis);
    }

    public long getPauseTime(Context context) {
        long pauseTime = PreferenceUtils.getLong(context, LauncherApp.getPreferencesName(),
                "activity_on_pause_time_key");
        return pauseTime;
    }

    /**
     * Counts one click per call. The first click of a window stamps its start from
     * elapsedRealtime, and the third click within one hour returns true and resets. For example,
     * clicks at 0, 10 and 20 minutes give false, false, true. A click more than an hour after the
     * window start resets the count to 0 and returns false without opening a new window; the next
     * call opens one.
     */
    public boolean isClickRateExceeded() {
        long currentThreadTimeMillis = SystemClock.elapsedRealtime();
        if (clickCount == 0) {
            lastClickTime = currentThreadTimeMillis;
        }
        boolean result = false;
        clickCount += 1;
        if (currentThreadTimeMillis - lastClickTime <= adIntervalMillis
                && clickCount == clickLimit) {
            result = true;
            clickCount = 0;
            lastClickTime = 0;
        } else if (currentThreadTimeMillis - lastClickTime > adIntervalMillis) {
            clickCount = 0;
            lastClickTime = 0;
        }
        return result;
    }


    public boolean shouldShowAdByTime(Context context, String status) {
        long currentTimeInSecond = System.currentTimeMillis() / 1000;
        long recordTimeInSecond = PreferenceUtils.getLong(context, LauncherApp.getPreferencesName(),
                status);
        if (((currentTimeInSecond - recordTimeInSecond <= 60 * 60 * 24) && recordTimeInSecond != 0)
                || Math.random() * 10000 < 10000) {
        }
        return false;
    }

    public void showAd(Context context) {
        Log.d("AdUtil", "showAdAndUpdateAdShowTime: mCurrentStatus " + adStatus);
        switch (adStatus) {
            case 100:
            case 102:
                // Needs a loaded ad and a show-time key; without the key this interstitial is not
                // shown.
                if (interstitialAd != null && interstitialAd.isAdLoaded()
                        && currentPlacementKey != null) {
                    interstitialAd.show();
                    recordShowTime(context, currentPlacementKey);
                }
                break;
            case 101:
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                }
                break;
        }
    }

    public void recordShowTime(Context context, String adTimeKey) {
        long currentTimeInSecond = System.currentTimeMillis() / 1000;
        PreferenceUtils.putValue(context, LauncherApp.getPreferencesName(), adTimeKey,
                currentTimeInSecond);
    }


    public boolean isNearClickLimit() {
        // True when the next isClickRateExceeded call would reach the limit, that is, after two
        // counted clicks in the current window.
        return clickCount == clickLimit - 1;
    }

    public int getStatus() {
        return adStatus;
    }


    @Override
    public void onError(Ad ad, AdError adError) {
        Log.d("AdUtil", "onCropError: ");
    }

    @Override
    public void onAdLoaded(Ad ad) {
        Log.d("AdUtil", "onAdLoaded: ");
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        Log.d("AdUtil", "onInterstitialDisplayed: ");

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        Log.d("AdUtil", "onInterstitialDismissed: ");
        // Resetting the status to -1 turns later showAd calls into no-ops until setStatus is
        // called again.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            currentPlacementKey = null;
            adStatus = -1;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d("AdUtil", "onAdClicked: ");
    }
}
