/*
 * Shows the details of one local theme, found from the package name in the fragment's arguments.
 * The screen has a ViewPager of scaled previews, a title, a summary, a control button, a favorite
 * toggle, share rows and an options menu with apply, favorite and remove. onCreate resolves the
 * OurThemeModel through ThemeManager and builds the preview views, so onCreateView and the menu
 * need it to have run first. controlState is recomputed on each resume and sets the button label,
 * and whether a tap applies the theme. Applying starts this app's launch activity with
 * theme_apply. Removing either deletes a downloaded common theme in place, or asks the system to
 * uninstall the package, whose broadcast PackageRemovedReceiver2 handles.
 */
package com.zenrinor.launcher.theme.fragment;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.font.FontManager;
import com.zenrinor.launcher.share.ShareCallback2;
import com.zenrinor.launcher.share.ShareDialog;
import com.zenrinor.launcher.share.ShareItem;
import com.zenrinor.launcher.share.ShareTargetManager;
import com.zenrinor.launcher.theme.ScalePageTransformer;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.ThemeManager2;
import com.zenrinor.launcher.theme.OurThemeModel;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.analytics.Analytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemePreviewFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Button state as labeled in setControlState: 0 download, 1 downloading, 2 and 3 apply, 4 in
     * use. Only 2 and 3 make a tap apply the theme.
     */
    private int controlState = 0;
    private TextView titleView;
    private TextView descriptionView;
    private ViewPager viewPager;
    /**
     * Built in onCreate and handed to PreviewPagerAdapter. It holds only the previews whose
     * drawable loaded.
     */
    private ArrayList<View> previewViews;
    private TextView controlButton;
    private ImageButton favoriteButton;
    /**
     * Second item of the first submenu. It is set in onCreateOptionsMenu, and toggleFavorite
     * changes its title.
     */
    private MenuItem favoriteMenuItem;
    private String pkgName;
    /**
     * These three fields are package-private so that SwipeRefreshCallback and
     * PackageRemovedReceiver2 can read them.
     */
    SwipeRefreshGlobalLayout refreshLayout;
    ThemeManager themeManager;
    OurThemeModel theme;
    private LinearLayout shareLine1;
    private LinearLayout shareLine2;
    private LinearLayout shareLine3;
    private List<ShareItem> shareApps;
    private ShareTargetManager shareHelper;
    /**
     * The last share started from share row 1 or 2. onDestroy cancels it if it is set.
     */
    ShareCallback2 shareTask;

    /**
     * Created along with the fragment, registered in onCreateView and unregistered in onDestroy.
     */
    private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver2(this);

    /**
     * Only the theme's package name goes into the arguments, under themeModel, which onCreate
     * reads back.
     */
    public static ThemePreviewFragment newInstance(int sectionNumber, ThemeBean theme) {
        ThemePreviewFragment fragment = new ThemePreviewFragment();
        Bundle args = new Bundle();
        args.putString("themeModel", theme.pkgName);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the theme package to this app's launch activity in theme_apply, then finishes the
     * detail activity.
     */
    private void applyTheme() {
        Analytics.sendEvent("theme_store", "theme_local_detail_page_action", "apply");
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.putExtra("theme_apply", this.theme.getPackageName());
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The button's selected state is flipped first, and the new state then decides what is stored.
     * If the DAO has no row for the theme, a ThemeBean is filled from the model, so addFavorite or
     * removeFavorite gets a full record. The menu title is set to the opposite action.
     */
    private void toggleFavorite() {
        Analytics.sendEvent("theme_store", "theme_local_detail_page_action", "favorite");
        this.favoriteButton.setSelected(!this.favoriteButton.isSelected());

        ThemeDao dao = ThemeDao.getInstance(getContext());
        ThemeBean model = dao.getTheme(this.theme.getPackageName());
        if (model == null) {
            model = new ThemeBean();
            model.pkgName = this.theme.getPackageName();
            model.title = this.theme.getTitle();
            model.summary = this.theme.getSummary();
            model.thumbnailLocalPath = theme.getThumbnailPath();
        }
        if (this.favoriteButton.isSelected()) {
            model.isFavorite = true;
            this.favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
            dao.addFavorite(model);
        } else {
            model.isFavorite = false;
            this.favoriteMenuItem.setTitle(getString(R.string.action_favorite));
            dao.removeFavorite(model, false);
        }
    }

    /**
     * Common themes are deleted through ThemeManager2, together with their wallpaper records, font
     * and local row. If that theme is the current one, reloading is paused, theming is turned off,
     * and the launcher starts with theme_apply set to this app's own package. Any other theme goes
     * to the system DELETE intent for package:<name>, and PackageRemovedReceiver2 then cleans up.
     */
    private void uninstallTheme() {
        Analytics.sendEvent("theme_store", "theme_local_detail_page_action", "uninstall");
        if (this.theme.isCommonTheme()) {
            //已下载的主题，需要移除下载的主题和字体
            ThemeManager2.deleteTheme(getContext(), theme.getPackageName(), "theme_type_common");
            deleteFontFile();

            ThemeDao.getInstance(getContext()).removeLocal(this.theme.getPackageName());
            ThemeManager themeManager = LauncherApp.getInstance(getContext()).getThemeManager();
            if (themeManager.getCurrentPackage().equals(theme.getPackageName())) {
                themeManager.pauseReload();
                themeManager.setEnabled(false);

                Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());
                intent.putExtra("theme_apply", getContext().getPackageName());
                startActivity(intent);
            }
            // In the common-theme path the detail activity finishes whether or not the launcher
            // was started.
            getActivity().finish();
        } else {
            Uri packageURI = Uri.parse("package:" + this.theme.getPackageName());
            if (packageURI != null) {
                Intent uninstallIntent = new Intent("android.intent.action.DELETE", packageURI);
                startActivity(uninstallIntent);
            }
        }
    }

    /**
     * The theme's package name is the id of its wallpaper in WallpaperDao and the name of its font
     * file, FONT_DIR/<pkgName>.ttf. Both wallpaper records and the font file are removed, and then
     * FontManager reloads.
     */
    final void deleteFontFile() {
        WallpaperDao dao = WallpaperDao.getInstance(getActivity());
        // Only id is set on this bean before it goes to both DAO removals.
        WallpaperBean themeWallpaper = new WallpaperBean();
        themeWallpaper.id = theme.getPackageName();
        dao.removeLocalWallpaper(themeWallpaper);
        dao.removeFavorite(themeWallpaper);

        File themeFile = new File(ThemeConstants.FONT_DIR + themeWallpaper.id + ".ttf");
        // If no font file exists, deleting is skipped, but the records are still removed and
        // FontManager is still marked dirty.
        if (themeFile.exists()) {
            themeFile.delete();
        }
        FontManager fontManager = FontManager.getInstance(getActivity());
        fontManager.setDirty(true);
    }

    /**
     * The current package gives state 4. Otherwise, a common theme that ThemeManager2 reports as
     * applied, or an installed package, gives state 3. If neither holds, the state stays as it
     * was, which is 0 on a new fragment.
     */
    public void refreshControlState() {
        if (this.themeManager.getCurrentPackage().equals(this.theme.getPackageName())) {
            setControlState(4);
        } else if (ThemeManager2.isThemeApplied(getContext(), this.theme.getPackageName(), "theme_type_common") ||
                ActivityLauncher.isAppInstalled(getContext(), this.theme.getPackageName())) {
            setControlState(3);
        }
    }

    /**
     * Stores the state and changes the button's label. States 2 and 3 also set white text (-1 is
     * opaque white in ARGB) and the apply background. No branch sets those back, so leaving 2 or 3
     * keeps the look. Any value not listed changes only the field.
     */
    public void setControlState(int controlState) {
        this.controlState = controlState;

        switch (this.controlState) {
            case 0:
                this.controlButton.setText(R.string.theme_control_download);
                break;
            case 1:
                this.controlButton.setText(R.string.theme_control_downloading);
                break;
            case 2:
                this.controlButton.setText(R.string.theme_control_apply);
                this.controlButton.setTextColor(-1);
                this.controlButton.setBackgroundResource(R.drawable.theme_detail_page_set_wallpaper_btn_selector);
                break;
            case 4:
                this.controlButton.setText(R.string.theme_control_using);
                break;
            case 3:
                this.controlButton.setText(R.string.theme_control_apply);
                this.controlButton.setTextColor(-1);
                this.controlButton.setBackgroundResource(R.drawable.theme_detail_page_set_wallpaper_btn_selector);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite:
                toggleFavorite();
                break;
            case R.id.controlBtn:
                switch (this.controlState) {
                    case 2:
                        applyTheme();
                        break;
                    case 3:
                        applyTheme();
                        break;
                }
                break;
            case R.id.line_share1:
                shareTask = shareHelper.share(theme.getTitle(), shareApps.get(0).getPackageName(), shareApps.get(0).getActivityName(), getContext(), theme.getPackageName(), ShareDialog.THEME_TYPE, new Handler());
                break;
            case R.id.line_share2:
                shareTask = shareHelper.share(theme.getTitle(), shareApps.get(1).getPackageName(), shareApps.get(1).getActivityName(), getContext(), theme.getPackageName(), ShareDialog.THEME_TYPE, new Handler());
                break;
            case R.id.line_share3:
                ShareDialog dlg = new ShareDialog(getContext(), ShareDialog.THEME_TYPE, theme.getPackageName(), theme.getTitle());
                dlg.show();
                break;
        }
    }

    /**
     * Runs before onCreateView, so theme and previewViews are ready when the views are built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.pkgName = getArguments().getString("themeModel");
        themeManager = LauncherApp.getInstance(getContext()).getThemeManager();
        theme = (OurThemeModel) this.themeManager.getOrCreateModel(this.pkgName);
        this.previewViews = new ArrayList<>();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        for (int i = 0; i < this.theme.getPreviewIds().size(); i++) {
            ImageView iv = new ImageView(getContext());
            // A preview whose scaled drawable comes back null gets no page, so the pager can have
            // fewer pages than getPreviewIds has ids.
            Drawable preview = this.theme.getScaledDrawable(((Integer) this.theme.getPreviewIds().get(i)).intValue(), 0, ActivityLauncher.dpToPx(320.0f, dm));
            if (preview != null) {
                int previewWidth = (int) ((preview.getIntrinsicWidth() * 1.0f / ((float) preview.getIntrinsicHeight())) * ((float) ActivityLauncher.dpToPx(320.0f, dm)));

                Resources resources = getResources();
                // Every page uses the fixed theme_preview_width and theme_preview_height sizes,
                // and FIT_XY stretches the drawable to fill them.
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) resources.getDimension(R.dimen.theme_preview_width), (int) resources.getDimension(R.dimen.theme_preview_height));

                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setLayoutParams(layoutParams);
                iv.setImageDrawable(preview);
                this.previewViews.add(iv);
            }
        }
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The app's own default theme uses a different menu resource. Both menus are read at
        // menu.getItem(0).getSubMenu().getItem(1), so both must put the favorite entry there. Its
        // title changes only when the theme is already a favorite.
        if (this.pkgName.equals(getActivity().getPackageName())) {
            inflater.inflate(R.menu.theme_local_default_detail_menu, menu);
        } else {
            inflater.inflate(R.menu.theme_local_detail_menu, menu);
        }
        this.favoriteMenuItem = menu.getItem(0).getSubMenu().getItem(1);
        if (ThemeDao.getInstance(getContext()).isFavorite(theme.getPackageName())) {
            this.favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.theme_local_detail_activity_content, null);
        this.favoriteButton = (ImageButton) rootView.findViewById(R.id.favorite);
        this.favoriteButton.setOnClickListener(this);
        this.favoriteButton.setSelected(ThemeDao.getInstance(getContext()).isFavorite(theme.getPackageName()));
        this.viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);

        //title
        this.titleView = (TextView) rootView.findViewById(R.id.title);
        this.titleView.setText(this.theme.getTitle());

        //description
        this.descriptionView = (TextView) rootView.findViewById(R.id.theme_description);
        this.descriptionView.setText(this.theme.getSummary());
        this.controlButton = (TextView) rootView.findViewById(R.id.controlBtn);
        this.controlButton.setOnClickListener(this);

        // getDimension already returns pixels, and the result is multiplied by density again.
        // Example: a 10px dimension at density 2 gives a 20px margin.
        int pageMargin = (int) ((getResources().getDisplayMetrics().density * getResources().getDimension(R.dimen.theme_detail_viewpager_pager_margin)));
        this.viewPager.setPageMargin(pageMargin);
        ViewPager viewPager = this.viewPager;
        viewPager.setAdapter(new PreviewPagerAdapter(this, this.previewViews));
        this.viewPager.setPageTransformer(false, new ScalePageTransformer());

        this.refreshLayout = (SwipeRefreshGlobalLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        this.refreshLayout.setOnRefreshListener(new SwipeRefreshCallback(this));
        rootView.findViewById(R.id.preview_progress).setVisibility(View.INVISIBLE);
        // With three preview ids, the pager opens on index 1, the middle page.
        if (this.theme.getPreviewIds().size() == 3) {
            this.viewPager.setCurrentItem(1);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        // Registered on the activity; onDestroy unregisters it from the same activity.
        getActivity().registerReceiver(this.packageRemovedReceiver, filter);

        //分享区域
        shareHelper = new ShareTargetManager(this.getContext());
        // The first two sorted targets fill share rows 1 and 2. Row 3 is never hidden and opens
        // the full dialog.
        shareApps = shareHelper.sortTargets(shareHelper.queryShareTargets());
        shareLine1 = (LinearLayout) rootView.findViewById(R.id.line_share1);
        ImageView shareIcon1 = (ImageView) rootView.findViewById(R.id.share_app1);
        TextView shareText1 = (TextView) rootView.findViewById(R.id.share_text1);
        if (shareApps.size() > 0) {
            shareIcon1.setImageDrawable(shareApps.get(0).getIcon());
            shareText1.setText(shareApps.get(0).getLabel());
        } else {
            shareLine1.setVisibility(View.GONE);
        }
        shareLine2 = (LinearLayout) rootView.findViewById(R.id.line_share2);
        ImageView shareIcon2 = (ImageView) rootView.findViewById(R.id.share_app2);
        TextView shareText2 = (TextView) rootView.findViewById(R.id.share_text2);
        // Unlike row 1, row 2 also needs a non-null icon to be shown.
        if (shareApps.size() > 1 && shareApps.get(1).getIcon() != null) {
            shareIcon2.setImageDrawable(shareApps.get(1).getIcon());
            shareText2.setText(shareApps.get(1).getLabel());
        } else {
            shareLine2.setVisibility(View.GONE);
        }
        shareLine3 = (LinearLayout) rootView.findViewById(R.id.line_share3);

        shareLine1.setOnClickListener(this);
        shareLine2.setOnClickListener(this);
        shareLine3.setOnClickListener(this);

        return rootView;
    }

    /**
     * Unregisters the receiver registered in onCreateView and cancels any pending share task, both
     * before the base cleanup.
     */
    public void onDestroy() {
        if (this.packageRemovedReceiver != null) {
            getActivity().unregisterReceiver(this.packageRemovedReceiver);
        }
        if (shareTask != null) shareTask.onCancel();
        super.onDestroy();
    }

    /**
     * The menu actions use the same apply, favorite and uninstall paths as the buttons. Apply from
     * the menu does not check controlState.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_apply_theme:
                applyTheme();
                break;
            case R.id.action_favorite:
                toggleFavorite();
                break;
            case R.id.action_remove:
                uninstallTheme();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The control state is recomputed on every resume, so a change made elsewhere, such as a new
     * current theme, shows on return.
     */
    public void onResume() {
        super.onResume();
        refreshControlState();
    }

    /**
     * Logs a page view each time this fragment's menu is made visible.
     */
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            Analytics.sendPageView("theme_local_detail_page");
        }
    }
}
