/*
 * Runnable that calls back into BrightnessView.updateBrightness, which posts a new instance of
 * this task and so keeps its polling going.
 */
package com.zenrinor.launcher.swidget.switcher;

class BrightnessRefreshTask implements Runnable {
    final BrightnessView brightnessView;

    BrightnessRefreshTask(BrightnessView brightnessView) {
        this.brightnessView = brightnessView;
    }

    @Override
    public void run() {
        brightnessView.updateBrightness();
    }
}
