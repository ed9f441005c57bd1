/*
 * Detail screen for one icon pack passed in as a serializable argument. It shows swipeable preview
 * pages, the pack's text, a favorite toggle and a control button that moves through integer
 * states: 0 download, 1 downloading, 2 or 3 apply, 4 in use. Download first tries to open the
 * pack's Play Store page. If that throws, it falls back to a DownloadManager download shown in a
 * modal dialog, with a Timer polling progress into `updateProgress`. On success the file is saved
 * as an APK and the pack recorded locally. Helper classes such as `ThumbnailTarget2` and
 * `DownloadProgressTask3` receive this fragment and work through its package-private fields.
 */
package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.theme.ScalePageTransformer;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.ThemeManager2;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.dao.IconPackDao;
import com.zenrinor.launcher.theme.download.DownloadHelper;
import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;
import com.zenrinor.launcher.theme.view.ThemeViewPager;
import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.util.PermissionUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;

public class ThemeListFragment extends BaseFragment implements View.OnClickListener {

    private TextView titleView;
    private TextView descriptionView;
    private ImageButton favoriteButton;
    private TextView controlButton;
    private IconPackDao favoriteManager;
    private ViewPager viewPager;
    private ArrayList<View> previewViews;
    IconPackBean iconPack;
    DownloadHelper downloader;
    private View downloadView;
    private ProgressBar downloadProgress;
    private TextView percentText;
    private TextView statusText;
    private android.support.v7.app.AlertDialog downloadDialog;
    private TextView retryMessage;
    private MenuItem favoriteMenuItem;
    SwipeRefreshGlobalLayout refreshLayout;
    ProgressBar previewProgress;
    /**
     * 0 download, 1 downloading, 2 downloaded here, 3 already applied or installed, 4 current
     * theme. `handleControlClick` and the menu both branch on this value.
     */
    private int controlState = 0;
    /**
     * Set when a download is enqueued. `saveApk` reads it to open the file and `showRetry` to
     * remove the failed entry.
     */
    long downloadId;
    /**
     * Kept so `onDestroy` can stop polling.
     */
    private Timer pollTimer;

    public static ThemeListFragment newInstance(int position, IconPackBean iconPack) {
        ThemeListFragment fragment = new ThemeListFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("iconPack", iconPack);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconPack = (IconPackBean) getArguments().getSerializable("iconPack");
        favoriteManager = IconPackDao.getInstance(getContext());
        downloader = new DownloadHelper(getContext());
        previewViews = new ArrayList<>();
        // Pages are built in `onCreate`, so they already exist when `onCreateView` hands
        // `previewViews` to the pager adapter. Each Glide target gets its index and the total
        // count.
        if (iconPack.thumbnails != null && iconPack.thumbnails.size() > 0) {
            int count = iconPack.thumbnails.size();
            for (int i = 0; i < count; i++) {
                ImageView image = new ImageView(getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.theme_preview_width),
                        (int) getResources().getDimension(R.dimen.theme_preview_height)));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(getContext()).load(iconPack.thumbnails.get(i)).into(new ThumbnailTarget2(this, image, i, count));
                previewViews.add(image);
            }
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.iconpack_detail_menu, menu);
        // Depends on the menu layout: the third entry of the first item's submenu.
        // `toggleFavorite` retitles this item, so the options menu must be created before a
        // toggle.
        favoriteMenuItem = menu.getItem(0).getSubMenu().getItem(2);
        if (iconPack.isFavorite) {
            favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
        } else {
            favoriteMenuItem.setTitle(getString(R.string.action_favorite));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.icon_pack_detail_activity_content, null);
        favoriteButton = (ImageButton) view.findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(this);
        favoriteButton.getBackground().setAlpha(255);
        favoriteButton.setSelected(iconPack.isFavorite);
        viewPager = (ThemeViewPager) view.findViewById(R.id.viewpager);
        titleView = (TextView) view.findViewById(R.id.title);
        previewProgress = (ProgressBar) view.findViewById(R.id.preview_progress);
        titleView.setText(iconPack.title);
        descriptionView = (TextView) view.findViewById(R.id.theme_description);
        TextView downloads = (TextView) view.findViewById(R.id.downloads_count);
        downloads.setText(iconPack.downloadNum);
        descriptionView.setText(iconPack.summary);
        controlButton = (TextView) view.findViewById(R.id.controlBtn);
        controlButton.setOnClickListener(this);
        // The dimension value is scaled by density again: density 3.0 and a 10 px dimension give a
        // 30 px margin.
        int viewPagerPagerMargin = (int) (getResources().getDisplayMetrics().density * getResources().getDimension(R.dimen.theme_detail_viewpager_pager_margin));
        viewPager.setPageMargin(viewPagerPagerMargin);
        viewPager.setAdapter(new ThemePreviewAdapter(this, previewViews));
        this.refreshLayout = (SwipeRefreshGlobalLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(new ListRefreshListener(this));
        viewPager.setPageTransformer(false, new ScalePageTransformer());
        // With exactly three previews the pager opens on the middle one, leaving a page on each
        // side.
        if (previewViews.size() == 3) {
            viewPager.setCurrentItem(1);
        }
        return view;
    }

    /**
     * State 4 wins over 3 when the pack is the current theme. If neither check matches, the state
     * is left as is, so a download in progress keeps state 1 across resumes.
     */
    public void refreshControlState() {
        if (LauncherApp.getInstance(getContext()).getThemeManager().getCurrentPackage().equals(iconPack.pkgName)) {
            setControlState(4); // current theme
        } else if (ThemeManager2.isThemeApplied(getContext(), iconPack.pkgName, "theme_type_icon_pack") || ActivityLauncher.isAppInstalled(getContext(), iconPack.pkgName)) {
            setControlState(3);
        }
    }

    /**
     * States 2 and 3 look identical. States 0, 1 and 4 change only the text, so a colour and
     * background set by an earlier 2 or 3 stay in place.
     */
    public void setControlState(int controlState) {
        this.controlState = controlState;
        switch (this.controlState) {
            case 0:
                controlButton.setText(R.string.theme_control_download);
                break;
            case 1:
                controlButton.setText(R.string.theme_control_downloading);
                break;
            case 2:
                controlButton.setText(R.string.theme_control_apply);
                controlButton.setTextColor(Color.WHITE);
                controlButton.setBackgroundResource(R.drawable.theme_detail_page_set_wallpaper_btn_selector);
                break;
            case 3:
                controlButton.setText(R.string.theme_control_apply);
                controlButton.setTextColor(Color.WHITE);
                controlButton.setBackgroundResource(R.drawable.theme_detail_page_set_wallpaper_btn_selector);
                break;
            case 4:
                controlButton.setText(R.string.theme_control_using);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshControlState();
    }

    @Override
    public void onDestroy() {
        // Any exception from dismissing is logged and swallowed, so the timer is still cancelled
        // and `super.onDestroy` still runs.
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("ThemeDetailFragment", "Fail dismiss dialog");
        }
        // Stops the 100 ms polling once the fragment is gone.
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.favorite:
                toggleFavorite();
                break;
            case R.id.controlBtn:
                handleControlClick();
                break;
        }
    }

    /**
     * In state 0 the storage permission is checked with request code 10. If it is already granted
     * the download starts now; otherwise `onRequestPermissionsResult` starts it later. States 1
     * and 4 ignore clicks.
     */
    private void handleControlClick() {
        switch (this.controlState) {
            case 0:
                if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    startDownload(0);
                }
                break;
            case 1:
                break;
            case 2:
            case 3:
                applyTheme();
                break;
            case 4:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download:
                // Already-downloaded or in-use states only get a toast. States 0 and 1 go to
                // `handleControlClick`.
                if (controlState == 2 || controlState == 3) {
                    Toast.makeText(getContext(), getString(R.string.theme_the_icon_pack_have_done_download), Toast.LENGTH_SHORT).show();
                } else if (controlState == 4) { // current theme
                    Toast.makeText(getContext(), getString(R.string.theme_the_icon_pack_have_done_download), Toast.LENGTH_SHORT).show();
                } else {
                    handleControlClick();
                }
                break;
            case R.id.action_apply_theme:
                handleControlClick();
                break;
            case R.id.action_favorite:
                toggleFavorite();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * `Handler(Callback)` binds to the Looper of the thread that constructs this fragment.
     */
    Handler handler = new Handler(new DownloadMessageCallback2(this));

    /**
     * Any exception from `openPlayStore` picks the fallback, whether it is the
     * IllegalArgumentException for an empty URL or a failure of `startActivity`. `postAction`
     * decides what `onDownloadComplete` does afterwards.
     */
    private void startDownload(final int postAction) {
        try {
            openPlayStore(iconPack.gpUrl);
        } catch (Exception ex) {
            if (downloader.isDownloadManagerEnabled()) {
                setControlState(1);
                showDownloadDialog();
                // `File.getName` keeps only the last path segment of `pkgName` for the download's
                // file name; a plain package name passes through unchanged.
                downloadId = downloader.enqueueDownload(iconPack.zipUrl, iconPack.title, iconPack.summary, new File(iconPack.pkgName).getName());
                // Polling begins 100 ms after enqueueing.
                startProgressTimer(100, downloadId, postAction);
            } else {
                downloader.showDisabledDialog();
            }
        }
    }

    private void openPlayStore(String gpUrl) {
        if (TextUtils.isEmpty(gpUrl)) {
            throw new IllegalArgumentException("gpUrl is null:" + gpUrl);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(gpUrl));
        // Pinning the intent to the Play Store package makes `startActivity` throw
        // ActivityNotFoundException when that app is absent, which triggers the download fallback.
        intent.setPackage("com.android.vending");
        startActivity(intent);
    }

    private void applyTheme() {
        Analytics.logAction("theme_online_detail_page_action", "apply");
        // Relaunches this app's own launch activity with a `theme_apply` extra naming the pack,
        // then finishes the current activity.
        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
        intent.putExtra("theme_apply", this.iconPack.pkgName);
        startActivity(intent);
        getActivity().finish();
    }


    private void startProgressTimer(long startWait, long downloadId, int postAction) {
        Timer timer = pollTimer = new Timer();
        // First run after `startWait` ms, then every 100 ms. The task also gets the timer itself.
        timer.schedule(new DownloadProgressTask3(this, downloadId, postAction, timer), startWait, 100);
    }

    void updateProgress(ThemeDownloadInfo df, int postAction) {
        if (df.status == DownloadManager.STATUS_SUCCESSFUL || df.status == DownloadManager.STATUS_RUNNING) {
            // The double arithmetic truncates toward zero: 512000 of 2048000 bytes gives 25%, and
            // the status reads "500KB/2000KB".
            int progress = (int) ((df.bytesSoFar * 100.0) / df.totalSize);
            downloadProgress.setProgress(progress);
            percentText.setText(progress + "%");
            statusText.setText(df.bytesSoFar / 1024 + "KB/" + df.totalSize / 1024 + "KB");
        }
        // Success is handled after the progress update, so the bar is set to full before the
        // dialog closes.
        if (df.status == DownloadManager.STATUS_SUCCESSFUL) {
            Log.d("ppppp", "download success");
            onDownloadComplete(postAction);
        }
        // A failed download offers retry in the same dialog instead of closing it.
        if (df.status == DownloadManager.STATUS_FAILED) {
            showRetry();
        }
    }

    /**
     * Closes the dialog, copies the download to `ICON_PACK_DIR` as `pkgName.apk` and records the
     * pack locally. Thumbnails are registered only when a theme manager exists. `postAction` 0
     * shows apply, 1 relaunches to apply at once, and any other value does nothing more.
     * `startDownload` is called with 0 in both `handleControlClick` and
     * `onRequestPermissionsResult`.
     */
    private void onDownloadComplete(int postAction) {
        downloadDialog.dismiss();
        saveApk(iconPack.pkgName);
        favoriteManager.addLocal(iconPack);
        ThemeManager themeManager = LauncherApp.getInstance(getActivity()).getThemeManager();
        if (themeManager != null) {
            themeManager.loadThumbnails(iconPack.pkgName, iconPack.thumbnails);
            favoriteManager.setThumbnails(iconPack.pkgName, iconPack.thumbnails);
        }
        switch (postAction) {
            case 0:
                setControlState(2);
                break;
            case 1:
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
                intent.putExtra("theme_apply", this.iconPack.pkgName);
                startActivity(intent);
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * Removes the failed DownloadManager entry, then reveals the message and positive button
     * hidden in `showDownloadDialog`. Resetting to state 0 lets the control button start a fresh
     * download.
     */
    private void showRetry() {
        downloader.removeDownload(downloadId);
        retryMessage.setVisibility(View.VISIBLE);
        downloadDialog.getButton(-1).setVisibility(View.VISIBLE);
        setControlState(0);
    }

    private void toggleFavorite() {
        Analytics.logAction("theme_online_detail_page_action", "favorite");
        // The button's selection is flipped first and then read back, so it is the single source
        // of the new favorite state. The menu title and stored favorite follow it.
        favoriteButton.setSelected(!favoriteButton.isSelected());
        if (favoriteButton.isSelected()) {
            iconPack.isFavorite = true;
            favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
            IconPackDao.getInstance(getContext()).addFavorite(iconPack);
            // Adding a favorite also fetches the first thumbnail through Volley.
            loadThumbnail();
        } else {
            iconPack.isFavorite = false;
            favoriteMenuItem.setTitle(getString(R.string.action_favorite));
            IconPackDao.getInstance(getContext()).removeFavorite(iconPack, true);
        }
    }

    public void saveApk(String pkgName) {
        InputStream inputStream = downloader.openDownloadedFile(downloadId);
        // A null stream means nothing is written.
        if (inputStream != null) {
            FileUtils.saveStreamToDir(inputStream, ThemeConstants.ICON_PACK_DIR, pkgName + ".apk");
        }
    }

    private void loadThumbnail() {
        if (iconPack.thumbnails == null || iconPack.thumbnails.isEmpty()) {
            return;
        }
        // In Volley's ImageRequest, maximum width and height of 0 mean the bitmap is decoded
        // without downscaling.
        ImageRequest thumbnailsRequest = new ImageRequest(iconPack.thumbnails.get(0), new ThumbnailResponseListener2(this), 0, 0, Bitmap.Config.ARGB_8888, new ThumbnailErrorListener(this));
        VolleyHelper.getInstance(getContext()).addToRequestQueue(thumbnailsRequest);
    }

    private void showDownloadDialog() {
        downloadView = View.inflate(getContext(), R.layout.wallpaper_detail_download, null);
        downloadProgress = (ProgressBar) downloadView.findViewById(R.id.progress);
        percentText = (TextView) downloadView.findViewById(R.id.percent);
        statusText = (TextView) downloadView.findViewById(R.id.status);
        retryMessage = (TextView) downloadView.findViewById(R.id.retry_message);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.SupportV7Dialog);
        builder.setView(this.downloadView);
        // The negative button, labelled cancel, is handled by `DeleteConfirmListener`. The
        // positive button, labelled retry, is handled by `CancelClickListener`.
        builder.setNegativeButton(getString(R.string.download_dialog_cancel), new DeleteConfirmListener(this));
        builder.setPositiveButton(getString(R.string.theme_download_dialog_retry), new CancelClickListener(this));
        // Back and outside taps cannot close the dialog. Only its buttons or `onDownloadComplete`
        // do.
        builder.setCancelable(false);
        downloadDialog = builder.show();
        // -1 is `DialogInterface.BUTTON_POSITIVE`. The retry button stays hidden until `showRetry`
        // reveals it.
        downloadDialog.getButton(-1).setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
                // Code 10 matches the request in `handleControlClick`. A denial or an empty result
                // leaves the state at 0 and starts nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload(0);
                }
                break;
        }
    }
}
