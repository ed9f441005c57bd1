/*
 * A screen with a toolbar and a two-column grid of live wallpapers. The adapter is set on the
 * RecyclerView before loadWallpapers fills it. start() opens the screen from another activity, and
 * the toolbar's up arrow finishes it.
 */
package com.zenrinor.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.adapter.WallpaperAdapter;

/**
 * Lists the device's live wallpaper services (WallpaperAdapter); a tap opens the system's live
 * wallpaper screen for it.
 */
public class LiveWallpaperActivity extends AppCompatActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, LiveWallpaperActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_wallpaper_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar's bar only after setSupportActionBar, so this
        // order is needed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.theme_title_live_wallpaper);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        WallpaperAdapter adapter = new WallpaperAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.loadWallpapers();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up just finishes, returning to whatever started this screen rather than to a declared
        // parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
