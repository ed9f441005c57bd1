/*
 * Hosts the online icon-pack list fragment inside a navigation drawer with a toolbar. Drawer items
 * for other sections are passed to NavigationUtil, and the download action opens the local theme
 * shop. A result from a detail screen scrolls the list back toward the page last viewed. The
 * fragment is created in onCreate and kept in listFragment so that onActivityResult can reach it.
 */
package com.zenrinor.launcher.theme.iconpack;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.ThemeShopLocalActivity;
import com.zenrinor.launcher.theme.download.NavigationUtil;
import com.zenrinor.launcher.theme.fragment.IconPackOnlineFragment;

public class IconPackOnlineActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    private NavigationView navigationView;
    private IconPackOnlineFragment listFragment;
    /**
     * Last page index reported back by a detail screen.
     */
    private int currentPosition;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 4 with RESULT_OK is handled. The returned index is halved with integer
        // division before scrolling, so both 4 and 5 scroll to 2.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            currentPosition = bundle.getInt("currentPosition", 0);
            if (listFragment != null)
                listFragment.scrollToPosition(currentPosition / 2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_pack_online_activity_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.theme_icon_pack));
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // The toggle drives the toolbar's drawer icon, and syncState matches the icon to the
        // drawer's current open or closed state.
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // 设置fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        listFragment = new IconPackOnlineFragment();
        // The new fragment fills R.id.content, and listFragment keeps the reference that
        // onActivityResult uses.
        transaction.replace(R.id.content, listFragment);
        transaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.theme_online_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // nav_icon_pack is not among these cases, so choosing the current section only closes the
        // drawer. The drawer is closed after every selection.
        switch (id) {
            case R.id.nav_theme:
            case R.id.nav_wallpaper:
            case R.id.nav_local:
            case R.id.nav_favorite:
                NavigationUtil.openNavTarget(IconPackOnlineActivity.this, id);
                break;
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_download) {
            Intent intent = new Intent(this, ThemeShopLocalActivity.class);
            intent.putExtra("theme", 2);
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
        Analytics.trackPage("icon_pack_online_page");
        // Checks the drawer item at index 2 again on every resume, so that highlight is restored
        // on return from another screen.
        MenuItem menuItem = navigationView.getMenu().getItem(2);
        menuItem.setChecked(true);
    }


}
