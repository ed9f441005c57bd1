/*
 * Fills a grid or list of locally installed icon packs from the owning fragment's iconPacks list.
 * For each row the adapter picks a preview image, marks the pack that the theme manager reports as
 * current, shows a favorite badge and attaches a click listener that opens the detail screen. The
 * adapter holds no data of its own: every read goes through the fragment, so the fragment must
 * fill iconPacks and call notify methods after changing it.
 */
package com.zenrinor.launcher.theme.fragment;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.download.IconPackPreviewRenderer;

class IconPackLocalAdapter extends RecyclerView.Adapter{
    final IconPackLocalFragment fragment;
    IconPackLocalAdapter(IconPackLocalFragment fragment) {
        this.fragment = fragment;
    }

    public IconPackViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the parent's layout params,
        // while RecyclerView still adds the view itself.
        View item = LayoutInflater.from(fragment.getContext()).inflate(R.layout.theme_local_item, parent, false);
        return new IconPackViewHolder(item);
    }

    public void bindItemView(IconPackViewHolder viewHolder, int position) {
        IconPackBean bean = fragment.iconPacks.get(position);
        // Preview sources are tried in order: the first downloaded thumbnail URL, then a local
        // file path, then a bitmap drawn from the installed package. Glide loads the first two
        // asynchronously and also shows a quarter-size thumbnail while the full image loads.
        if (bean.thumbnails != null && bean.thumbnails.size() > 0) {
            Glide.with(fragment.activity)
                    .load(bean.thumbnails.get(0))
                    .thumbnail(0.25f)
                    .into(viewHolder.iconView);
        }
        else if(!TextUtils.isEmpty(bean.thumbnailLocalPath)){
            Glide.with(fragment.activity)
                    .load(bean.thumbnailLocalPath)
                    .thumbnail(0.25f)
                    .into(viewHolder.iconView);
        }else {
            // Runs synchronously on the bind thread. It passes 72dp in pixels, half the screen
            // width in pixels and 320dp in pixels, all taken from the fragment's display metrics.
            Bitmap bitmap = IconPackPreviewRenderer.getAppIconBitmap(fragment.getContext(), bean.pkgName,
                    ActivityLauncher.dpToPx(72.0f, fragment.metrics), fragment.metrics.widthPixels / 2, ActivityLauncher.dpToPx(320.0f, fragment.metrics));
            viewHolder.iconView.setImageBitmap(bitmap);
        }
        // Set on every bind because holders are recycled and may still carry settings from an
        // earlier row.
        viewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // pkgName must not be null here. INVISIBLE keeps the cover's layout space, so rows keep
        // the same size whether or not they are selected.
        if(bean.pkgName.equals(fragment.themeManager.getCurrentPackage())){
            viewHolder.selectCoverView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.selectCoverView.setVisibility(View.INVISIBLE);
        }
        viewHolder.titleView.setText(bean.title);
        if(bean.isFavorite){
            viewHolder.favoriteView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.favoriteView.setVisibility(View.INVISIBLE);
        }
        // A new listener is created on each bind so that it captures the bean for this position
        // rather than for a recycled one.
        viewHolder.iconView.setOnClickListener(new IconPackClickListener(this, bean));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before the fragment has
        // loaded anything.
        return fragment.iconPacks == null ? 0 : fragment.iconPacks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((IconPackViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

}
