package com.zenrinor.launcher.theme;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.adapter.ThemePagerAdapter;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.theme.download.AdLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over online themes, one ThemePageFragment each. "detailFrom": 0 the list cached under
 * "tag", 2 the favourites, 3 the recommended list cached under "tag". "pkgName" picks the first
 * page. Back returns the page index as "currentPosition".
 */
public class ThemeDetailActivity extends AppCompatActivity implements InterstitialAdListener {

    private ViewPager viewPager;
    private final List<ThemeBean> themes = new ArrayList<ThemeBean>();
    private InterstitialAd interstitialAd;

    private int getPositionByPackage(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            for (int i = 0; i < themes.size(); i++) {
                if (pkgName.equals(themes.get(i).pkgName)) {
                    return i;
                }
            }
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_detail_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        Intent intent = getIntent();
        ThemeDao dao = ThemeDao.getInstance(this);
        String tag = intent.getStringExtra("tag");
        List<ThemeBean> list = null;
        switch (intent.getIntExtra("detailFrom", 0)) {
            case 0:
            case 3:
                list = dao.fetchThemes(tag, null, null, false);
                break;
            case 2:
                list = dao.getFavorites();
                break;
            default:
        }
        if (list != null) {
            themes.addAll(list);
        }
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(new ThemePagerAdapter(getSupportFragmentManager(), themes));
        viewPager.setCurrentItem(getPositionByPackage(intent.getStringExtra("pkgName")));
    }

    /** Shows the interstitial loaded by loadAd; false when none was loaded. */
    public boolean showAd() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            return true;
        }
        return false;
    }

    public void loadAd() {
        interstitialAd = new InterstitialAd(this, AdLoader.themeAdPlacement);
        interstitialAd.setAdListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("currentPosition", viewPager.getCurrentItem());
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        Glide.get(this).clearMemory();
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        interstitialAd.loadAd();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}
