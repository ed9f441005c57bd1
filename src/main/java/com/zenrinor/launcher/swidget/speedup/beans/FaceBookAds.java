/*
 * Plain holder for one loaded native ad's images, texts and SDK ad object. copy() is shallow: the
 * new holder shares the same Bitmap and NativeAd references.
 */
package com.zenrinor.launcher.swidget.speedup.beans;

import android.graphics.Bitmap;

import com.facebook.ads.NativeAd;

public class FaceBookAds {
    public Bitmap coverImage;
    public Bitmap adIcon;
    public String btnActionText;
    public String subTitle;
    public String title;
    public String desc;
    public NativeAd nativeAd;

    public FaceBookAds copy() {
        FaceBookAds beans = new FaceBookAds();
        beans.coverImage = coverImage;
        beans.adIcon = adIcon;
        beans.btnActionText = btnActionText;
        beans.subTitle = subTitle;
        beans.title = title;
        beans.nativeAd = nativeAd;
        beans.desc = desc;
        return beans;
    }
}
