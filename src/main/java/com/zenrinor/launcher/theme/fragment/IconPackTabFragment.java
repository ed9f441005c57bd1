/*
 * Shows the user's favorite icon packs in a two-column grid backed by FavoriteIconPackAdapter.
 * onCreateView builds the grid and the adapter. Each onResume re-reads the favorites from
 * IconPackDao into the favorites field, which the adapter reads through this fragment. It then
 * notifies the adapter and shows the empty view when there are no favorites.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.dao.IconPackDao;

import java.util.ArrayList;
import java.util.List;

public class IconPackTabFragment extends BaseFragment {

  private FavoriteIconPackAdapter adapter;
  DisplayMetrics metrics;
  private IconPackDao iconPackManager;

  public static IconPackTabFragment newInstance() {
    return new IconPackTabFragment();
  }

  /**
   * Package-private because FavoriteIconPackAdapter reads it on every count and bind, so replacing
   * the list here is enough for the adapter to see the new data.
   */
  List<IconPackBean> favorites = new ArrayList<IconPackBean>();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    metrics = getResources().getDisplayMetrics();
    iconPackManager = IconPackDao.getInstance(getContext());
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.icon_pack_favorite_fragment, null);
    RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerview);
    GridLayoutManager mgr = new GridLayoutManager(getContext(), 2);
    recyclerView.setLayoutManager(mgr);
    adapter = new FavoriteIconPackAdapter(this);
    recyclerView.setAdapter(adapter);
    emptyView = v.findViewById(R.id.empty_list);
    return v;
  }

  @Override public void onResume() {
    super.onResume();
    favorites = iconPackManager.getFavorites();

    // Needs the adapter that onCreateView created; a fragment with a view runs onCreateView before
    // onResume.
    adapter.notifyDataSetChanged();

    // A null or empty favorites list shows the empty view; any other list hides it.
    if (favorites != null && favorites.size() != 0) {
      emptyView.setVisibility(View.GONE);
    } else {
      emptyView.setVisibility(View.VISIBLE);
    }
  }

  private View emptyView;

  @Override public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible) {
      Analytics.logPage("theme_favorite_list_page");
    }
  }
}
