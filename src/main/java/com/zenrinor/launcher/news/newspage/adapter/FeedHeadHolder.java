/*
 * Holds the header row's image and title views and sizes the image to the full screen width.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.R;

class FeedHeadHolder extends RecyclerView.ViewHolder {
    final NewsFeedAdapter owner;
    public ImageView headImage;
    public TextView headTitle;

    public FeedHeadHolder(NewsFeedAdapter owner, View view) {
        super(view);
        this.owner = owner;
        this.headImage = (ImageView) view.findViewById(R.id.head_image);
        // When screenWidth is known, the height is a fixed fraction of it: a 1080 px width gives
        // (int)(1080 × 0.5640449…) = 609 px. Otherwise the layout's own size is kept.
        if (owner.screenWidth != 0) {
            int height = (int) (owner.screenWidth * 0.5640449438202247);
            FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(owner.screenWidth, height);
            headImage.setLayoutParams(layoutParameters);

        }
        this.headTitle = (TextView) view.findViewById(R.id.head_image_title);
    }
}
