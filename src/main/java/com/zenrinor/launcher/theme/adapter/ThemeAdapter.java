/*
 * Shows online themes two per RecyclerView row and also creates and binds ad rows for
 * AdAdapterWrapper through AdItemBinder. Row p holds themes 2p and 2p+1; each half gets a cover,
 * title, download count and favorite badge, and a tap opens the theme detail through
 * ThemeClickListener. The wrapper decides which positions are ads and passes this adapter theme
 * row positions already shifted past them.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.download.AdItemBinder;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdItemBinder{
    Fragment fragment;
    Context context;
    /**
     * Passed on to ThemeDetailActivity by ThemeClickListener.
     */
    String tag;
    private List<ThemeBean> themes;

    public ThemeAdapter(Fragment fragment, String tag, List<ThemeBean> themeBeans) {
        this.fragment = fragment;
        context = fragment.getContext();
        this.tag = tag;
        this.themes = themeBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeItemViewHolder(this, LayoutInflater.from(context).inflate(R.layout.theme_online_recycler_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder createAdViewHolder(ViewGroup parent) {
        return new AdViewHolder2(this, LayoutInflater.from(context).inflate(R.layout.theme_online_ad_recycler_item, parent, false));
    }

    @Override
    public void bindAdViewHolder(RecyclerView.ViewHolder holder, FacebookNativeAdBean bean) {
        AdViewHolder2 vh= (AdViewHolder2) holder;
        vh.title.setText(bean.title);
        ImageView cover = vh.cover;
        Glide.with(context).load(bean.coverImgUrl).into(cover);
        // Hand the cover's container view to the native ad
        bean.nativeAd.registerViewForInteraction((View) cover.getParent());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        for (int i = 0; i < 2; i++) {
            int truePosition = position * 2 + i;
            Log.d("xxxxxxxxx", "onBindViewHolder: size" + themes.size());
            Log.d("xxxxxxxxx", "onBindViewHolder: trueposition" + truePosition);
            ((View) ((ThemeItemViewHolder) holder).covers.get(i).getParent()).setVisibility(truePosition < themes.size() ? View.VISIBLE : View.INVISIBLE);
            if(truePosition >= themes.size()) {
                break;
            }
            ThemeBean bean = themes.get(truePosition);
            ThemeItemViewHolder viewHolder = (ThemeItemViewHolder) holder;
            TextView title = viewHolder.titles.get(i);
            title.setText(bean.title);
            TextView download = viewHolder.downloads.get(i);
            ImageView favorite = viewHolder.favorites.get(i);
            // Visibility is set both ways because holders are recycled and may still show a
            // previous theme's badge.
            if (!bean.isFavorite) {
                favorite.setVisibility(View.INVISIBLE);
            } else {
                favorite.setVisibility(View.VISIBLE);
            }
            download.setText(bean.downloadNum);
            ImageView image = viewHolder.covers.get(i);
            // Without a cover URL the first thumbnail is used, so such themes need at least one
            // thumbnail.
            if (!TextUtils.isEmpty(bean.themeCover)) {
                Glide.with(context).load(bean.themeCover).into(image);
            } else {
                Glide.with(context).load(bean.thumbnails.get(0)).into(image);
            }
            // Each bind installs a fresh listener bound to the current bean.
            image.setOnClickListener(new ThemeClickListener(this, bean));
        }
    }

    @Override
    public int getItemCount() {
        // Rounds up: 5 themes need 3 rows; a null list gives 0.
        return themes != null ? (themes.size() + 1) / 2 : 0;
    }
}
