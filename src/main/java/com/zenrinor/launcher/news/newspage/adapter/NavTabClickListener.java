/*
 * Reports a tapped tab to the adapter's listener, subtracting the header row so position 1 becomes
 * tab 0; with no listener the tap is ignored.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.view.View;

class NavTabClickListener implements View.OnClickListener {
    final NewsTabAdapter owner;
    final int position;

    NavTabClickListener(NewsTabAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.selectTab(this.position - 1);
        }

    }
}
