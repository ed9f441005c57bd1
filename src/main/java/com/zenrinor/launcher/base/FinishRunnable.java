package com.zenrinor.launcher.base;

/**
 * Runs just after the guide is dismissed: marks it finished and hands the screen back to the
 * launcher's workspace.
 */
class FinishRunnable implements Runnable {
    final LoadingGuideAnimation guide;

    FinishRunnable(LoadingGuideAnimation guide) {
        this.guide = guide;
    }

    @Override
    public void run() {
        guide.finished = true;
        guide.animating = false;
        guide.launcher.showWorkspace(false);
    }
}
