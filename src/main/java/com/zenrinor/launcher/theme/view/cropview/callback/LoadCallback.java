/*
 * Two outcomes of loading an image: a plain success, or an error with no detail.
 */
package com.zenrinor.launcher.theme.view.cropview.callback;

/** Result of CropImageView.loadImage. */
public interface LoadCallback {
    void onLoadSuccess();

    void onError();
}
