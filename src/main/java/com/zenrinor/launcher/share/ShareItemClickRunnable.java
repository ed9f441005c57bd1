/*
 * Performs the share chosen in the grid off the UI thread. It logs an analytics event for shares
 * from the home source, then calls ShareTargetManager.share with the dialog's settings and the
 * tapped item's package and activity.
 */
package com.zenrinor.launcher.share;

import com.zenrinor.analytics.Analytics;

class ShareItemClickRunnable implements Runnable {
    final ShareItemClickListener clickListener;

    ShareItemClickRunnable(ShareItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void run() {
        // The constant comes first, so a null source skips the event instead of throwing.
        if (ShareDialog.HOME_TYPE.equals(this.clickListener.adapter.dialog.source)) {
            Analytics.sendEvent("abcshare", this.clickListener.adapter.dialog.trackingLabel, "share_launcher");
        }
        // The returned callback replaces the dialog's listener. A later dismiss or back press
        // therefore notifies it, and the dialog's handler lets the share show or hide progress.
        this.clickListener.adapter.dialog.listener = this.clickListener.adapter.dialog.itemLoader.share(this.clickListener.adapter.dialog.shareType, this.clickListener.adapter.dialog.shareItems.get(this.clickListener.position).getPackageName(), clickListener.adapter.dialog.shareItems.get(clickListener.position).getActivityName(), this.clickListener.adapter.dialog.getContext(), this.clickListener.adapter.dialog.title, this.clickListener.adapter.dialog.source, this.clickListener.adapter.dialog.handler);
    }
}
