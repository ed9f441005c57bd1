/*
 * Shows theme categories two per RecyclerView row, with an icon and label in each half. Row p
 * covers categories 2p and 2p+1, so getItemCount rounds up, and tapping an icon opens that
 * category's list through CategoryClickListener.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.ThemeCategoryBean;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Fragment fragment;
    Context context;
    private String tag;
    private List<ThemeCategoryBean> categories;

    public CategoryAdapter(Fragment fragment, String tag, List<ThemeCategoryBean> categories) {
        this.fragment = fragment;
        context = fragment.getContext();
        this.tag = tag;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(this, LayoutInflater.from(context).inflate(R.layout.theme_categories_recycler_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Example: 5 categories give 3 rows; row 2 holds category 4 on the left, and the right
        // half (index 5) is hidden before the loop stops.
        for (int i = 0; i < 2; i++) {
            int truePosition = position * 2 + i;
            ((View) ((CategoryViewHolder) holder).icons.get(i).getParent()).setVisibility(truePosition < categories.size() ? View.VISIBLE : View.INVISIBLE);
            if(truePosition >= categories.size()) {
                break;
            }
            final ThemeCategoryBean bean = categories.get(truePosition);
            CategoryViewHolder tag = (CategoryViewHolder) holder;
            TextView category = tag.labels.get(i);
            category.setText(bean.category);
            ImageView image = tag.icons.get(i);
            // The icon is loaded only when a URL is present. Otherwise the image view is cleared.
            if (!TextUtils.isEmpty(bean.iconUrl)) {
                Glide.with(context).load(bean.iconUrl).into(image);
            } else {
                // Clearing cancels any pending load into this recycled view so an earlier
                // category's image cannot land on it.
                Glide.clear(image);
                image.setImageDrawable(null);
            }
            // A new listener per bind captures the current bean, so a recycled view opens the
            // category it now shows.
            image.setOnClickListener(new CategoryClickListener(this, bean));
        }
    }

    @Override
    public int getItemCount() {
        return categories != null ? (categories.size() + 1) / 2 : 0;
    }
}
