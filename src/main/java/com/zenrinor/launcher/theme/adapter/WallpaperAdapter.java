/*
 * Lists installed live wallpapers in a RecyclerView. loadWallpapers clears the list, queries the
 * services that answer the WallpaperService action along with their metadata, and hands them to
 * WallpaperLoadTask on the thread pool; each bound row shows a preview or the app icon plus the
 * label, and opens the wallpaper through LiveWallpaperClickListener.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperViewHolder2> {
    final Context context;
    private final LayoutInflater inflater;
    private final PackageManager packageManager;
    List<WallpaperItem> items;

    public WallpaperAdapter(final Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        packageManager = this.context.getPackageManager();
        items = new ArrayList<WallpaperItem>();
    }

    @Override
    public WallpaperViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return createWallpaperViewHolder(parent, viewType);
    }

    public WallpaperViewHolder2 createWallpaperViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperViewHolder2(this, inflater.inflate(R.layout.wallpaper_live_wallpaper_item, parent, false));
    }

    @Override
    public void onBindViewHolder(WallpaperViewHolder2 holder, int position) {
        bindWallpaperViewHolder(holder, position);
    }

    public void bindWallpaperViewHolder(WallpaperViewHolder2 tag, int pos) {
        final WallpaperItem w = items.get(pos);
        // The preview field is read only after loadPreview has run with the row view.
        w.loadPreview(tag.itemView);

        // Without a preview the wallpaper app's icon stands in and the extra icon view is shown;
        // with one, that view is hidden again, which recycled rows need.
        if (w.preview != null) {
            tag.image.setImageDrawable(w.preview);
            tag.icon.setVisibility(View.GONE);
        } else {
            tag.image.setImageDrawable(w.info.loadIcon(packageManager));
            tag.icon.setVisibility(View.VISIBLE);
        }

        tag.label.setText(w.info.loadLabel(packageManager));
        // A new listener per bind ties the row to the item it now shows.
        tag.rootView.setOnClickListener(new LiveWallpaperClickListener(this, w));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void loadWallpapers() {
        // Clearing and notifying first empties the view before the asynchronous load starts.
        items.clear();
        notifyDataSetChanged();
        // Load installed live wallpapers
        final List<ResolveInfo> live = packageManager.queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE),
                PackageManager.GET_META_DATA);

        // With no live wallpapers found, no task starts and the list stays empty.
        if (live != null && live.size() > 0) {
            WallpaperLoadTask loadTask = new WallpaperLoadTask(this, context);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, live);
        }
    }
}
