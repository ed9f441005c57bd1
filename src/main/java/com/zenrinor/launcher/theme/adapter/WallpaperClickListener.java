/*
 * Click handler for one wallpaper thumbnail. It opens WallpaperDetailActivity with detailFrom 0,
 * the adapter's tag and the wallpaper's id, started through ActivityLauncher from the fragment's
 * activity with the value 4.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.WallpaperDetailActivity;
import com.zenrinor.launcher.theme.bean.WallpaperBean;

class WallpaperClickListener implements View.OnClickListener {
	final WallpaperOnlineAdapter adapter;
	final WallpaperBean wallpaper;
	
	WallpaperClickListener(WallpaperOnlineAdapter adapter, WallpaperBean wallpaper) {
		this.adapter = adapter;
		this.wallpaper = wallpaper;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, WallpaperDetailActivity.class);
		intent.putExtra("detailFrom", 0);
		intent.putExtra("tag", adapter.tag);
		intent.putExtra("wallpaperId", wallpaper.id);
		ActivityLauncher.startActivity(adapter.fragment.getActivity(), intent, 4);
	}
}
