/*
 * RecyclerView adapter for the local theme grid of ThemeTabContentFragment. It reads the
 * fragment's themes list directly on each count and bind, so after the fragment replaces that list
 * it must call notifyDataSetChanged, which reloadThemes does. Each cell shows a Glide thumbnail,
 * the title, a favorite mark and a select cover for the theme that ThemeManager reports as
 * current. A tap on the thumbnail goes to ThemeItemClickListener2.
 */
package com.zenrinor.launcher.theme.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.ThemeBean;

class LocalThemeAdapter extends RecyclerView.Adapter {

    final ThemeTabContentFragment fragment;

    LocalThemeAdapter(ThemeTabContentFragment fragment){
        this.fragment = fragment;
    }


    public LocalThemeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LocalThemeViewHolder(LayoutInflater.from(this.fragment.getContext()).inflate(R.layout.theme_local_item, parent, false));
    }

    public void bindItemHolder(LocalThemeViewHolder holder, int position) {
        ThemeBean theme = (ThemeBean) this.fragment.themes.get(position);

        // thumbnail(0.25f) first shows the same file at a quarter of its size while the full image
        // loads.
        Glide.with(this.fragment.activity).load(theme.thumbnailLocalPath).thumbnail(0.25f).into(holder.iconView);

        // Only the theme whose pkgName equals the current package gets the cover. Every other cell
        // is set back to INVISIBLE, so a recycled holder does not keep an old cover.
        if (theme.pkgName.equals(this.fragment.themeManager.getCurrentPackage())) {
            holder.selectCover.setVisibility(View.VISIBLE);
        } else {
            holder.selectCover.setVisibility(View.INVISIBLE);
        }
        holder.titleView.setText(theme.title);
        if (theme.isFavorite) {
            holder.favoriteIcon.setVisibility(View.VISIBLE);
        } else {
            holder.favoriteIcon.setVisibility(View.INVISIBLE);
        }
        // A new listener is built on each bind and keeps the bound position and bean, so position
        // 0 always gets the first theme's special handling.
        holder.iconView.setOnClickListener(new ThemeItemClickListener2(this, position, theme));
    }

    @Override
    public int getItemCount() {
        return this.fragment.themes.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so they do not follow a theme when the list order changes.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemHolder((LocalThemeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemHolder(parent, viewType);
    }
}
