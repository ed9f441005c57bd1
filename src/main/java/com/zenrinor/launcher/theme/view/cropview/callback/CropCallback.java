/*
 * Two outcomes of a crop: onCropSuccess gets the cropped bitmap, onError carries no detail.
 */
package com.zenrinor.launcher.theme.view.cropview.callback;

import android.graphics.Bitmap;

/** Result of CropImageView.startCrop. */
public interface CropCallback {
    void onCropSuccess(Bitmap bitmap);

    void onError();
}
