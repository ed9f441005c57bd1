/*
 * Syncs CropActivity's mode labels and cropMode with a ratio id reported by the crop view, using
 * the same mapping as the activity's clicks. 9:16 selects fixed and sets 1, and 9:8 selects scroll
 * and sets 0. Any other id changes nothing.
 */
package com.zenrinor.launcher.theme.crop;

import com.zenrinor.launcher.theme.view.cropview.CropRatio;

class RatioUpdater implements Runnable {
    final CropActivity activity;
    final int mode;


    RatioUpdater(CropActivity cropActivity, int mode) {
        activity = cropActivity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == CropRatio.RATIO_9_16.getId()) {
            activity.fixedModeText.setSelected(true);
            activity.scrollModeText.setSelected(false);
            activity.cropMode = 1;
        } else if (mode == CropRatio.RATIO_9_8.getId()) {
            activity.fixedModeText.setSelected(false);
            activity.scrollModeText.setSelected(true);
            activity.cropMode = 0;
        }
    }
}
