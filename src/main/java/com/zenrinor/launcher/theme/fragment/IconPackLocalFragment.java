/*
 * Shows the installed icon packs in a two-column grid with an empty-state view. onCreate asks for
 * external-storage write permission with request code 10. loadIconPacks then fills the list,
 * either in onResume when the permission is already granted or in onRequestPermissionsResult once
 * the user grants it. Each load re-reads the packs from IconPackDao, sets every pack's favorite
 * flag, notifies the adapter and toggles the empty view.
 */
package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.dao.IconPackDao;
import com.zenrinor.launcher.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class IconPackLocalFragment extends BaseFragment {
  private RecyclerView recyclerView;
  /**
   * Assigned in onCreate and used for inflation and the permission check, so those steps only work
   * after onCreate.
   */
  public Activity activity;
  private IconPackLocalAdapter adapter;
  ThemeManager themeManager;
  DisplayMetrics metrics;
  private IconPackDao iconPackManager;

  public static IconPackLocalFragment newInstance() {
    return new IconPackLocalFragment();
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }

  /**
   * Package-private, and replaced as a whole on each load rather than edited in place.
   */
  List<IconPackBean> iconPacks = new ArrayList<IconPackBean>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    iconPackManager = IconPackDao.getInstance(getContext());
    themeManager = LauncherApp.getInstance(activity).getThemeManager();
    metrics = getResources().getDisplayMetrics();
    PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View contentView = View.inflate(activity, R.layout.icon_pack_local_fragment, null);
    recyclerView = (RecyclerView) contentView.findViewById(R.id.theme_pager_local);
    GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(mgr);
    adapter = new IconPackLocalAdapter(this);
    recyclerView.setAdapter(adapter);
    emptyView = contentView.findViewById(R.id.empty_list);
    return contentView;
  }

  public void loadIconPacks() {

    iconPacks = iconPackManager.getIconPacks();

    if (adapter == null) {
      adapter = new IconPackLocalAdapter(this);
    }


    // Favorite flags are recomputed from the DAO on every load, so a favorite changed on the
    // detail screen shows up when this screen resumes.
    if (iconPacks != null && iconPacks.size() > 0) {
      for (IconPackBean iconPack : iconPacks) {
        if (iconPackManager.isFavorite(iconPack.pkgName)) {
          iconPack.isFavorite = true;
        } else {
          iconPack.isFavorite = false;
        }
      }
    }

    adapter.notifyDataSetChanged();

    // A null or empty list shows emptyView; any other list hides it.
    if (iconPacks != null && iconPacks.size() > 0) {
      emptyView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onPause() {
    super.onPause();
  }

  @Override public void onResume() {
    super.onResume();

    // Without the permission nothing loads here, and the grid keeps its previous contents until a
    // permission result arrives.
    if (android.support.v4.content.ContextCompat.checkSelfPermission(activity,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      loadIconPacks();
    }
  }

  private View emptyView;

  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case 10: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          loadIconPacks();
        }
        return;
      }
    }
  }

  @Override public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible) {
      Analytics.logPage("icon_pack_local_list_page");
    }
  }
}
