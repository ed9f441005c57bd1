/*
 * Grid adapter for FavoriteThemeFragment that reads the fragment's favorites field on every count
 * and bind. Replacing that list and calling notify is therefore enough to refresh the grid. The
 * RecyclerView callbacks delegate to createHolder and bindHolder, and each bound thumbnail opens
 * the detail screen through ThemeItemClickListener.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.ThemeBean;

class FavoriteThemeAdapter extends RecyclerView.Adapter {

    final FavoriteThemeFragment fragment;

    FavoriteThemeAdapter(FavoriteThemeFragment outter) {
        this.fragment = outter;
    }

    public FavoriteViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the item gets its layout params.
        FavoriteViewHolder holder = new FavoriteViewHolder(LayoutInflater.from(fragment.getContext()).inflate(R.layout.theme_favorite_item, parent, false));
        return holder;
    }

    public void bindHolder(FavoriteViewHolder holder, int position) {
        ThemeBean bean = fragment.favorites.get(position);
        // prefer the saved thumbnail, then the cover, then the first preview
        if (!TextUtils.isEmpty(bean.thumbnailLocalPath)) {
            // Example: a bean with no local path but a cover set loads the cover URL. The first
            // preview URL is used only when both of those strings are empty.
            Glide.with(fragment.getContext()).load(bean.thumbnailLocalPath).into(holder.thumbnail);
        } else if (!TextUtils.isEmpty(bean.themeCover)) {
            Glide.with(fragment.getContext()).load(bean.themeCover).into(holder.thumbnail);
        } else if (bean.thumbnails != null && !bean.thumbnails.isEmpty()) {
            Glide.with(fragment.getContext()).load(bean.thumbnails.get(0)).into(holder.thumbnail);
        }
        holder.titleView.setText(bean.title);
        // A new listener is created on each bind and captures this position's bean, so a recycled
        // holder opens the theme it currently shows.
        holder.thumbnail.setOnClickListener(new ThemeItemClickListener(this, bean));
    }


    @Override
    public int getItemCount() {
        return fragment.favorites.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FavoriteViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
