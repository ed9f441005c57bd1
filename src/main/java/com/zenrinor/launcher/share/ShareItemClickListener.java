/*
 * Handles a tap on one grid cell. It starts the share for the item at the stored absolute index on
 * a new background thread.
 */
package com.zenrinor.launcher.share;

import android.view.View;

class ShareItemClickListener implements View.OnClickListener {
    final ShareGridAdapter adapter;
    final int position;

    ShareItemClickListener(ShareGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void onClick(View v) {
        // Each tap starts its own thread, so quick repeated taps can run several shares at the
        // same time.
        new Thread(new ShareItemClickRunnable(this)).start();
    }
}
