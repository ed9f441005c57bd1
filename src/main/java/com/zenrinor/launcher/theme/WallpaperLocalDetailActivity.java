/*
 * Loads the local wallpaper list once and shows it in a pager, one page per wallpaper. The page to
 * open first is found by matching the "wallpaperId" extra against each wallpaper's id. The toolbar
 * has no title and a transparent background, so it shows over the image and offers only the back
 * arrow.
 */
package com.zenrinor.launcher.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.adapter.WallpaperFragmentAdapter;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;

import java.util.List;

/**
 * Pager over the local wallpapers, one ThemeDetailFragment each (set, preview, favourite,
 * delete); "wallpaperId" picks the first page.
 */
public class WallpaperLocalDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_detail_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        // Transparent so the page's image shows through under the back arrow.
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        List<WallpaperBean> wallpapers = WallpaperDao.getInstance(this).getLocalWallpapers();
        String wallpaperId = getIntent().getStringExtra("wallpaperId");
        // Stays 0 when the extra is absent or matches no wallpaper, so the pager opens on the
        // first one.
        int position = 0;
        // Linear search, stopping at the first match; with ids [a, b, c] and extra "b", position
        // becomes 1.
        for (int i = 0; i < wallpapers.size(); i++) {
            if (wallpapers.get(i).id.equals(wallpaperId)) {
                position = i;
                break;
            }
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(new WallpaperFragmentAdapter(getSupportFragmentManager(), wallpapers));
        // Set after the adapter, since ViewPager has no pages to move to before that.
        viewPager.setCurrentItem(position);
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
