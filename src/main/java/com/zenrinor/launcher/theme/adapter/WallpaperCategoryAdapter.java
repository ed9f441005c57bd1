/*
 * Lays wallpaper categories out in rows of `spanCount` cells, so each adapter item is one row and
 * not one category. Cell `column` of row `position` shows category `position * spanCount +
 * column`. Cells past the end of the list are hidden. Each image cell gets its icon loaded through
 * Glide and a click listener tied to its category.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.WallpaperCategoryBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;

import java.util.List;

public class WallpaperCategoryAdapter extends RecyclerView.Adapter {

    private WallpaperDao themeManager;

    /**
     * Cells per row. `bindItemHolder` indexes `holder.imageViews` and `holder.titleViews` by
     * column, so the holder must have at least this many of each.
     */
    private int spanCount = 2;

    final Context context;

    private List<WallpaperCategoryBean> categories;

    private String tabName;
    Fragment fragment;

    public WallpaperCategoryAdapter(Fragment fragment, String tabName, List<WallpaperCategoryBean> categories) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        this.categories = categories;
        this.tabName = tabName;
        themeManager = WallpaperDao.getInstance(context);
    }

    public WallpaperCategoryViewHolder createItemHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.wallpaper_category_recycler_item, parent, false);
        return new WallpaperCategoryViewHolder(this, view);
    }

    public void bindItemHolder(final WallpaperCategoryViewHolder holder, final int position) {
        for (int column = 0; column < spanCount; column++) {
            // Row-major mapping: with two columns, row 1 column 1 reads category 3.
            int index = position * spanCount + column;
            ((View) holder.imageViews.get(column).getParent()).setVisibility(index < categories.size() ? View.VISIBLE : View.INVISIBLE);
            if (index >= categories.size()) {
                break;
            }
            WallpaperCategoryBean wallpaper = this.categories.get(index);
            ImageView imgView = holder.imageViews.get(column);
            if (!TextUtils.isEmpty(wallpaper.iconUrl)) {
                Glide.with(context).load(wallpaper.iconUrl).into(imgView);
            } else {
                // Clearing the Glide request and the drawable keeps a recycled cell from showing
                // an earlier category's icon or receiving a late load.
                Glide.clear(imgView);
                imgView.setImageDrawable(null);
            }
            imgView.setOnClickListener(new WallpaperCategoryClickListener(this, wallpaper));
            holder.titleViews.get(column).setText(wallpaper.category);
        }
    }

    @Override
    public int getItemCount() {
        // Ceiling division gives the row count: 5 categories give (5 + 1) / 2 = 3 rows, the last
        // with one cell. A null list gives 0 rows.
        return this.categories != null ? (this.categories.size() + spanCount - 1) / spanCount : 0;
    }

    @Override
    public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((WallpaperCategoryViewHolder) holder, position);
    }

    @Override
    public android.support.v7.widget.RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }
}
