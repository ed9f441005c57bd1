/*
 * Shows a swipeable pager of icon-pack detail pages, opened at the pack named by the pkgName
 * extra. The list comes from the IconPackDao: detailFrom 0 loads the packs for the tag extra, and
 * 1 loads favourites. Back and the toolbar home button both return the current page index as the
 * currentPosition result, so the caller can scroll its list to that page.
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
import com.zenrinor.launcher.theme.adapter.IconPackPagerAdapter;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.dao.IconPackDao;

import java.util.ArrayList;
import java.util.List;

public class IconPackDetailActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ViewPager viewPager;
    private IconPackDao themeData;
    private List<IconPackBean> iconPacks = new ArrayList<>();
    private IconPackPagerAdapter adapter;
    /**
     * 0 selects the tag-based list and 1 selects favourites; any other value leaves the pager
     * empty.
     */
    private int detailFrom;
    private String tag;

    /**
     * 根据包名获得该图标包在列表里显示的ViewPager的位置
     *
     * @return if not found, 0
     */
    private int findPositionByPkg(String pkgName) {
        // Linear search that returns the first index whose pkgName matches. An empty name, an
        // empty list or no match all give 0, the first page.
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

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        Intent intent = new Intent();
        intent.putExtra("currentPosition", viewPager.getCurrentItem());
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the version check.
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

        viewPager = (ViewPager) findViewById(R.id.vp_content);
        themeData = IconPackDao.getInstance(this);
        // intent参数
        Intent intent = getIntent();
        detailFrom = intent.getIntExtra("detailFrom", 0);
        tag = intent.getStringExtra("tag");
        List<IconPackBean> iconPackBeans = null;
        switch (detailFrom) {
            case 0:
                iconPackBeans = themeData.fetchIconPacks(tag, null, null, false);
                break;
            case 1:
                iconPackBeans = themeData.getFavorites();
                break;
        }
        // A null or empty fetch leaves iconPacks as an empty list rather than null, so the adapter
        // and the position search can still use it.
        if (iconPackBeans != null && iconPackBeans.size() > 0)
            iconPacks.addAll(iconPackBeans);
        int packageName = findPositionByPkg(intent.getStringExtra("pkgName"));
        adapter = new IconPackPagerAdapter(getSupportFragmentManager(), iconPacks);
        viewPager.setAdapter(adapter);
        // setCurrentItem runs after setAdapter, so the pager has pages to move to.
        viewPager.setCurrentItem(packageName);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home goes through onBackPressed, so this exit also reports currentPosition.
            case android.R.id.home:
                onBackPressed();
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
        Analytics.trackPage("icon_pack_detail_page");
        super.onResume();
    }

}
