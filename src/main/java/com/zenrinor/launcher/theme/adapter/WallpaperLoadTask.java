package com.zenrinor.launcher.theme.adapter;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the live wallpaper items, sorted by label, off the main thread and hands them to the
 * adapter.
 */
class WallpaperLoadTask extends AsyncTask<List<ResolveInfo>, Void, List<WallpaperItem>> {
    final WallpaperAdapter adapter;
    final Context context;

    WallpaperLoadTask(WallpaperAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    protected List<WallpaperItem> doInBackground(List<ResolveInfo>... params) {
        List<ResolveInfo> services = new ArrayList<ResolveInfo>(params[0]);
        Collections.sort(services, new LabelComparator(this, context.getPackageManager()));
        List<WallpaperItem> items = new ArrayList<WallpaperItem>();
        for (ResolveInfo service : services) {
            WallpaperInfo info = null;
            try {
                info = new WallpaperInfo(context, service);
            } catch (Exception e) {
                // a service without valid wallpaper meta-data is listed with its icon only
            }
            items.add(new WallpaperItem(service, info));
        }
        return items;
    }

    @Override
    protected void onPostExecute(List<WallpaperItem> items) {
        adapter.items.clear();
        adapter.items.addAll(items);
        adapter.notifyDataSetChanged();
    }
}
