/*
 * Opens ThemeDetailActivity for one theme, passing the adapter's tag and the theme's package name,
 * and starts it for a result with request code 4 from the adapter fragment's activity.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.ThemeDetailActivity;
import com.zenrinor.launcher.theme.bean.ThemeBean;

class ThemeClickListener implements View.OnClickListener {
    final ThemeAdapter adapter;
    final ThemeBean bean;

    ThemeClickListener(ThemeAdapter adapter, ThemeBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ThemeDetailActivity.class);
        intent.putExtra("tag", adapter.tag);
        intent.putExtra("pkgName", bean.pkgName);
        ActivityLauncher.startActivityForResult(adapter.fragment.getActivity(), intent, 4);
    }
}
