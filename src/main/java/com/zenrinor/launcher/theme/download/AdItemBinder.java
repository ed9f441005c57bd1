package com.zenrinor.launcher.theme.download;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;

/**
 * Lets a list adapter hand off creating and binding of ad rows.
 */
public interface AdItemBinder {
    // Called to create the view holder of an ad item
    RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent);

    // Called to bind an ad item to its view holder
    void bindAdViewHolder(RecyclerView.ViewHolder holder, FacebookNativeAdBean adItem);
}
