/*
 * Tab that lists favorite wallpapers in a two-column grid backed by WallpaperDao. The store is
 * fetched in onCreate, the grid and empty view are built in onCreateView, and each onResume
 * reloads favorites, toggles the empty view and refreshes the adapter. The adapter reads the store
 * itself through the package-visible store field, so the local favorites list here only decides
 * the empty view.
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
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;

import java.util.List;

public class WallpaperTabFragment extends BaseFragment {
    WallpaperDao store;
    private View emptyView;
    private List<WallpaperBean> favorites;
    private FavoriteWallpaperAdapter adapter;

    public static WallpaperTabFragment newInstance() {
        WallpaperTabFragment fragment = new WallpaperTabFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store = WallpaperDao.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_favorite_fragment, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Two columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new FavoriteWallpaperAdapter(this);
        recyclerView.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_list);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume, so favorites added or removed on the detail screen show up when
        // the user returns.
        favorites = store.getFavorites();
        // A null or empty list shows the empty view; otherwise it is hidden.
        if (favorites == null || favorites.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // Needed because the adapter caches nothing; it recounts from the store only when told the
        // data changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            Analytics.trackPage("wallpaper_favorite_list_page");
        }
    }
}
