/*
 * Hosts the online wallpaper browser: a tabbed pager of wallpaper lists under a toolbar with a
 * navigation drawer. Four drawer items are handed to NavigationUtil, and the toolbar download
 * action opens the local theme shop. When a result with request code 4 arrives, the page index it
 * carries is halved and used to scroll the visible list fragment. On destroy, the activity cancels
 * the network requests tagged with its class name and clears Glide's memory cache.
 */
package com.zenrinor.launcher.theme;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.customview.ThemeTabLayout;
import com.zenrinor.launcher.notification.push.NotificationUtils;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.adapter.WallpaperTabPagerAdapter;
import com.zenrinor.launcher.theme.download.NavigationUtil;
import com.zenrinor.launcher.theme.fragment.WallpaperOnlineFragment2;
import com.zenrinor.launcher.util.VolleyHelper;

public class WallpaperOnlineActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    ViewPager viewPager;
    WallpaperTabPagerAdapter pagerAdapter;
    private int currentPosition;
    private Toolbar toolbar;
    private NavigationView navigationView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cast below assumes tabs 0 and 1 hold WallpaperOnlineFragment2 lists, so results are
        // ignored on other tabs.
        if (requestCode == 4 && resultCode == RESULT_OK
                && viewPager.getCurrentItem() < 2) {
            // The detail screen sends its page index as "currentPosition"; it is halved before
            // scrolling, so page 7 scrolls to position 3.
            currentPosition = data.getExtras().getInt("currentPosition", 0);
            WallpaperOnlineFragment2 fragment = (WallpaperOnlineFragment2)pagerAdapter.
                    getFragment(viewPager.getCurrentItem());
            // Scrolling is skipped when the adapter has no fragment for the current tab.
            if (fragment != null) {
                fragment.scrollToPosition(currentPosition/2);
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // An open drawer takes the back press first, so the activity closes only when the drawer
        // is already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.theme_title_wallpaper));

        ThemeTabLayout tabLayout = (ThemeTabLayout) findViewById(R.id.tabs);

        viewPager = (ViewPager) findViewById(R.id.container);
        pagerAdapter =
                new WallpaperTabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new WallpaperOnlinePageListener(this));
        // Runs after setAdapter, so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Each time this screen is created, the stored wallpaper size is set to 0 and any
        // wallpaper notification is cancelled.
        LauncherPreference.getInstance().setWallpaperSize(0);
        NotificationUtils.cancelWallpaperNotification(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_online_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancels only Volley requests tagged with this class's simple name, so any request that
        // should stop here must use that tag.
        VolleyHelper.cancelAll(this.getClass().getSimpleName());
        Glide.get(this).clearMemory();
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_theme:
            case R.id.nav_icon_pack:
            case R.id.nav_local:
            case R.id.nav_favorite:
                NavigationUtil.openNavTarget(this, item.getItemId());
                break;
            default:
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer closes for every selection, including items not handled above.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_download) {
            Intent intent = new Intent(this, ThemeShopLocalActivity.class);
            // The "theme" extra is 0 when the shop is opened from this screen.
            intent.putExtra("theme", 0);
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks the drawer item at index 1 on every resume, so the highlight comes back after
        // returning from other screens; this depends on that item's place in the drawer menu.
        navigationView.getMenu().getItem(1).setChecked(true);
    }
}
