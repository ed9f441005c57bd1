/*
 * Shows a swipeable full-screen pager of wallpapers that starts at the one the caller picked.
 * onCreate reads the "detailFrom" extra to choose the source list: online wallpapers by tag, local
 * wallpapers, or favorites. It copies that list into the wallpapers field, finds the starting page
 * from the "wallpaperId" extra and binds the pager. For the online source it may also prepare an
 * interstitial ad for showAd, and it reloads the ad after each dismissal. On back, the current
 * page index is returned as the "currentPosition" result so the caller can scroll its own list to
 * match.
 */
package com.zenrinor.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.adapter.WallpaperPagerAdapter;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own interstitial listener, so ad load and dismiss callbacks arrive on this
 * activity.
 */
public class WallpaperDetailActivity extends AppCompatActivity implements InterstitialAdListener {

    private ViewPager viewPager;
    private WallpaperPagerAdapter adapter;
    /**
     * Backing list handed to the pager adapter; it starts empty and is filled once in onCreate.
     */
    private List<WallpaperBean> wallpapers = new ArrayList<>();
    private WallpaperDao wallpaperDataManager;
    /**
     * 0 means online by tag, 1 local, 2 favorites; any other value leaves the pager with no pages.
     */
    private int detailFrom;
    private String tag;
    private InterstitialAd interstitialAd;
    private Toolbar toolbar;

    /**
     * 根据传入的壁纸id获取viewpager的索引
     */
    private int getPositionById(String wallpaperId) {
        if (!TextUtils.isEmpty(wallpaperId) && wallpapers != null && wallpapers.size() != 0) {
            int length = wallpapers.size();
            for (int i = 0; i < length; i++) {
                WallpaperBean wallpaper = wallpapers.get(i);
                if (wallpaper.id.equals(wallpaperId)) {
                    return i;
                }
            }
        }
        // Falls back to the first page when the id is empty, the list is empty or no wallpaper
        // matches.
        return 0;
    }

    public void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, AdLoader.wallpaperAdPlacement);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {}

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Starts loading the next ad right away so a later showAd call can succeed again.
        interstitialAd.loadAd();
    }

    /** Shows the interstitial loaded by loadInterstitialAd; false when none was loaded. */
    public boolean showAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onAdLoaded(Ad ad) {}

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The page index is put into the result before super.onBackPressed so it is set while the
        // activity is still open; WallpaperOnlineActivity reads this "currentPosition" extra.
        intent.putExtra("currentPosition", viewPager.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.wallpaper_detail_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        wallpaperDataManager = WallpaperDao.getInstance(this);

        Intent intent = getIntent();
        detailFrom = intent.getIntExtra("detailFrom", 0);
        tag = intent.getStringExtra("tag");
        String wallpaperId;
        // This local variable shadows the field; a non-null result is copied into the field below,
        // so the adapter always gets a list.
        List<WallpaperBean> wallpapers = null;
        switch (detailFrom) {
            case 0:
                // Only the online source prepares an interstitial, and only when AdLoader reports
                // that the click limit is near.
                if(AdLoader.getInstance().isNearClickLimit()){
                    loadInterstitialAd();
                }
                wallpapers = wallpaperDataManager.fetchWallpapers(tag, null, null, null, false);
                break;
            case 1:
                wallpapers = wallpaperDataManager.getLocalWallpapers();
                break;
            case 2:
                wallpapers = wallpaperDataManager.getFavorites();
                break;
            default:
        }

        if (wallpapers != null) {
            this.wallpapers.addAll(wallpapers);
        }

        wallpaperId = intent.getStringExtra("wallpaperId");
        // Looked up after the list is filled, since an empty list always gives page 0.
        int position = getPositionById(wallpaperId);
        adapter = new WallpaperPagerAdapter(getSupportFragmentManager(), this.wallpapers);
        this.viewPager.setAdapter(adapter);
        this.viewPager.setCurrentItem(position);
        this.viewPager.setOnPageChangeListener(new WallpaperDetailPageListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
       // Returns true without inflating anything, so the menu has no items.
       return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(interstitialAd != null){
            // Releases the interstitial only when one was created, which only happens for the
            // online source.
            interstitialAd.destroy();
        }
        // Drops Glide's in-memory image cache when the pager closes.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onError(Ad ad, AdError e) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar back arrow goes through onBackPressed so the page index is returned
                // just as with the system back key.
                onBackPressed();
                break;
            default:
                break;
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
    }
}
