/*
 * Shows one installed icon pack: a swipeable preview pager, title, summary, a favorite toggle and
 * a control button whose label and action follow controlState. onCreate resolves the pack through
 * ThemeManager and builds the preview views once. onCreateView wires them into the pager and
 * registers a package-removal receiver, which onDestroy unregisters. Menu and button actions apply
 * the pack by relaunching the app with a theme_apply extra, toggle the favorite record in
 * IconPackDao, or uninstall the pack. onResume recomputes controlState each time the screen
 * returns.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.theme.IconPackEntity;
import com.zenrinor.launcher.theme.ScalePageTransformer;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.ThemeManager2;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.dao.IconPackDao;

import java.util.ArrayList;

public class IconPackDetailFragment extends BaseFragment implements View.OnClickListener {
  private TextView controlButton;
  private ViewPager previewPager;
  private MenuItem favoriteMenuItem;
  /**
   * Package-private so PackageRemovedReceiver3 can compare the removed package with this pack's
   * name.
   */
  IconPackEntity iconPack;
  private String packName;
  private ImageButton favoriteButton;
  private TextView titleView;
  private TextView descriptionView;
  /**
   * Package-private so DetailRefreshListener can stop its spinner.
   */
  SwipeRefreshGlobalLayout refreshLayout;
  ThemeManager themeManager;
  private ArrayList<View> previewViews;
  /**
   * Button state: 0 download, 1 downloading, 2 and 3 apply, 4 in use. See setControlState for the
   * labels and onClick for the actions.
   */
  private int controlState = 0;

  /**
   * Only the package name goes into the arguments, under the key "iconPack", and onCreate reads it
   * back. Arguments survive the framework re-creating the fragment.
   */
  public static IconPackDetailFragment newInstance(int index, IconPackBean iconPack) {
    IconPackDetailFragment fragment = new IconPackDetailFragment();
    Bundle args = new Bundle();
    args.putString("iconPack", iconPack.pkgName);
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    packName = getArguments().getString("iconPack");
    themeManager = LauncherApp.getInstance(getContext()).getThemeManager();
    // The cast requires that the model ThemeManager returns for this name is an IconPackEntity;
    // any other type throws ClassCastException here.
    iconPack = (IconPackEntity) themeManager.getOrCreateModel(packName);

    previewViews = new ArrayList<View>();

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // Bundled preview resources win. Remote thumbnails are used only when the pack lists no
    // preview ids.
    if (iconPack.getPreviewIds().size() > 0) {
      for (int i = 0; i < iconPack.getPreviewIds().size(); i++) {
        ImageView imageView = new ImageView(getContext());
        Drawable previewDrawable =
            iconPack.getScaledDrawable(((Integer) iconPack.getPreviewIds().get(i)).intValue(), 0,
                ActivityLauncher.dpToPx(320.0F, metrics));
        // Ids whose drawable comes back null are skipped, so previewViews can hold fewer views
        // than there are ids.
        if (previewDrawable != null) {
          ImageView.ScaleType previewStyle = ImageView.ScaleType.FIT_XY;
          float aspectRatio = 1.0f * previewDrawable.getIntrinsicWidth() / previewDrawable
              .getIntrinsicHeight();
          int previewHeightStyle = ActivityLauncher.dpToPx(320.0F, metrics);
          previewHeightStyle = (int) (aspectRatio * previewHeightStyle);
          // Every preview gets the same fixed size from dimens, and FIT_XY stretches the drawable
          // to it regardless of the drawable's own aspect ratio.
          ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
              (int) getResources().getDimension(R.dimen.theme_preview_width),
              (int) getResources().getDimension(R.dimen.theme_preview_height)
          );
          imageView.setScaleType(previewStyle);
          imageView.setLayoutParams(lp);
          imageView.setImageDrawable(previewDrawable);
          previewViews.add(imageView);
        }
      }
    } else {
      if (iconPack.getIconPackBean().thumbnails != null) {
        IconPackBean icon = iconPack.getIconPackBean();
        if (icon.thumbnails.size() > 0) {
          for (int i = 0, size = icon.thumbnails.size(); i < size; i++) {
            ImageView imageView = new ImageView(getContext());
            // Glide fills each view asynchronously. The view joins the list at once and stays
            // empty until its image loads.
            Glide.with(getContext()).load(icon.thumbnails.get(i)).into(imageView);
            previewViews.add(imageView);
          }
        }
      }
    }
    // Without this call, onCreateOptionsMenu is never invoked and favoriteMenuItem stays null.
    this.setHasOptionsMenu(true);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View detailActivityView = inflater.inflate(R.layout.icon_pack_local_detail_activity_content, null);

    favoriteButton = (ImageButton) detailActivityView.findViewById(R.id.favorite);
    favoriteButton.setOnClickListener(this);
    // The initial selected state mirrors the stored favorite flag, and toggleFavorite flips it
    // from here.
    favoriteButton.setSelected(IconPackDao.getInstance(getContext()).isFavorite(iconPack.getPackageName()));

    previewPager = (ViewPager) detailActivityView.findViewById(R.id.viewpager);

    titleView = (TextView) detailActivityView.findViewById(R.id.title);
    titleView.setText(iconPack.getTitle());

    descriptionView = (TextView) detailActivityView.findViewById(R.id.theme_description);
    descriptionView.setText(iconPack.getSummary());

    controlButton = (TextView) detailActivityView.findViewById(R.id.controlBtn);
    controlButton.setOnClickListener(this);
    float pagerMargin = (int) (getResources().getDisplayMetrics().density * (getResources().getDimension(
        R.dimen.theme_detail_viewpager_pager_margin)));
    previewPager.setPageMargin((int) pagerMargin);

    // The pager shows the views built in onCreate; no preview views are created here.
    IconPackPreviewAdapter adapter = new IconPackPreviewAdapter(this, previewViews);

    previewPager.setAdapter(adapter);
    previewPager.setPageTransformer(false, new ScalePageTransformer());

    refreshLayout = (SwipeRefreshGlobalLayout) detailActivityView.findViewById(
        R.id.swipe_refresh_layout);
    refreshLayout.setOnRefreshListener(new DetailRefreshListener(this));

    // PACKAGE_REMOVED broadcasts carry a package: URI, so the filter must declare that data scheme
    // or it never matches.
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
    filter.addDataScheme("package");
    // The receiver is registered on the hosting activity, and onDestroy unregisters it from the
    // same activity.
    getActivity().registerReceiver(packageReceiver, filter);

    detailActivityView.findViewById(R.id.preview_progress).setVisibility(View.INVISIBLE);

    // With exactly three previews the pager opens on the middle one, index 1, so a neighbour sits
    // on each side.
    if (iconPack.getPreviewIds().size() == 3) {
      previewPager.setCurrentItem(1);
    }
    return detailActivityView;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_apply_theme:
        applyTheme();
        break;
      case R.id.action_favorite:
        toggleFavorite();
        break;
      case R.id.action_remove:
        uninstallPack();
        break;
    }
    // Each handled action still falls through to the superclass result instead of returning true.
    return super.onOptionsItemSelected(item);
  }

  private void applyTheme() {
    Analytics.logEvent("theme_store", "icon_pack_local_detail_page_action", "apply");
    Intent restartIntent = getActivity().getPackageManager()
        .getLaunchIntentForPackage(getActivity().getPackageName());
    restartIntent.putExtra("theme_apply", iconPack.getPackageName());
    startActivity(restartIntent);
    getActivity().finish();
  }

  private void toggleFavorite() {
    Analytics.logEvent("theme_store", "icon_pack_local_detail_page_action", "favorite");
    // The button is flipped first, and its new state decides below whether the record is added or
    // removed.
    favoriteButton.setSelected(!favoriteButton.isSelected());
    IconPackBean iconPackBean = IconPackDao.getInstance(getContext()).getIconPack(iconPack.getPackageName());
    // A pack with no DAO record gets a new bean filled from the entity, so a pack never stored
    // before can still be added as a favorite.
    if (iconPackBean == null) {
      iconPackBean = new IconPackBean();
      iconPackBean.pkgName = iconPack.getPackageName();
      iconPackBean.title = iconPack.getTitle();
      iconPackBean.summary = iconPack.getSummary();
      iconPackBean.thumbnailLocalPath = iconPack.getThumbnailPath();
    }
    if (favoriteButton.isSelected()) {
      iconPackBean.isFavorite = true;
      // favoriteMenuItem is assigned in onCreateOptionsMenu, so this path needs the options menu
      // to have been created.
      favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
      IconPackDao.getInstance(getContext()).addFavorite(iconPackBean);
    } else {
      iconPackBean.isFavorite = false;
      favoriteMenuItem.setTitle(getString(R.string.action_favorite));
      IconPackDao.getInstance(getContext()).removeFavorite(iconPackBean, false);
    }
  }

  private void uninstallPack() {
    Analytics.logEvent("theme_store", "icon_pack_local_detail_page_action", "uninstall");
    // Common themes are deleted by the launcher itself. Other packs are separate apps and are
    // removed through the system uninstall screen.
    if (iconPack.isCommonTheme()) {
      ThemeManager2.deleteTheme(getContext(), iconPack.getPackageName(), "theme_type_icon_pack");
      IconPackDao.getInstance(getContext()).removeLocal(iconPack.getPackageName());
      ThemeManager manager = LauncherApp.getInstance(getContext()).getThemeManager();
      // If the deleted pack is the one in use, theme reloading is paused and the manager disabled
      // before the relaunch. The relaunch sets theme_apply to the app's own package name, not the
      // pack's.
      if (manager.getCurrentPackage().equals(iconPack.getPackageName())) {
        manager.pauseReload();
        manager.setEnabled(false);
        Intent reboot = getContext().getPackageManager()
            .getLaunchIntentForPackage(getContext().getPackageName());
        reboot.putExtra("theme_apply", getContext().getPackageName());
        startActivity(reboot);
      }
      getActivity().finish();
    } else {
      Uri packageURI = Uri.parse("package:" + iconPack.getPackageName());
      if (packageURI != null) {
        // The uninstall screen runs outside this fragment. If the user confirms, packageReceiver
        // handles the resulting PACKAGE_REMOVED broadcast.
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        startActivity(uninstallIntent);
      }
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.iconpack_local_detail_menu, menu);
    // Depends on the menu XML order: the favorite item must be the second entry in the submenu of
    // the first item.
    Menu overflowMenu = menu.getItem(0).getSubMenu();
    favoriteMenuItem = overflowMenu.getItem(1);
    if (com.zenrinor.launcher.theme.dao.IconPackDao.getInstance(getContext()).isFavorite(iconPack.getPackageName())) {
      favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.favorite:
        toggleFavorite();
        break;
      case R.id.controlBtn:
        // Only states 2 and 3 act; in states 0, 1 and 4 a tap does nothing. State 3 logs one extra
        // event before applying.
        switch (controlState) {
          case 2:
            applyTheme();
            break;
          case 3:
            Analytics.logEvent("theme_store", "theme_local_detail_page_action", "apply");
            applyTheme();
            break;
        }
        break;
    }
  }

  @Override public void onDestroy() {
    // packageReceiver is assigned when the fragment is constructed, so this check always passes.
    if (packageReceiver != null) {
      getActivity().unregisterReceiver(packageReceiver);
    }
    super.onDestroy();
  }

  /**
   * Built at construction, so it already exists when onCreateView registers it.
   */
  private BroadcastReceiver packageReceiver = new PackageRemovedReceiver3(this);

  /**
   * Picks 4 when the pack is the current one. Otherwise it picks 3 when the pack is applied as a
   * theme or installed as an app. In any other case controlState keeps its value, which is 0 on a
   * new fragment.
   */
  public void updateControlState() {
    if (themeManager.getCurrentPackage().equals(iconPack.getPackageName())) {
      setControlState(4);
    } else {
      if (ThemeManager2.isThemeApplied(getContext(), iconPack.getPackageName(),
          "theme_type_icon_pack") || ActivityLauncher.isAppInstalled(
          getContext(), iconPack.getPackageName())) {
        setControlState(3);
      }
    }
  }

  public void setControlState(int state) {
    this.controlState = state;
    // Only states 2 and 3 change the text colour and background. The other states change only the
    // text, so styling from an earlier state stays.
    switch (this.controlState) {
      case 0:
        controlButton.setText(R.string.theme_control_download);
        break;
      case 1:
        controlButton.setText(R.string.theme_control_downloading);
        break;
      case 2:
        controlButton.setText(R.string.theme_control_apply);
        controlButton.setTextColor(0xFFFFFFFF);
        controlButton.setBackgroundResource(
            R.drawable.theme_detail_page_set_wallpaper_btn_selector);
        break;
      case 3:
        controlButton.setText(R.string.theme_control_apply);
        controlButton.setTextColor(0xFFFFFFFF);
        controlButton.setBackgroundResource(
            R.drawable.theme_detail_page_set_wallpaper_btn_selector);
        break;
      case 4:
        controlButton.setText(R.string.theme_control_using);
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Runs on every return to the screen, for example after the uninstall dialog, so the button
    // matches the pack's current status.
    updateControlState();
  }

  @Override public void setMenuVisibility(boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible) {
      // The page view is logged only when the fragment becomes menu-visible, not when it is
      // hidden.
      Analytics.logPage("theme_local_detail_page");
    }
  }
}
