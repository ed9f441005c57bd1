/*
 * Adds failure and click notices, which NativeAdListener sends only to this subtype.
 */
package com.zenrinor.launcher.theme.download;

/**
 * @Title: AdLoadCallback
 * @Package com.zenrinor.launcher.theme.download
 */
public interface AdLoadCallback extends AdListener {

    void onAdFailed();

    void onAdClick(com.facebook.ads.Ad ad);
}
