/*
 * Click handler for one icon-pack cover. It opens IconPackDetailActivity with the adapter's tag
 * and the pack's package name as extras, started through ActivityLauncher from the fragment's
 * activity with the value 4.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.iconpack.IconPackDetailActivity;

class IconPackClickListener implements View.OnClickListener {
	final IconPackAdapter adapter;
	final IconPackBean iconPack;
	
	IconPackClickListener(IconPackAdapter adapter, IconPackBean iconPack) {
		this.adapter = adapter;
		this.iconPack = iconPack;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, IconPackDetailActivity.class);
		intent.putExtra("tag", adapter.tag);
		intent.putExtra("pkgName", iconPack.pkgName);
		ActivityLauncher.startActivity(adapter.fragment.getActivity(), intent, 4);
	}
}
