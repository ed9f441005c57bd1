/*
 * Runnable posted to the fragment's handler that tells its adapter to rebind every row.
 */
package com.zenrinor.launcher.font;

class NotifyAdapterTask implements Runnable {
    final FontScanFragment fragment;

    NotifyAdapterTask(FontScanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
