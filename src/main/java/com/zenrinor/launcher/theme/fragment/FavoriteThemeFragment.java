/*
 * Shows the user's favorite themes in a two-column grid backed by ThemeDao. onCreateView builds
 * the grid and FavoriteThemeAdapter. onResume then reloads favorites from the store on each
 * return, so changes made elsewhere appear without a restart, and it toggles an empty-list view.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;

import java.util.ArrayList;
import java.util.List;

public class FavoriteThemeFragment extends BaseFragment {


    /**
     * Package-private so FavoriteThemeAdapter can read it; onResume replaces the reference rather
     * than refilling this list.
     */
    List<ThemeBean> favorites = new ArrayList<>();
    private ThemeDao favoriteStore;
    private FavoriteThemeAdapter adapter;
    private View emptyView;

    public static FavoriteThemeFragment newInstance() {
        FavoriteThemeFragment fragment = new FavoriteThemeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        favoriteStore = ThemeDao.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_favorite_fragment, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new FavoriteThemeAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_list);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        favorites = favoriteStore.getFavorites();
        adapter.notifyDataSetChanged();
        // A null or empty result shows the empty_list view in place of the grid.
        if (favorites == null || favorites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // The page event is logged only when the fragment becomes the visible page, not when it is
        // hidden.
        if (menuVisible) {
            Analytics.logEvent("theme_favorite_list_page");
        }
    }

}
