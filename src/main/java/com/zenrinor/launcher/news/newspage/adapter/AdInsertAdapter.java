/*
 * Wraps another RecyclerView adapter and splices native ads and an optional footer into its list.
 * Ad slots start at adStartPosition and repeat every adInterval rows, with only as many slots as
 * ads added. getItemCount adds one row per ad and one for the footer. Type 2 (footer) goes to
 * FooterHolder and type 3 (ad) goes to the wrapped adapter's AdItemBinder methods. Every other row
 * is shifted back by the ads placed before it.
 */
package com.zenrinor.launcher.news.newspage.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.download.AdItemBinder;

import java.util.ArrayList;
import java.util.List;

public class AdInsertAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private RecyclerView.Adapter wrappedAdapter;
    private int adStartPosition = 2;
    private int adInterval = 10;
    private List<FacebookNativeAdBean> ads = new ArrayList();
    private boolean showFooter = false;


    public AdInsertAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    // number of ads shown up to and including the given position
    public int adIndexForPosition(int position) {
        // With two or more ads, positions 0–1 give 0, positions 2–11 give 1 and position 12 gives 2.
        return position < this.adStartPosition ? 0 : (this.ads.size() > 0 ? Math.min(this.ads.size(), 1 + (position - this.adStartPosition) / this.adInterval) : 0);
    }


    public void addAd(FacebookNativeAdBean ad) {

        // Appending grows getItemCount and opens the next ad slot, but nothing here notifies the
        // RecyclerView.
        this.ads.add(ad);
    }

    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
    }

    /**
     * True at 2, 12, 22 and so on, one such position for each ad added.
     */
    public boolean isAdPosition(int position) {
        return this.ads.size() > 0 && (position == this.adStartPosition || position > this.adStartPosition && (position - this.adStartPosition) % this.adInterval == 0) && (position - this.adStartPosition) / this.adInterval < this.ads.size();
    }

    @Override
    public int getItemCount() {
        int count = this.wrappedAdapter.getItemCount();
        if (this.showFooter) {
            ++count;
        }

        return count + this.ads.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs first, so the last row is the footer even if it also matches an ad
        // slot.
        return this.getItemCount() - 1 == position && this.showFooter ? 2 : (this.isAdPosition(position) ? 3 : this.wrappedAdapter.getItemViewType(position));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        int type = this.getItemViewType(adapterPosition);
        int position = this.adIndexForPosition(adapterPosition);
        switch (type) {
            case 2:
                break;
            case 3:
                // adIndexForPosition counts this ad too, so subtracting one gives its list index:
                // position 12 gives 2, then ads.get(1).
                int sureAdIndex = ads.size() >= position ? position - 1 : 0;
                ((AdItemBinder) wrappedAdapter).bindAdViewHolder(holder, this.ads.get(sureAdIndex));
                break;
            default:
                // Removes the ads placed before this row: row 5 after one ad at 2 binds inner
                // position 4.
                wrappedAdapter.onBindViewHolder(holder, adapterPosition - position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 2:
                holder = new FooterHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.theme_listpage_footer, parent, false));
                break;
            case 3:
                // The wrapped adapter must implement AdItemBinder, or this cast throws
                // ClassCastException.
                holder = ((AdItemBinder) wrappedAdapter).createAdViewHolder(parent);
                break;
            default:
                holder = wrappedAdapter.onCreateViewHolder(parent, viewType);
                break;
        }
        return holder;
    }
}
