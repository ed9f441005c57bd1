/*
 * Drives the side menu of news tabs. Row 0 is a header, and each later row shows one tab's icon
 * and title from parallel arrays. The selected row is highlighted through its container's selected
 * state. Selection changes only through selectTab, which redraws every row; taps are forwarded to
 * the listener by NavTabClickListener.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.news.newspage.NewsTabListener;

public class NewsTabAdapter extends RecyclerView.Adapter {
    // position 0 is the nav header, so tab positions are shifted by one
    private int selectedTab = 1;
    private String[] tabTitles;
    private Context context;
    NewsTabListener listener;
    /**
     * Indexed by tab, in the same order as news_page_tabs; it needs at least as many entries as
     * that array has titles.
     */
    private int[] navIcons = {R.drawable.news_menu_item_hot, R.drawable.news_menu_item_entertainment, R.drawable.news_menu_item_sports, R.drawable.news_menu_item_technology, R.drawable.news_menu_item_games, R.drawable.news_menu_item_economy, R.drawable.news_menu_item_science, R.drawable.news_menu_item_politics, R.drawable.news_menu_item_health, R.drawable.news_menu_item_food, R.drawable.news_menu_item_movies};

    public NewsTabAdapter(Context context, NewsTabListener listener) {
        this.context = context;
        this.listener = listener;
        tabTitles = context.getResources().getStringArray(R.array.news_page_tabs);
    }

    public void selectTab(int position) {
        // Stores the tab index shifted by the header row, so tab 0 is row 1.
        this.selectedTab = position + 1;
        this.notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // One extra row for the header.
        return tabTitles.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position != 0) {
            NavTabHolder navTabHolder = (NavTabHolder) holder;
            navTabHolder.icon.setImageResource(navIcons[position - 1]);
            navTabHolder.title.setText(tabTitles[position - 1]);
            // Set on every bind so a recycled row drops a stale highlight.
            navTabHolder.container.setSelected(position == selectedTab);
            navTabHolder.container.setOnClickListener(new NavTabClickListener(this, position));
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == 1) {
            holder = new NavHeaderHolder(this, View.inflate(context, R.layout.news_page_nav_header_layout, null));
        } else {
            holder = new NavTabHolder(this, View.inflate(context, R.layout.news_page_nac_item_layout, null));
        }
        return holder;
    }
}
