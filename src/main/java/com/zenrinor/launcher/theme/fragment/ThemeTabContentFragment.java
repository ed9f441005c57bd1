/*
 * Shows the locally stored themes in a two-column grid, with an empty view when there are none.
 * Loading needs WRITE_EXTERNAL_STORAGE. onCreate requests it; a grant marks ThemeDao's local list
 * stale and reloads; every resume reloads if the permission is already granted. reloadThemes
 * replaces the themes list that LocalThemeAdapter reads, sets each favorite flag from the DAO and
 * notifies the adapter. activity and themeManager are shared with the adapter and its click
 * listener.
 */
package com.zenrinor.launcher.theme.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.PermissionUtils;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;

import java.util.ArrayList;
import java.util.List;

public class ThemeTabContentFragment extends BaseFragment {
    public Activity activity;
    private RecyclerView recyclerView;
    private LocalThemeAdapter adapter;
    ThemeManager themeManager;
    private View emptyView;
    private ThemeDao themeDao;
    /**
     * Starts empty so the adapter can return a count of 0 before the first reload. reloadThemes
     * replaces the whole list rather than changing it.
     */
    List<ThemeBean> themes = new ArrayList<ThemeBean>();

    public static ThemeTabContentFragment newInstance() {
        return new ThemeTabContentFragment();
    }

    /**
     * Uses emptyView and the adapter from onCreateView, so it must run after the view exists. The
     * adapter is created here only if it is missing.
     */
    public void reloadThemes() {
        this.themes = this.themeDao.getLocalThemes();
        if (this.adapter == null) {
            this.adapter = new LocalThemeAdapter(this);
        }
        for (ThemeBean theme : this.themes) {
            // Each theme's favorite state comes from its own DAO lookup, since the local list does
            // not supply it.
            theme.isFavorite = this.themeDao.isFavorite(theme.pkgName);
        }
        this.adapter.notifyDataSetChanged();
        if (this.themes.size() > 0) {
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        themeDao = ThemeDao.getInstance(getContext());
        themeManager = LauncherApp.getInstance(activity).getThemeManager();
        // the grant comes back to onRequestPermissionsResult (code 10)
        PermissionUtils.checkPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE", 10);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = View.inflate(activity, R.layout.theme_local_fragment, null);
        this.recyclerView = (RecyclerView) rootView.findViewById(R.id.theme_pager_local);

        // Two cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        this.adapter = new LocalThemeAdapter(this);
        recyclerView.setAdapter(this.adapter);

        emptyView = rootView.findViewById(R.id.empty_list);

        return rootView;
    }

    public void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // 0 is PackageManager.PERMISSION_GRANTED. On a grant the DAO is marked stale
                // before the reload; on a denial the list stays as it was.
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.themeDao.setLocalStale(true);
                    reloadThemes();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public void onResume() {
        super.onResume();
        // Same check against 0. Without the grant, nothing is reloaded on resume.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            reloadThemes();
        }
    }

    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            Analytics.sendPageView("theme_local_list_page");
        }
    }

}
