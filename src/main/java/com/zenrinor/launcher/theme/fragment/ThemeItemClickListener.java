/*
 * Opens ThemeDetailActivity for one favorite theme, passing its pkgName and detailFrom 2, using
 * the favorites fragment's context reached through the adapter.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.theme.ThemeDetailActivity;
import com.zenrinor.launcher.theme.bean.ThemeBean;

class ThemeItemClickListener implements View.OnClickListener {

    final FavoriteThemeAdapter adapter;
    final ThemeBean theme;

    ThemeItemClickListener(FavoriteThemeAdapter outter, ThemeBean bean) {
        this.adapter = outter;
        this.theme = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getContext(), ThemeDetailActivity.class);
        intent.putExtra("detailFrom", 2);
        // Only the package name identifies the theme; the bean itself is not passed.
        intent.putExtra("pkgName", theme.pkgName);
        adapter.fragment.getContext().startActivity(intent);
    }
}
