/*
 * Feeds the favorites grid. Each cell shows one entry of the owning fragment's favorites list,
 * read live through the fragment, with a thumbnail and a title. A tap on the thumbnail opens that
 * pack's detail screen through IconPackClickListener2.
 */
package com.zenrinor.launcher.theme.fragment;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.download.IconPackPreviewRenderer;

class FavoriteIconPackAdapter extends RecyclerView.Adapter<IconPackViewHolder2> {

  final IconPackTabFragment owner;

  FavoriteIconPackAdapter(IconPackTabFragment fragment) {
    super();
    this.owner = fragment;

  }

  @Override public void onBindViewHolder(IconPackViewHolder2 iconPackViewHolder2, int position) {
    bindHolder(iconPackViewHolder2, position);
  }

  /**
   * Ids are the positions themselves, so an id does not follow a pack when the list changes.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public IconPackViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public IconPackViewHolder2 createHolder(ViewGroup parent, int viewType) {
    return new IconPackViewHolder2(
        LayoutInflater.from(owner.getContext()).inflate(R.layout.theme_favorite_item, parent, false));
  }

  public void bindHolder(IconPackViewHolder2 holder, int position) {
    final IconPackBean theme = owner.favorites.get(position);
    // The thumbnail comes from the local file path first, then the first remote thumbnail URL, and
    // only then from a preview rendered from the installed package.
    if (!TextUtils.isEmpty(theme.thumbnailLocalPath)) {
      Glide.with(owner.getContext()).load(theme.thumbnailLocalPath).into(holder.icon);
    } else if (theme.thumbnails != null && theme.thumbnails.size() > 0) {
      Glide.with(owner.getContext()).load(theme.thumbnails.get(0)).into(holder.icon);
    } else {
      int appIconSize = ActivityLauncher.dpToPx(72.0F, owner.metrics);

      // Half the screen width, e.g. 540 px on a 1080 px wide display, which suits the two-column
      // grid.
      int previewImageWidth = owner.metrics.widthPixels / 2;
      int previewHeight = ActivityLauncher.dpToPx(320.0F, owner.metrics);
      Bitmap bitmap = IconPackPreviewRenderer.getAppIconBitmap(owner.getContext(), theme.pkgName,
          appIconSize, previewImageWidth, previewHeight);
      holder.icon.setImageBitmap(bitmap);
    }
    holder.title.setText(theme.title);
    // Each bind creates a new listener that captures this position's bean, so a recycled holder
    // opens the right pack.
    holder.icon.setOnClickListener(new IconPackClickListener2(this, theme));
  }

  @Override public int getItemCount() {
    return owner.favorites.size();
  }
}
