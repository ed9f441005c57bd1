/*
 * Binds news items into a feed whose row 0 is a header showing the first item that has an image,
 * followed by the remaining items as rows. Each bind rescans the items for that first image, and
 * rows are mapped around it so the header item is not repeated. Read state comes from an id string
 * loaded from NewsCache and replaced by ReadNewsClickListener. The click listeners read this
 * adapter's package-private fields directly. It also implements AdItemBinder so AdInsertAdapter
 * can create and bind ad rows in the same list.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.newspage.HeadViewScrollListener;
import com.zenrinor.launcher.news.newspage.data.NewsCache;
import com.zenrinor.launcher.news.newspage.model.NewsItem;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.download.AdItemBinder;
import com.zenrinor.launcher.util.TimeAgoFormatter;
import com.facebook.ads.NativeAd;

import java.util.List;

public class NewsFeedAdapter extends RecyclerView.Adapter implements AdItemBinder {
    final List<NewsItem> items;
    Context context;
    /**
     * Pixel width of the display, read once in the constructor; FeedHeadHolder sizes the header
     * image from it.
     */
    int screenWidth;
    HeadViewScrollListener listener;
    private final String squareImagePrefix = "http://img.particlenews.com/image.php?type=_445x445&url=";
    private final String wideImagePrefix = "http://img.particlenews.com/image.php?type=_445x251&url=";
    /**
     * An id counts as read only when it appears in this string with a space on each side.
     */
    String readIds;
    /**
     * Index in items of the item shown in the header; set during onBindViewHolder.
     */
    int firstImagePosition;
    /**
     * Four fallback backgrounds for an empty list, picked by head_num in 0..3.
     */
    private int[] headerBackgrounds = {R.drawable.news_page_head_default_background_one, R.drawable.news_page_head_default_background_two, R.drawable.news_page_head_default_background_three, R.drawable.news_page_head_default_background_four};

    @Override
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        return new AdItemHolder(this, LayoutInflater.from(context).inflate(R.layout.news_ad_recycler_item, parent, false));
    }

    @Override
    public void bindAdViewHolder(RecyclerView.ViewHolder holder, FacebookNativeAdBean ad) {

        AdItemHolder itemHolder = (AdItemHolder) holder;
        itemHolder.adTitle.setText(ad.title);
        ImageView coverImage = itemHolder.coverImage;
        ImageView icon = itemHolder.adIcon;
        NativeAd facebookAd = ad.nativeAd;
        NativeAd.downloadAndDisplayImage(facebookAd.getAdCoverImage(), coverImage);
        NativeAd.downloadAndDisplayImage(facebookAd.getAdIcon(), icon);
        // The clickable ad area is the cover image's grandparent, so the ad layout must keep that
        // nesting.
        ad.nativeAd.registerViewForInteraction((View) coverImage.getParent().getParent());
    }


    public NewsFeedAdapter(Context context, List<NewsItem> newsItems, HeadViewScrollListener listener) {
        this.context = context;
        items = newsItems;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.listener = listener;
        readIds = NewsCache.getInstance(context).getReadIds();
    }


    @Override
    public int getItemCount() {
        // An empty list still reports one row so the header with a default background appears.
        // With n items there are n rows: the header plus n - 1 others.
        return items.size() == 0 ? 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The header is type 1; all other rows fall back to the default type 0.
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("xxxxxxx", "onBindViewHolder: ---->" + items.size());
        // Recomputed on every bind. If no item has an image, firstImagePosition is 0.
        firstImagePosition = 0;
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).imageUrl)) {
                firstImagePosition = i;
                break;
            }
        }
        Log.d("xxxxxx", "onBindViewHolder: mFirstImagePosition----->" + firstImagePosition);
        if (position == 0) {
            FeedHeadHolder headHolder = (FeedHeadHolder) holder;
            // Math.random() * 100 lies in [0, 100), so the remainder by 4 truncates to 0..3, a
            // valid headerBackgrounds index.
            int head_num = (int) (Math.random() * 100 % 4);
            if (this.items.size() > 0) {
                NewsItem item = items.get(firstImagePosition);
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    Glide.with(context).load(wideImagePrefix + items.get(firstImagePosition).imageUrl).into(headHolder.headImage);
                    // The click listener is set only when there is an image; without one, the
                    // title still shows.
                    headHolder.headImage.setOnClickListener(new FirstImageClickListener(this));
                }
                headHolder.headTitle.setVisibility(View.VISIBLE);
                headHolder.headTitle.setText(item.title);
            } else {
                headHolder.headImage.setBackground(context.getResources().getDrawable(headerBackgrounds[head_num]));
                headHolder.headTitle.setVisibility(View.GONE);
            }
        } else {
            NewsItemHolder itemHolder = (NewsItemHolder) holder;

            // Drop the header row, then skip past the header item. With five items and the first
            // image at index 2, positions 1..4 map to items 0, 1, 3 and 4.
            int modulePosition = position - 1;

            // the first item with an image is shown in the header, skip it here
            if (modulePosition >= firstImagePosition) {
                modulePosition = modulePosition + 1;
            }
            // Rows beyond the list are left unbound.
            if (modulePosition < items.size()) {
                itemHolder.title.setText(items.get(modulePosition).title);
                if (readIds.contains(" " + items.get(modulePosition).id + " ")) {
                    itemHolder.title.setTextColor(context.getResources().getColor(R.color.news_page_title_read_color));
                    itemHolder.description.setTextColor(context.getResources().getColor(R.color.news_page_title_read_color));
                } else {
                    itemHolder.title.setTextColor(context.getResources().getColor(R.color.news_page_title_not_read_color));
                    itemHolder.description.setTextColor(context.getResources().getColor(R.color.news_page_des_not_read_color));
                }
                if (!TextUtils.isEmpty(items.get(modulePosition).description)) {
                    itemHolder.description.setVisibility(View.VISIBLE);
                    itemHolder.description.setText(items.get(modulePosition).description);
                } else {
                    itemHolder.description.setVisibility(View.GONE);
                }
                // Clearing on null keeps a recycled row from showing an old source.
                if (items.get(modulePosition).source == null) {
                    itemHolder.source.setText("");
                } else {
                    itemHolder.source.setText(items.get(modulePosition).source);
                }

                if (!TextUtils.isEmpty(items.get(modulePosition).imageUrl)) {
                    itemHolder.image.setVisibility(View.VISIBLE);
                    Glide.with(context).load(squareImagePrefix + items.get(modulePosition).imageUrl).into(itemHolder.image);

                } else {
                    // Hidden rather than left alone so a recycled row drops its previous
                    // thumbnail.
                    itemHolder.image.setVisibility(View.GONE);
                }

                // Passes the item index, not the adapter position, so the listener reads the right
                // item.
                itemHolder.newsItemView.setOnClickListener(new ReadNewsClickListener(this, modulePosition, itemHolder));
                Log.d("wwww", "onBindViewHolder: 1473080728176" + System.currentTimeMillis());
                itemHolder.timeAgo.setText(TimeAgoFormatter.format(Long.valueOf(items.get(modulePosition).time), context.getApplicationContext()));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any type other than 1 becomes a news row.
        if (viewType == 1) {
            viewHolder = new FeedHeadHolder(this, LayoutInflater.from(context).inflate(R.layout.news_page_news_head_item_layout, parent, false));
        } else {
            viewHolder = new NewsItemHolder(this, LayoutInflater.from(context).inflate(R.layout.news_page_news_item_layout, parent, false));
        }
        return viewHolder;
    }
}
