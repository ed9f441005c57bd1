package com.zenrinor.launcher.theme.view.cropview.callback;

/** Told the id of the CropRatio the crop view now uses. */
public interface CropModeCallback {
    void onCropModeChanged(int ratioId);
}
