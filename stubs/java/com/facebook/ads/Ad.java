/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.Ad (no registry serves the SDK).
 * Only the members the launcher calls. No ad network is contacted.
 */
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
