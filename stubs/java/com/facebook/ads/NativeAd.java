/*
 * Stand-in for Facebook Audience Network's com.facebook.ads.NativeAd. A load delivers, on the main
 * thread, one plain ad whose texts say it is a stand-in; its images are placeholder files served by
 * the local stub server (stubs/server). No ad network is contacted.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class NativeAd implements Ad {
    static final String IMAGE_BASE = "http://images.example/ad-stand-in/";

    private final String placementId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;
    private boolean destroyed;
    private View registeredView;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        loadAd(MediaCacheFlag.NONE);
    }

    /**
     * The flag is ignored: the SDK uses it to choose which media to fetch during the load, while
     * this stub fetches none, and images load only through downloadAndDisplayImage.
     */
    public void loadAd(MediaCacheFlag flag) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.onAdLoaded(NativeAd.this);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public String getAdTitle() {
        return loaded ? "Ad stand-in" : null;
    }

    public String getAdSubtitle() {
        return loaded ? "No ad network is contacted" : null;
    }

    public String getAdBody() {
        return loaded ? "This is a stand-in for a native ad (" + placementId + ")." : null;
    }

    public String getAdCallToAction() {
        return loaded ? "Stand-in" : null;
    }

    public Image getAdCoverImage() {
        return loaded ? new Image(IMAGE_BASE + "cover.png", 1200, 628) : null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(IMAGE_BASE + "icon.png", 128, 128) : null;
    }

    /** A click on the view reports onAdClicked to the listener. */
    public void registerViewForInteraction(View view) {
        unregisterView();
        registeredView = view;
        // A click only reaches the listener; the SDK would also open the ad's destination, which
        // this stub never does.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        });
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView = null;
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
        unregisterView();
    }

    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
        if (image != null && imageView != null) {
            Glide.with(imageView.getContext()).load(image.getUrl()).into(imageView);
        }
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        public Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public enum MediaCacheFlag {
        NONE, ICON, IMAGE, ALL
    }
}
