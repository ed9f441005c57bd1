package com.zenrinor.launcher.theme.download;

import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;

/**
 * @Title: AdListener
 * @Package com.zenrinor.launcher.theme.download
 * @Description: a callback to ad load
 */
public interface AdListener {
    /**
     * Receives only beans that have a title, cover and icon set.
     */
    void onNativeAdLoaded(FacebookNativeAdBean adBean);

}
