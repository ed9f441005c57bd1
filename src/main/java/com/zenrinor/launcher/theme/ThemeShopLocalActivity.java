/*
 * Shows a tabbed pager under a toolbar whose up arrow closes the screen. Subclasses change only
 * the title and the tab adapter by overriding titleId and createTabs, and onCreate calls each of
 * them once. The "theme" extra is read only after the adapter is set, so it can select an existing
 * page.
 */
package com.zenrinor.launcher.theme;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.adapter.ResourceTabsAdapter;

/**
 * The local shop: the tabs local wallpapers, themes and icon packs. Extra "theme" is the tab to
 * open (0 wallpaper, 1 theme, 2 icon pack). ThemeShopFavoriteActivity is the same screen with
 * other tabs.
 */
public class ThemeShopLocalActivity extends AppCompatActivity {

    ViewPager viewPager;

    /**
     * Title resource, read by onCreate once the support action bar exists.
     */
    int titleId() {
        return R.string.theme_title_local;
    }

    /**
     * Adapter for the tabs, built once in onCreate with the support fragment manager.
     */
    PagerAdapter createTabs() {
        return new ResourceTabsAdapter(getSupportFragmentManager(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_shop_tabs_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the title and
        // up arrow must be set after that call.
        getSupportActionBar().setTitle(titleId());
        viewPager = (ViewPager) findViewById(R.id.container);
        viewPager.setAdapter(createTabs());
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // Missing extra means tab 0; ViewPager clamps an index past the last tab to the last one.
        viewPager.setCurrentItem(getIntent().getIntExtra("theme", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow only finishes this activity, returning to whatever started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
