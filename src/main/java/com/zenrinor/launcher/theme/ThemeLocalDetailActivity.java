package com.zenrinor.launcher.theme;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.graphics.Color;
import android.view.MenuItem;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;

import java.util.List;

/**
 * Pager over the local themes, one ThemePreviewFragment each; "pkgName" picks the first page.
 */
public class ThemeLocalDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_detail_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.theme_ic_arrow_back_white_24dp);
        toolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        List<ThemeBean> themes = ThemeDao.getInstance(this).getLocalThemes();
        String pkgName = getIntent().getStringExtra("pkgName");
        int position = 0;
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).pkgName.equals(pkgName)) {
                position = i;
                break;
            }
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.setAdapter(new ThemePagerAdapter(this, getSupportFragmentManager(), themes));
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
