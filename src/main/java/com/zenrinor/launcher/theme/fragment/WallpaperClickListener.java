/*
 * Click handler for one favorite tile: it opens WallpaperDetailActivity through ActivityLauncher,
 * with "detailFrom" set to 2 and the tile's wallpaper id, using the context of the adapter's
 * fragment. The wallpaper is captured when the tile is bound.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.WallpaperDetailActivity;
import com.zenrinor.launcher.theme.bean.WallpaperBean;

class WallpaperClickListener implements View.OnClickListener {
    final FavoriteWallpaperAdapter adapter;
    final WallpaperBean wallpaper;

    WallpaperClickListener(FavoriteWallpaperAdapter adapter, WallpaperBean wallpaper) {
        this.adapter = adapter;
        this.wallpaper = wallpaper;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getContext(), WallpaperDetailActivity.class);
        intent.putExtra("detailFrom", 2);
        intent.putExtra("wallpaperId", wallpaper.id);
        ActivityLauncher.startActivity(adapter.fragment.getContext(), intent);
    }
}
