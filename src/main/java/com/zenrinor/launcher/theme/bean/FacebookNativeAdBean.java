package com.zenrinor.launcher.theme.bean;

import com.facebook.ads.NativeAd;

/**
 * The parts of a loaded native ad that the ad rows show.
 */
public class FacebookNativeAdBean {
    public String title;
    public String coverImgUrl;
    public String iconForAdUrl;
    public String textForAdBody;
    public String actionBtnText;
    public NativeAd nativeAd;
}
