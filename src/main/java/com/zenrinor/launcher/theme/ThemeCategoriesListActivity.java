/*
 * Shows one theme category. onCreate reads the "categories" extra, uses it as the toolbar title
 * and places the fragment from createList in R.id.content. When a screen started with request code
 * 4 returns OK, its currentPosition extra is halved into a row and the list scrolls there.
 * createList must run before scrollList, which uses the fragment that createList stores.
 */
package com.zenrinor.launcher.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.fragment.ThemeCategoryFragment;

/**
 * The themes of one category ("categories" extra, also the title), in ThemeCategoryFragment.
 * WallpaperCategoriesListActivity is the same screen with another list.
 */
public class ThemeCategoriesListActivity extends AppCompatActivity {

    private ThemeCategoryFragment fragment;

    /** The list of the category's items. */
    Fragment createList(String category) {
        // Stores the fragment as well as returning it, so scrollList can reach it later.
        return fragment = ThemeCategoryFragment.newInstance(category);
    }

    /** Scrolls the list to the given row. */
    void scrollList(int row) {
        fragment.scrollTo(row);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_list_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A missing extra leaves category null, which is then passed on both as the title and to
        // the fragment.
        String category = getIntent().getStringExtra("categories");
        getSupportActionBar().setTitle(category);
        getSupportFragmentManager().beginTransaction().replace(R.id.content, createList(category)).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            // Integer halving turns the position into a row, e.g. position 5 gives row 2; a
            // missing extra gives row 0.
            scrollList(data.getIntExtra("currentPosition", 0) / 2);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
