/*
 * Shows the locally stored icon packs from the IconPackDao in a pager of detail pages, opened at
 * the pack named by the pkgName extra. The list is fetched once in onCreate and handed to
 * IconPackPagerAdapter together with this activity. No result is set, and the home button closes
 * the screen directly.
 */
package com.zenrinor.launcher.theme.iconpack;

import android.annotation.TargetApi;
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
import android.view.Window;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.dao.IconPackDao;

import java.util.ArrayList;
import java.util.List;

public class IconPackLocalDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private IconPackDao themeData;
    private List<IconPackBean> iconPacks = new ArrayList<>();
    /**
     * Holds the same list object as iconPacks, so the pager's page count follows that list.
     */
    private IconPackPagerAdapter pagerAdapter;

    /**
     * 根据包名获得该图标包在列表里显示的ViewPager的位置
     *
     * @return if not found, 0
     */
    private int findPositionByPkg(String pkgName) {
        // Returns the first matching index. A null or empty list, an empty name or no match all
        // give 0.
        if (TextUtils.isEmpty(pkgName)
                || iconPacks == null || iconPacks.size() == 0)
            return 0;

        int size = iconPacks.size();
        for (int i = 0; i < size; i++) {
            if (pkgName.equals(iconPacks.get(i).pkgName)) {
                return i;
            }
        }
        return 0;
    }

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        setContentView(R.layout.icon_pack_detail_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        themeData = IconPackDao.getInstance(this);
        // Replaces the initial empty list with the DAO's list. findPositionByPkg accepts null
        // here.
        iconPacks = themeData.getIconPacks();
        // intent参数
        Intent intent = getIntent();
        // The start page has to be found before the adapter and pager are set up, so that
        // setCurrentItem can move straight to it.
        int pkgDetail = findPositionByPkg(intent.getStringExtra("pkgName"));

        pagerAdapter = new IconPackPagerAdapter(this, getSupportFragmentManager(), iconPacks);
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(pkgDetail);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // finish() runs without setResult, so a caller waiting for a result receives
                // RESULT_CANCELED.
                finish();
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
        Analytics.trackPage("icon_pack_local_detail_page");
    }

}
