/*
 * Opens the detail screen for one local wallpaper cell. It starts WallpaperLocalDetailActivity
 * through ActivityLauncher, with the wallpaper's id under "wallpaperId" and "detailFrom" set to 1.
 * It reaches the owning fragment's context through the adapter. The bean is captured when the cell
 * is bound, so a click opens the wallpaper bound at that time.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.WallpaperLocalDetailActivity;
import com.zenrinor.launcher.theme.bean.WallpaperBean;

class WallpaperLocalItemClickListener implements View.OnClickListener {
    final WallpaperLocalAdapter adapter;
    final WallpaperBean bean;

    WallpaperLocalItemClickListener(WallpaperLocalAdapter wallpaperLocalAdapter, WallpaperBean wallpaperBean) {
        this.adapter = wallpaperLocalAdapter;
        this.bean = wallpaperBean;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.owner.getContext(), WallpaperLocalDetailActivity.class);
        intent.putExtra("detailFrom", 1);
        intent.putExtra("wallpaperId", this.bean.id);
        ActivityLauncher.startActivity(this.adapter.owner.getContext(), intent);
    }
}
