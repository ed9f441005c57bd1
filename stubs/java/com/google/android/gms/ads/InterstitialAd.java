/*
 * Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (not served by the
 * registries used here). Nothing is ever loaded, so isLoaded() is false and show() does nothing.
 */
package com.google.android.gms.ads;

public class InterstitialAd {
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
