/*
 * Click handler for one wallpaper category. It opens WallpaperCategoriesListActivity with
 * detailFrom 0 and the category's category and id fields as extras, started through
 * ActivityLauncher from the owning adapter's fragment's activity.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.WallpaperCategoriesListActivity;
import com.zenrinor.launcher.theme.bean.WallpaperCategoryBean;

class WallpaperCategoryClickListener implements View.OnClickListener {
	final WallpaperCategoryAdapter owner;
	final WallpaperCategoryBean category;
	
	WallpaperCategoryClickListener(WallpaperCategoryAdapter owner, WallpaperCategoryBean category) {
		this.owner = owner;
		this.category = category;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.context, WallpaperCategoriesListActivity.class);
		intent.putExtra("detailFrom", 0);
		intent.putExtra("categories", category.category);
		intent.putExtra("id", category.id);
		ActivityLauncher.startActivity(owner.fragment.getActivity(), intent);
	}
}
