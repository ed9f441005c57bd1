/*
 * Detail screen for one WallpaperBean passed in the arguments: it shows a preview, the texts, the
 * tags and license icons, and handles favorites, delete or uninstall, download, preview and
 * set-as-wallpaper. A download shows a non-cancelable progress dialog, enqueues through
 * DownloadHelper and starts a Timer whose DownloadProgressTask is polled every 100 ms; updates
 * come back through the handler into handleProgress. On success, performPostDownloadAction saves
 * the file and then only saves, sets the wallpaper or opens the preview. Setting the wallpaper
 * shows its own dialog and polls an ApplyThemeTask, whose completion updates the dialog fields
 * through the same handler. A package-removed receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.zenrinor.launcher.theme.fragment;

import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.font.FontManager;
import com.zenrinor.launcher.theme.OurThemeModel;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.ThemeManager2;
import com.zenrinor.launcher.theme.WallpaperPreviewActivity;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.theme.download.DownloadHelper;
import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.ImageRequest;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.apmem.tools.layouts.FlowLayout;
import org.apmem.tools.layouts.FlowLayout.LayoutParams;

public class ThemeDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Id returned by enqueueDownload for the latest download; handleProgress, showDownloadError
     * and performPostDownloadAction all read this field, so a new download overwrites it.
     */
    long downloadId;
    /**
     * Holds only the timer from the most recent pollDownload call; onDestroy cancels it.
     */
    private Timer pollTimer;
    private ProgressBar progressBar;
    private TextView percentText;
    private TextView statusText;
    private TextView retryMessageText;
    DownloadHelper downloader;
    private android.support.v7.app.AlertDialog downloadDialog;

    private WallpaperDao store;
    WallpaperBean wallpaper;

    private ImageView previewImage;
    private TextView titleText;
    private TextView descriptionText;
    private TextView authorNameText;
    private TextView authorHomePageText;
    private TextView authorDescriptionText;
    private ImageButton favoriteButton;
    private MenuItem favoriteMenuItem;
    private SwipeRefreshGlobalLayout swipeRefreshLayout;
    private View downloadView;
    /**
     * Built when the fragment is constructed, so it runs on the looper of the thread that created
     * the fragment; all view updates from the polling tasks go through here.
     */
    Handler handler=new Handler(new DownloadProgressCallback(this));

    /**
     * The wallpaper goes in the arguments under "ic_wallpaper", which onCreate reads back;
     * fragments built any other way have no wallpaper.
     */
    public static ThemeDetailFragment newInstance(int position, WallpaperBean wallpaper) {
        ThemeDetailFragment detailTabFragment = new ThemeDetailFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putSerializable("ic_wallpaper", wallpaper);
        detailTabFragment.setArguments(args);
        return detailTabFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        store = WallpaperDao.getInstance(getContext());
        wallpaper = (WallpaperBean) args.getSerializable("ic_wallpaper");
        downloader = new DownloadHelper(getContext());
        setHasOptionsMenu(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
        // PACKAGE_REMOVED broadcasts carry a package: data URI, and a filter without a data scheme
        // would not match them.
        intentFilter.addDataScheme("package");
        getActivity().registerReceiver(packageRemovedReceiver, intentFilter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wallpaper_local_detail_menu, menu);
        // Takes the second entry in the first item's submenu, so reordering the menu XML changes
        // which item gets the favorite title.
        favoriteMenuItem = menu.getItem(0).getSubMenu().getItem(1);
        if (wallpaper.isFavorite) {
            favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
        } else {
            favoriteMenuItem.setTitle(getString(R.string.action_favorite));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallpaper_local_detail_viewpager_item, null);
        previewImage = (ImageView) view.findViewById(R.id.previewImage);
        // thumbnail(0.5f) shows a half-resolution version first, while the full image from the
        // local path finishes loading.
        Glide.with(getActivity()).load(wallpaper.localFilePath).thumbnail(0.5f).into(previewImage);
        titleText = (TextView) view.findViewById(R.id.title);
        descriptionText = (TextView) view.findViewById(R.id.description);
        view.findViewById(R.id.set_as_wallpaper).setOnClickListener(this);
        authorNameText = (TextView) view.findViewById(R.id.user_name);
        // Theme wallpapers hide the author block and the download count.
        if (wallpaper.isThemeWallpaper) {
            view.findViewById(R.id.user).setVisibility(View.GONE);
        }
        authorHomePageText = (TextView) view.findViewById(R.id.user_homepage);
        // Flag value 8 is Paint.UNDERLINE_TEXT_FLAG, so the homepage reads as a link.
        authorHomePageText.getPaint().setFlags(8);
        authorHomePageText.setText(wallpaper.authorHomePage);
        authorDescriptionText = (TextView) view.findViewById(R.id.user_description);
        favoriteButton = (ImageButton) view.findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(this);
        TextView downloadsCountTextView = (TextView) view.findViewById(R.id.downloads_count);
        if (wallpaper.isThemeWallpaper) {
            downloadsCountTextView.setVisibility(View.GONE);
        } else {
            downloadsCountTextView.setText(wallpaper.downloadCount + "");
        }
        view.findViewById(R.id.license).setOnClickListener(this);
        view.findViewById(R.id.user_homepage).setOnClickListener(this);
        view.findViewById(R.id.framelayout_wallpaper_preview).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshGlobalLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new ThemeRefreshListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        bindWallpaperInfo();
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        if (visible) {
            Analytics.trackPage("wallpaper_local_detail_page");
        }
    }

    @Override
    public void onDestroy() {
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            if (setWallpaperDialog != null && setWallpaperDialog.isShowing()) {
                setWallpaperDialog.dismiss();
            }
            if (packageRemovedReceiver != null) {
                getActivity().unregisterReceiver(packageRemovedReceiver);
            }
        } catch (Exception e) {
            Log.e("WallpaperLocalFragment", "Fail dismiss dialog");
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove:
                Analytics.trackEvent("theme_store", "wallpaper_local_detail_page_action", "delete");
                if (wallpaper.isThemeWallpaper) {
                    if (wallpaper.id.equals(getActivity().getPackageName())) {
                        Toast.makeText(getActivity(), R.string.wallpaper_local_detail_can_not_delete_defaulr_wallpaper, Toast.LENGTH_SHORT).show();
                    } else {
                        showDeleteConfirmDialog();
                    }
                } else {
                    WallpaperDao.getInstance(getContext()).removeLocalWallpaper(wallpaper);
                    getActivity().finish();
                }
                break;
            case R.id.action_favorite:
                Analytics.trackEvent("theme_store", "wallpaper_local_detail_page_action", "favorite");
                // Flips the button first, then the new state decides between adding and removing.
                // Adding also fetches the thumbnail, the same path as the favorite button in
                // onClick.
                favoriteButton.setSelected(!favoriteButton.isSelected());
                if (favoriteButton.isSelected()) {
                    wallpaper.isFavorite = true;
                    favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
                    WallpaperDao.getInstance(getContext()).addFavorite(wallpaper);
                    loadThumbnail();
                } else {
                    wallpaper.isFavorite = false;
                    favoriteMenuItem.setTitle(getString(R.string.action_favorite));
                    WallpaperDao.getInstance(getContext()).removeFavorite(wallpaper);
                }
                break;
            case R.id.action_set_as_wallpaper:
                setAsWallpaper();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Must run after onCreateView has set up the views. The favorite state comes from the store by
     * id, not from wallpaper.isFavorite.
     */
    private void bindWallpaperInfo() {
        View view = getView();
        // Resets the button background to fully opaque each bind.
        favoriteButton.getBackground().setAlpha(255);
        favoriteButton.setSelected(store.isFavorite(wallpaper.id));
        titleText.setText(wallpaper.title);
        descriptionText.setText(wallpaper.description);
        authorNameText.setText(wallpaper.authorName);
        authorHomePageText.setText(wallpaper.authorHomePage);
        authorDescriptionText.setText(wallpaper.authorDescription);
        bindTags(view);
        bindLicense(view);
    }

    private void showDeleteConfirmDialog() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(), R.style.ThemeDialogCustom);
        // Message format: first string, the quoted title, then the second string, e.g. <one>
        // "Sunset" <two>.
        String content = getString(R.string.wallpaper_local_detail_delete_dialog_des_one) + " \"" +
                wallpaper.title + "\" " + getString(R.string.wallpaper_local_detail_delete_dialog_des_two);
        builder.setTitle(R.string.wallpaper_local_detail_delete_dialog_title);
        builder.setMessage(content);
        builder.setNegativeButton(R.string.theme_dialog_cancel, new DismissDialogListener(this));
        builder.setPositiveButton(R.string.theme_dialog_ok, new FinishClickListener(this));
        builder.show();
    }

    /**
     * Each tag becomes a styled Button in the FlowLayout.
     */
    private void bindTags(View view) {
        WallpaperBean wallpaper = this.wallpaper;
        FlowLayout tags = (FlowLayout) view.findViewById(R.id.tags);
        // bound on every resume, so the earlier tag buttons go first
        tags.removeAllViews();
        int tagCnt = 0;
        // Theme wallpapers show no tags at all; a null tag list leaves tagCnt at 0, so no buttons
        // are added.
        if (this.wallpaper.isThemeWallpaper) {
            tags.setVisibility(View.GONE);
        } else {
            if (wallpaper.tags != null) {
                tagCnt = wallpaper.tags.size();
            }
            for (int i = 0; i < tagCnt; i++) {
                String tag = wallpaper.tags.get(i);
                Button tagBtn = new Button(getContext());
                tagBtn.setAllCaps(false);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.button_height));
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin), (int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin), (int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin), (int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin));
                tagBtn.setLayoutParams(layoutParams);
                // Pixel units are used because getDimension already returns pixels; an sp unit
                // would scale the size twice.
                tagBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_text_size));
                tagBtn.setTextColor(getResources().getColor(R.color.wallpaper_detail_des_color));
                tagBtn.setBackgroundResource(R.drawable.theme_tag_bg_selector);
                tagBtn.setText("#" + tag);

                // Inserting at index 0 reverses the order: tags [a, b, c] show as #c #b #a.
                tags.addView(tagBtn, 0);
            }
        }
    }

    /**
     * licenseType is split on "-", and each part names a view id "lc_<part>" looked up at run
     * time. For example, "by-nc" reveals lc_by and lc_nc. A part with no such id gets 0 from
     * getIdentifier and is skipped.
     */
    private void bindLicense(View view) {
        if (!TextUtils.isEmpty(wallpaper.licenseType)) {
            String[] array = wallpaper.licenseType.split("-");
            for (int i = 0; i < array.length; i++) {
                int id = getResources().getIdentifier("lc_" + array[i],
                        "id", getContext().getPackageName());
                if (id > 0) {
                    View imageView = view.findViewById(id);
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        }
        bindLicenseText((TextView) view.findViewById(R.id.lc_text));
        view.findViewById(R.id.license).setOnClickListener(this);
    }

    /**
     * The substring checks run in the order cc, copy, public, and the first match wins, so
     * "cc-copy" gets the cc text. A type matching none leaves the text as it was.
     */
    private void bindLicenseText(TextView textView) {
        if (!TextUtils.isEmpty(wallpaper.licenseType)) {
            if (wallpaper.licenseType.contains("cc")) {
                textView.setText(getString(R.string.theme_license_cc));
            } else if (wallpaper.licenseType.contains("copy")) {
                textView.setText(getString(R.string.theme_license_copy));
            } else if (wallpaper.licenseType.contains("public")) {
                textView.setText(getString(R.string.theme_license_public));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.framelayout_wallpaper_preview:
                previewWallpaper();
                break;
            case R.id.download:
                downloadWallpaper();
                break;
            case R.id.set_as_wallpaper:
                setAsWallpaper();
                break;
            case R.id.user_homepage:
                // Any exception from opening the link, such as no app handling the URI, is caught,
                // and the click then does nothing.
                try {
                    Uri uri = Uri.parse(wallpaper.authorHomePage);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
                break;
            case R.id.license:
                try {
                    Uri uri = Uri.parse(wallpaper.licenseLink);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
                break;
            case R.id.favorite:
                favoriteButton.setSelected(!favoriteButton.isSelected());
                if (favoriteButton.isSelected()) {
                    wallpaper.isFavorite = true;
                    favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
                    WallpaperDao.getInstance(getContext()).addFavorite(wallpaper);
                    loadThumbnail();
                } else {
                    wallpaper.isFavorite = false;
                    favoriteMenuItem.setTitle(getString(R.string.action_favorite));
                    WallpaperDao.getInstance(getContext()).removeFavorite(wallpaper);
                }
                break;
        }
    }

    /**
     * A wallpaper that already has a local file is not downloaded again; the user gets the saved
     * toast instead.
     */
    private void downloadWallpaper() {
        if (!TextUtils.isEmpty(wallpaper.localFilePath)) {
            Toast.makeText(getContext(), getString(R.string.theme_toast_has_benn_saved), Toast.LENGTH_SHORT).show();
        } else {
            startDownload(0);
        }
    }

    /**
     * The dialog is created before polling starts, so the progress views exist when the first
     * update arrives 100 ms later. The id is kept in a field for later success or failure
     * handling.
     */
    private void startDownload(int postDownloadAction) {
        showDownloadDialog();
        downloadId = downloader.enqueueDownload(wallpaper.image, wallpaper.title, wallpaper.description, wallpaper.id + "");
        pollDownload(100, downloadId, postDownloadAction);
    }

    /**
     * With no local file, a plain wallpaper is downloaded and then previewed (action 2). A theme
     * wallpaper without a local file does nothing.
     */
    private void previewWallpaper() {
        if (TextUtils.isEmpty(wallpaper.localFilePath)) {
            if (!wallpaper.isThemeWallpaper) {
                startDownload(2);
            }
        } else {
            Intent intent = new Intent(getContext(), WallpaperPreviewActivity.class);
            intent.putExtra("wallpaperInfo", wallpaper);
            getContext().startActivity(intent);
        }
    }

    /**
     * Assigned at construction, so it is non-null by the time onCreate registers it.
     */
    private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);

    /**
     * Each call replaces pollTimer. The task runs after the given delay, then every 100 ms, and
     * also receives the timer itself.
     */
    private void pollDownload(long delay, long downloadId, int postDownloadAction) {
        Timer timer = pollTimer = new Timer();
        TimerTask lastTimerTask = new DownloadProgressTask(this, downloadId, postDownloadAction, timer);
        timer.schedule(lastTimerTask, delay, 100);
    }

    /**
     * Cancel goes to RemoveConfirmListener and retry to DismissClickListener2. The dialog cannot
     * be dismissed by back or outside touch.
     */
    private void showDownloadDialog() {
        downloadView = View.inflate(getContext(), R.layout.wallpaper_detail_download, null);
        progressBar = (ProgressBar) downloadView.findViewById(R.id.progress);
        percentText = (TextView) downloadView.findViewById(R.id.percent);
        statusText = (TextView) downloadView.findViewById(R.id.status);
        retryMessageText = (TextView) downloadView.findViewById(R.id.retry_message);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.SupportV7Dialog);
        builder.setView(downloadView);
        builder.setNegativeButton(getString(R.string.download_dialog_cancel), new RemoveConfirmListener(this));
        builder.setPositiveButton(getString(R.string.theme_download_dialog_retry), new DismissClickListener2(this));
        builder.setCancelable(false);
        downloadDialog = builder.show();
        // Button -1 is DialogInterface.BUTTON_POSITIVE; retry stays hidden until a failure reveals
        // it.
        downloadDialog.getButton(-1).setVisibility(View.GONE);
    }

    /**
     * Running and successful updates refresh the bar, percentage and KB text. Success then runs
     * the post-download action; failure removes the download and offers retry.
     */
    void handleProgress(ThemeDownloadInfo progressInfo, int postDownloadAction) {
        if (progressInfo.status == DownloadManager.STATUS_SUCCESSFUL || progressInfo.status == DownloadManager.STATUS_RUNNING) {
            // Example: 512000 of 1024000 bytes gives 50.0, shown as 50% and 500KB/1000KB. With
            // totalSize 0, the double division gives NaN or Infinity, which the int cast turns
            // into 0 or Integer.MAX_VALUE.
            int percent = (int) ((double) progressInfo.bytesSoFar * 100.0 / (double) progressInfo.totalSize);
            progressBar.setProgress(percent);
            percentText.setText(percent + "%");
            statusText.setText((progressInfo.bytesSoFar / 1024) + "KB/" + (progressInfo.totalSize / 1024) + "KB");
        }
        if (progressInfo.status == DownloadManager.STATUS_SUCCESSFUL) {
            performPostDownloadAction(postDownloadAction);
        }
        if (progressInfo.status == DownloadManager.STATUS_FAILED) {
            showDownloadError();
        }
    }

    /**
     * Drops the failed download, then reveals the retry message and the positive button hidden in
     * showDownloadDialog.
     */
    private void showDownloadError() {
        downloader.removeDownload(downloadId);
        retryMessageText.setVisibility(View.VISIBLE);
        downloadDialog.getButton(-1).setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the progress dialog, hands the downloaded stream to the store to save, then acts
     * on the code. A code other than 0, 1 or 2 only saves.
     */
    private void performPostDownloadAction(int postDownloadAction) {
        downloadDialog.dismiss();
        InputStream in = downloader.openDownloadedFile(downloadId);
        WallpaperDao.getInstance(getContext()).saveLocalWallpaper(in, wallpaper);
        Log.d("xxxx", "local ic_wallpaper path:" + wallpaper.localFilePath);
        // 0: only save, 1: set as wallpaper, 2: open preview
        switch (postDownloadAction) {
            case 0:
                Toast.makeText(getContext(), getString(R.string.theme_toast_has_benn_saved), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                startSetWallpaper();
                break;
            case 2:
                Intent intent = new Intent(getContext(), WallpaperPreviewActivity.class);
                intent.putExtra("wallpaperInfo", wallpaper);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Without a local file, the wallpaper is downloaded first, and action 1 sets it once the
     * download succeeds.
     */
    private void setAsWallpaper() {
        Analytics.trackEvent("theme_store", "wallpaper_local_detail_page_action", "setting");
        if (TextUtils.isEmpty(wallpaper.localFilePath)) {
            startDownload(1);
        } else {
            startSetWallpaper();
        }
    }

    /**
     * The dialog is shown before the task starts, so the fields read on completion are set. The
     * task starts at once and repeats every 100 ms.
     */
    private void startSetWallpaper() {
        showSetWallpaperDialog();
        Timer timer = new Timer();
        timer.schedule(new ApplyThemeTask(this, timer), 0, 100);
    }

    /**
     * These four fields are filled by showSetWallpaperDialog and read by DownloadProgressCallback
     * on completion.
     */
    android.support.v7.app.AlertDialog setWallpaperDialog;
    View checkImageView;
    TextView setWallpaperText;
    View progressView;

    private void showSetWallpaperDialog() {
        View view = View.inflate(getContext(), R.layout.wallpaper_set_wallpaper_dialog, null);
        checkImageView = view.findViewById(R.id.check_image_view);
        setWallpaperText = (TextView) view.findViewById(R.id.text);
        progressView = view.findViewById(R.id.progress);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.SupportV7Dialog);
        builder.setView(view);
        builder.setCancelable(false);
        setWallpaperDialog = builder.show();
    }

    /**
     * Animates from 0 to 1 over 350 ms; each frame's value goes to ScaleAnimatorListener.
     */
    final void animateCheckImage() {
        ValueAnimator va = ValueAnimator.ofFloat(0, 1);
        va.addUpdateListener(new ScaleAnimatorListener(this));
        va.setDuration(350);
        va.setTarget(checkImageView);
        va.start();
    }

    private void loadThumbnail() {
        // A max width and height of 0 tell Volley to decode at full size.
        ImageRequest imageRequest = new ImageRequest(wallpaper.thumbnailImage, new ThemeThumbnailResponseListener(this), 0, 0,
                Bitmap.Config.ARGB_8888, new ThemeThumbnailErrorListener(this));
        VolleyHelper.getInstance(getContext()).addToRequestQueue(imageRequest);
    }

    final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears the wallpaper from local storage and favorites, and deletes a font file named after
     * its id if there is one. The font manager is marked dirty.
     */
    final void removeWallpaper() {
        store.removeLocalWallpaper(wallpaper);
        store.removeFavorite(wallpaper);
        File fontFile = new File(ThemeConstants.FONT_DIR + wallpaper.id + ".ttf");
        if (fontFile.exists()) {
            fontFile.delete();
        }
        FontManager.getInstance(getActivity()).setDirty(true);
    }

    OurThemeModel themeInfo;

    /**
     * A common theme is deleted in-app: its wallpaper and font go, its local theme record is
     * removed, and if it was the current theme, reloading pauses, theming is disabled and this app
     * is relaunched with "theme_apply" set to its own package before the activity finishes. Any
     * other theme is handed to the system uninstall screen for its package.
     */
    final void uninstallTheme() {
        ThemeManager themeManager = LauncherApp.getInstance(getContext())
                .getThemeManager();
        themeInfo = (OurThemeModel) themeManager.getOrCreateModel(wallpaper.id);
        if (themeInfo.isCommonTheme()) {
            ThemeManager2.deleteTheme(getContext(), themeInfo.getPackageName(),
                    "theme_type_common");
            removeWallpaper();
            ThemeDao themeDao = ThemeDao.getInstance(getContext());
            themeDao.removeLocal(themeInfo.getPackageName());
            if (themeManager.getCurrentPackage().equals(themeInfo.getPackageName())) {
                themeManager.pauseReload();
                themeManager.setEnabled(false);
                Intent intent = getContext().getPackageManager()
                        .getLaunchIntentForPackage(getContext().getPackageName());
                intent.putExtra("theme_apply", getContext().getPackageName());
                startActivity(intent);
            }
            getActivity().finish();
        } else {
            Uri packageUri = Uri.parse("package:" + themeInfo.getPackageName());
            if (packageUri != null) {
                startActivity(new Intent("android.intent.action.DELETE", packageUri));
            }
        }
    }
}
