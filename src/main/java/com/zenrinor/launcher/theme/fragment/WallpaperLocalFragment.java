/*
 * Shows the wallpapers stored on the device in a two-column grid. A header above the grid holds a
 * local tab, which opens an image picker, and a live tab, which opens the live wallpaper screen.
 * The fragment asks for external storage write access when it is created. It refreshes the grid
 * only when that access is granted, both on resume and right after the grant arrives. A picked
 * image goes to CropActivity. The grid's data lives in the WallpaperDao instance, and
 * WallpaperLocalAdapter reads it directly.
 */
package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.PermissionUtils;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.theme.LiveWallpaperActivity;
import com.zenrinor.launcher.theme.crop.CropActivity;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;

public class WallpaperLocalFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerViewHeader header;
    /**
     * Package-visible because WallpaperLocalAdapter reads the local list and favorite state from
     * it on every count and bind.
     */
    WallpaperDao themeRepository;
    private View emptyView;
    private TextView localTab;
    private TextView liveTab;
    private WallpaperLocalAdapter adapter;
    private View rootView;

    /**
     * Stores position in the arguments bundle under "position".
     */
    public static WallpaperLocalFragment newInstance(int position) {
        WallpaperLocalFragment wallpaperFavoriteFragment = new WallpaperLocalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        wallpaperFavoriteFragment.setArguments(bundle);

        return wallpaperFavoriteFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate, before onActivityCreated builds the adapter that reads from it.
        themeRepository = WallpaperDao.getInstance(getContext());
        // the grant comes back to onRequestPermissionsResult (code 10)
        PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews, which runs later from onActivityCreated, looks up its
        // child views here.
        rootView = inflater.inflate(R.layout.wallpaper_local_fragment, null);
        return rootView;
    }

    private void initViews() {
        RecyclerView listView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        // Two columns: items 0 and 1 share the first row, items 2 and 3 the second, and so on.
        listView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new WallpaperLocalAdapter(this);
        listView.setAdapter(adapter);
        emptyView = rootView.findViewById(R.id.empty_list);
        header = (RecyclerViewHeader) rootView.findViewById(R.id.header);
        localTab = (TextView) rootView.findViewById(R.id.wallpaper_local_tv);
        liveTab = (TextView) rootView.findViewById(R.id.wallpaper_live_tv);
        // The header is attached after the list has its layout manager and adapter.
        header.attachTo(listView);
        localTab.setOnClickListener(this);
        liveTab.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The views are bound here, so adapter and emptyView exist before the first onResume calls
        // refreshList.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without the grant nothing is refreshed here; onRequestPermissionsResult refreshes once
        // the grant arrives.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            refreshList();
        }
    }

    /**
     * Redraws the whole grid and shows the empty view only when the DAO holds 0 local wallpapers.
     * With 3 wallpapers, for example, the empty view is hidden.
     */
    private void refreshList() {
        adapter.notifyDataSetChanged();
        if (themeRepository.getLocalWallpapers().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_live_tv:
                LiveWallpaperActivity.start(getActivity());
                break;
            case R.id.wallpaper_local_tv:
                pickImage();
                break;
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Logged each time menu visibility turns on, and never when it turns off.
            Analytics.logEvent("wallpaper_local_list_page");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // An empty results array, which Android returns when the request is interrupted,
                // is treated like a denial, and nothing is refreshed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The DAO is marked stale before refreshList reads its local list through the
                    // adapter.
                    themeRepository.setLocalStale(true);
                    refreshList();
                }
                break;
        }
    }

    public void pickImage() {
        // Below API 19 the generic GET_CONTENT picker is used. From API 19 on, OPEN_DOCUMENT is
        // used with the OPENABLE category. Each path has its own request code.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            startActivityForResult(intent, 10011);
        } else {
            Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
            intent.addCategory("android.intent.category.OPENABLE");
            intent.setType("image/*");
            startActivityForResult(intent, 10012);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same crop step. Only RESULT_OK proceeds, and the chosen
        // image URI comes from data.getData().
        if (requestCode == 10011 && resultCode == Activity.RESULT_OK) {
            CropActivity.start(getActivity(), data.getData());
        } else if (requestCode == 10012 && resultCode == Activity.RESULT_OK) {
            CropActivity.start(getActivity(), data.getData());
        }
    }
}
