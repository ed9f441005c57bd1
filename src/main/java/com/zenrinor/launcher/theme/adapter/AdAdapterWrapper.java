/*
 * Splices native ad rows and an optional footer row into the rows of a wrapped RecyclerView
 * adapter. getItemViewType marks each position as footer (type 2), ad (type 3) or a wrapped row;
 * onBindViewHolder binds ads from this class's list and shifts other positions back by the ads
 * counted before them. The wrapped adapter must implement AdItemBinder to create and bind ad rows,
 * and its own view types must avoid 2 and 3.
 */
package com.zenrinor.launcher.theme.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.download.AdItemBinder;

import java.util.ArrayList;
import java.util.List;

public class AdAdapterWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView.Adapter wrappedAdapter;

    /**
     * With the default values, ad slots fall at positions 1, 11, 21 and so on.
     */
    private int firstAdPosition = 1; 

    private int adInterval = 10; 

    private List<FacebookNativeAdBean> ads = new ArrayList<FacebookNativeAdBean>();

    private boolean showFooter = false;

    public AdAdapterWrapper(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    /**
     * Example with the defaults: position 0 gives 0, position 10 gives 1 + 9/10 = 1, position 11
     * gives 1 + 10/10 = 2. With no ads loaded it returns 0 for every position.
     */
    public int countAdsBefore(int position) {
        return position >= firstAdPosition && ads.size() > 0 ? 1 + (position - firstAdPosition) / adInterval : 0;
    }

    public void reset() {
        setShowFooter(false);
        notifyDataSetChanged();
    }

    /**
     * Only appends; no observer is notified here, so the caller must trigger a refresh such as
     * reset.
     */
    public void addAd(FacebookNativeAdBean adView) {
        ads.add(adView);
    }

    public void setShowFooter(boolean show) {
        showFooter = show;
    }

    // Ads sit at firstAdPosition and then after every adInterval items
    public boolean isAdPosition(int position) {
        return ads.size() > 0 && (position == firstAdPosition ||
                (position > firstAdPosition && (position - firstAdPosition) % adInterval == 0));
    }

    @Override
    public int getItemCount() {
        // Counts the ad slots that the wrapped items reach; every slot shows an ad.
        int n = wrappedAdapter.getItemCount();
        // Example: 20 wrapped rows with ads loaded give 1 + 19/9 = 3 slots, so 23 rows, or 24 with
        // the footer.
        int slots = ads.size() > 0 && n >= firstAdPosition ? 1 + (n - firstAdPosition) / (adInterval - 1) : 0;
        if (showFooter) {
            n += 1;
        }
        n += slots;

        return n;
    }

    @Override
    public int getItemViewType(int position) {
        final int footerPosition = getItemCount() - 1;

        int viewType;
        // The footer can only be the last position and only while showFooter is set; it is tested
        // before the ad check, so it wins if both match.
        if (footerPosition == position && showFooter) {
            viewType = 2;
        } else if (isAdPosition(position)) {
            viewType = 3;
        } else {
            viewType = wrappedAdapter.getItemViewType(position);
        }
        return viewType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        int numAdsBefore = countAdsBefore(position);

        switch (viewType) {
            case 2:
                return;
            case 3:
                // Ad slot k, counted from 1 by countAdsBefore, uses ads[k-1]; when there are fewer
                // ads than slots, e.g. 2 ads at position 21 giving k = 3, it falls back to the
                // first ad.
                int adPosition = ads.size() >= numAdsBefore ? numAdsBefore - 1 : 0;
                ((AdItemBinder)wrappedAdapter).bindAdViewHolder(holder, ads.get(adPosition));
                return;
            default:
                // Example: position 12 has 2 ads before it, so the wrapped adapter binds its own
                // row 10.
                wrappedAdapter.onBindViewHolder(holder, position - numAdsBefore);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;

        switch (viewType) {
            case 2:
                vh = new FooterViewHolder(this, LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.theme_listpage_footer, parent, false));
                break;
            case 3:
                vh = ((AdItemBinder)wrappedAdapter).createAdViewHolder(parent);
                break;
            default:
                vh = wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        return vh;
    }
}
