/*
 * Opens ThemeCategoriesListActivity for one category, passing its name under "categories" and its
 * id under "id", and starts it through ActivityLauncher from the adapter fragment's activity.
 */
package com.zenrinor.launcher.theme.adapter;

import android.content.Intent;
import android.view.View;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.theme.ThemeCategoriesListActivity;
import com.zenrinor.launcher.theme.bean.ThemeCategoryBean;

class CategoryClickListener implements View.OnClickListener {
    final CategoryAdapter adapter;
    final ThemeCategoryBean bean;

    CategoryClickListener(CategoryAdapter adapter, ThemeCategoryBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The intent uses the context the adapter captured from its fragment when it was built.
        Intent intent = new Intent(adapter.context, ThemeCategoriesListActivity.class);
        intent.putExtra("categories", bean.category);
        intent.putExtra("id", bean.id);
        ActivityLauncher.startActivity(adapter.fragment.getActivity(), intent);
    }
}
