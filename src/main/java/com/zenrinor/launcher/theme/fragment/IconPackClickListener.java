/*
 * Opens the local detail screen for one icon pack when its preview is tapped, sending the pack's
 * package name to that screen.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.iconpack.IconPackLocalDetailActivity;

class IconPackClickListener implements View.OnClickListener{
    final IconPackLocalAdapter adapter;
    final IconPackBean bean;
    IconPackClickListener(IconPackLocalAdapter adapter, IconPackBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.activity, IconPackLocalDetailActivity.class);
        // The detail activity reads the pack to show from the "pkgName" extra, so this key has to
        // match the one it looks up.
        intent.putExtra("pkgName", bean.pkgName);
        adapter.fragment.startActivity(intent);

    }
}
