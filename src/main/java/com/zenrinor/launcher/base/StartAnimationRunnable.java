package com.zenrinor.launcher.base;

/**
 * Starts the guide's fade-ins with the logo; the alpha listeners chain the text after it.
 */
class StartAnimationRunnable implements Runnable {
    final LoadingGuideAnimation guide;

    StartAnimationRunnable(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        guide.animating = true;
        guide.animateLogo();
    }
}
