/*
 * Shows one wallpaper's details from a serialized bean and drives its download, set-as-wallpaper,
 * preview, share and favorite actions. The download, set and preview actions first check whether
 * the file is already stored; if not, they need storage permission and call startDownloadAction
 * with post-action 0, 1 or 2. A download is enqueued through the download helper and polled every
 * 100 ms by a timer task whose status snapshots come back through the handler to
 * updateDownloadProgress; on success onDownloadFinished saves the file and runs the post-action.
 * Setting the wallpaper runs on its own timer and reports completion through handler message 1001.
 */
package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.share.ShareCallback2;
import com.zenrinor.launcher.share.ShareDialog;
import com.zenrinor.launcher.share.ShareItem;
import com.zenrinor.launcher.share.ShareTargetManager;
import com.zenrinor.launcher.theme.WallpaperDetailActivity;
import com.zenrinor.launcher.theme.WallpaperPreviewActivity;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.theme.download.DownloadHelper;
import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;
import com.zenrinor.launcher.util.PermissionUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.ImageRequest;

import java.io.InputStream;
import java.util.List;
import java.util.Timer;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Fields without private are read by the helper classes in this package: the polling task uses
 * downloader and handler, the message callback and scale listener drive the set-wallpaper dialog
 * views, and SetWallpaperTask reads wallpaper and dismisses setWallpaperDialog.
 */
public class WallpaperDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Read from the arguments in onCreate; the favorite actions change its isFavorite flag in
     * place.
     */
    WallpaperBean wallpaper;

    private ImageView favoriteButton;
    private TextView titleText;
    private TextView descriptionText;
    private TextView authorNameText;
    private TextView authorHomePageText;
    private TextView authorDescriptionText;

    private FlowLayout tagsLayout;

    private MenuItem favoriteMenuItem;

    private SwipeRefreshGlobalLayout swipeRefreshLayout;
    private WallpaperDao wallpaperStore;

    /**
     * Built with the fragment; messages from both timer tasks arrive through
     * FragmentMessageCallback, and the same handler is passed to share sessions.
     */
    Handler handler = new Handler(new FragmentMessageCallback(this));
    android.support.v7.app.AlertDialog setWallpaperDialog;
    private android.support.v7.app.AlertDialog downloadDialog;
    private View downloadView;
    private ProgressBar downloadProgressBar;
    private TextView percentText;
    private TextView statusText;
    private TextView retryMessageText;
    DownloadHelper downloader;
    /**
     * Id of the latest enqueued download; a second download overwrites it, so opening and removing
     * later act on the newest one.
     */
    long downloadId;
    /**
     * Holds only the most recent polling timer so onDestroy can cancel it.
     */
    private Timer pollTimer;
    /**
     * These three views are rebound each time createSetWallpaperDialog inflates a dialog, so
     * message 1001 and the scale animation act on the dialog created last.
     */
    View setWallpaperProgress;
    View checkImageView;
    TextView setWallpaperText;
    private ImageView previewImage;
    private LinearLayout shareLayout1;
    private LinearLayout shareLayout2;
    private LinearLayout shareLayout3;
    private ShareTargetManager shareManager;
    /**
     * Sorted share targets; the first two fill the quick-share rows, and clicks on those rows
     * index into this list by position.
     */
    private List<ShareItem> shareTargets;
    private ShareCallback2 shareSession;

    /**
     * The bean travels in the arguments bundle, which the framework keeps when it re-creates the
     * fragment; onCreate reads it back under the same "wallpaper" key.
     */
    public static WallpaperDetailFragment newInstance(WallpaperBean wallpaperBean) {
        WallpaperDetailFragment fragment = new WallpaperDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("wallpaper", wallpaperBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs 0 to 1 over 350 ms; all scaling is done by ScaleUpdateListener, which writes both views
     * on each frame.
     */
    final void playSetWallpaperAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator.addUpdateListener(new ScaleUpdateListener(this));
        valueAnimator.setDuration(350);
        valueAnimator.setTarget(checkImageView);
        valueAnimator.start();
    }

    /**
     * postDownloadAction is 0 to save only, 1 to set as wallpaper, 2 to open the preview; it rides
     * along with each poll until onDownloadFinished acts on it.
     */
    private void startDownloadAction(int postDownloadAction) {
        // When the ad helper reports the click rate exceeded, an ad is shown, and if showAd
        // succeeds the download is not started at all; near the limit an interstitial is only
        // loaded and the download goes ahead. The host activity must be a WallpaperDetailActivity
        // for these casts.
        if (AdLoader.getInstance().isClickRateExceeded()) {
            boolean success = ((WallpaperDetailActivity) getActivity()).showAd();
            if(success) {
                return;
            }
        } else if (AdLoader.getInstance().isNearClickLimit()) {
            ((WallpaperDetailActivity) getActivity()).loadInterstitialAd();
        }
        Analytics.sendEvent("theme_store", "wallpaper_online_detail_page_action", "download");
        // When the helper reports the download manager disabled, its dialog is shown instead and
        // no progress dialog or polling starts.
        if (downloader.isDownloadManagerEnabled()) {
            // The dialog is built before enqueueing so its progress views exist when the first
            // poll result arrives 100 ms later.
            createDownloadDialog();
            downloadId = downloader.enqueueDownload(wallpaper.image, wallpaper.title, wallpaper.description, "" + wallpaper.id);
            pollDownloadProgress(100, downloadId, postDownloadAction);
        } else {
            downloader.showDisabledDialog();
        }
    }

    /**
     * Each call replaces pollTimer with a new Timer that first runs after delay ms and then every
     * 100 ms; the task cancels its own timer once the status is no longer pending, running or
     * paused.
     */
    private void pollDownloadProgress(final long delay, final long downloadId, final int postDownloadAction) {
        Timer timer = pollTimer = new Timer();
        timer.schedule(new DownloadProgressTask2(this, downloadId, postDownloadAction, timer), delay, 100);
    }

    /**
     * Clears the layout first so repeated onResume calls don't duplicate buttons; a null tag list
     * leaves it empty. Each button is inserted at index 0, so the tags show in reverse order: [a,
     * b, c] appears as #c #b #a.
     */
    private void populateTags(View view) {
        final WallpaperBean wallpaper = this.wallpaper;
        tagsLayout.removeAllViews();
        if (wallpaper.tags == null) {
            return;
        }
        for (int i = 0, size = wallpaper.tags.size(); i < size; i++) {
            final String tag = wallpaper.tags.get(i);
            Button button = new Button(getContext());
            button.setAllCaps(false);
            // Height and the four equal margins come from dimension resources, truncated to whole
            // pixels.
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.button_height));
            lp.setMargins((int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin), (int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin)
                    , (int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin), (int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_margin));
            button.setLayoutParams(lp);
            // COMPLEX_UNIT_PX because the dimension value is already in pixels.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen.theme_wallpaper_detail_flow_text_size));
            button.setTextColor(getResources().getColor(R.color.wallpaper_detail_des_color));
            button.setBackgroundResource(R.drawable.theme_tag_bg_selector);
            button.setText("#" + tag);
            // Each button carries its own tag, captured in the listener.
            button.setOnClickListener(new TagClickListener(this, tag));
            tagsLayout.addView(button, 0);
        }
    }

    /**
     * Picks the label by substring, tested in the order cc, copy, public, so a type containing
     * several keywords takes the first match; an empty type or one with none of them leaves the
     * view's text unchanged.
     */
    private void setLicenseText(TextView textView) {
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

    /**
     * Called from FragmentMessageCallback for every poll; success closes the dialog and runs the
     * post-action, failure offers retry.
     */
    final void updateDownloadProgress(final ThemeDownloadInfo progressInfo, int postDownloadAction) {
        // Numbers update only while running and on the success tick, so pending or paused
        // snapshots leave the previous values on screen.
        if (progressInfo.status == DownloadManager.STATUS_SUCCESSFUL || progressInfo.status == DownloadManager.STATUS_RUNNING) {
            // Truncated percentage: 512000 of 2048000 bytes gives 25, shown as 25% and, by integer
            // division by 1024, as 500KB/2000KB.
            int progress = (int) ((progressInfo.bytesSoFar * 100.0) / progressInfo.totalSize);
            downloadProgressBar.setProgress(progress);
            percentText.setText(progress + "%");
            statusText.setText((progressInfo.bytesSoFar / 1024) + "KB/" + (progressInfo.totalSize / 1024) + "KB");
        }
        // The polling task stops its timer right after sending a success or failure snapshot, so
        // neither branch repeats for one poll timer.
        if (progressInfo.status == DownloadManager.STATUS_SUCCESSFUL) {
            onDownloadFinished(postDownloadAction);
        }
        if (progressInfo.status == DownloadManager.STATUS_FAILED) {
            showRetryButton();
        }
    }

    /**
     * Refills text, favorite state, tags and license on every resume; getView() is non-null here
     * because onCreateView has already run. Favorite state comes from the store by id, not from
     * the bean's flag.
     */
    private void bindWallpaperInfo() {
        View view = getView();
        favoriteButton.getBackground().setAlpha(255);
        favoriteButton.setSelected(wallpaperStore.isFavorite(wallpaper.id));
        titleText.setText(wallpaper.title);
        descriptionText.setText(wallpaper.description);

        authorNameText.setText(wallpaper.authorName);
        authorHomePageText.setText(wallpaper.authorHomePage);
        authorDescriptionText.setText(wallpaper.authorDescription);
        populateTags(view);
        setupLicense(view);
    }

    /**
     * Closes the progress dialog, opens the finished download by id and, when a stream comes back,
     * has the DAO save it for this wallpaper before running the post-action; a null stream only
     * shows a failure toast.
     */
    private void onDownloadFinished(final int postDownloadAction) {
        downloadDialog.dismiss();
        InputStream downloadedFile = downloader.openDownloadedFile(downloadId);
        if (downloadedFile == null) {
            // Each toast or start is guarded by getActivity() so a detached fragment skips it
            // rather than using a null context.
            if (getActivity() != null) {
                Toast.makeText(getContext(), getString(R.string.theme_toast_image_download_fail), Toast.LENGTH_SHORT).show();
            }
        } else {
            WallpaperDao.getInstance(this.getContext()).saveLocalWallpaper(downloadedFile, wallpaper);
            // 0: only save, 1: set as wallpaper, 2: open preview
            switch (postDownloadAction) {
                case 0:
                    if (getActivity() != null) {
                        Toast.makeText(getContext(), getString(R.string.theme_toast_has_benn_saved), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (getActivity() != null) {
                        // Starts the same set-wallpaper flow used when the file was already
                        // stored.
                        startSetWallpaper();
                    }
                    break;
                case 2:
                    if (getActivity() != null) {
                        // Passes the whole bean to the preview screen under "wallpaperInfo".
                        Intent intent = new Intent(getContext(), WallpaperPreviewActivity.class);
                        intent.putExtra("wallpaperInfo", wallpaper);
                        getContext().startActivity(intent);
                    }
                    break;
            }
        }
    }

    /**
     * Splits the license type on hyphens and shows one icon view per part, looked up by the id
     * name lc_ plus the part: "cc-by" looks up lc_cc and lc_by. getIdentifier returns 0 for names
     * with no such id, and those parts are skipped.
     */
    private void setupLicense(View view) {
        if (!TextUtils.isEmpty(wallpaper.licenseType)) {
            String[] types = wallpaper.licenseType.split("-");
            for (int i = 0; i < types.length; i++) {
                int id = getResources().getIdentifier("lc_" + types[i], "id", getContext().getPackageName());
                if (id > 0) {
                    view.findViewById(id).setVisibility(View.VISIBLE);
                }
            }
        }
        TextView textView = (TextView) view.findViewById(R.id.lc_text);
        setLicenseText(textView);
        view.findViewById(R.id.license).setOnClickListener(this);
    }

    /**
     * A stored file only shows the saved toast. Otherwise the download starts only when
     * checkPermission returns true; request code 10 lets onRequestPermissionsResult resume it as
     * action 0 after a grant.
     */
    private void onDownloadClick() {
        Analytics.sendEvent("theme_store", "wallpaper_online_detail_page_action", "download_click");
        if (wallpaperStore.fileExists(wallpaper.localFilePath)) {
            Toast.makeText(getContext(), getString(R.string.theme_toast_has_benn_saved), Toast.LENGTH_SHORT).show();
        } else if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
            startDownloadAction(0);
        }
    }

    /**
     * A stored file opens the preview directly; otherwise permission request code 12 maps to
     * download action 2, which opens the preview once the download is saved.
     */
    private void onPreviewClick() {
        Analytics.sendEvent("theme_store", "wallpaper_online_detail_page_action", "preview");
        if (wallpaperStore.fileExists(wallpaper.localFilePath)) {
            Intent intent = new Intent(getContext(), WallpaperPreviewActivity.class);
            intent.putExtra("wallpaperInfo", wallpaper);
            getContext().startActivity(intent);
        } else {
            if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 12)) {
                startDownloadAction(2);
            }
        }
    }

    /**
     * A stored file is applied at once; otherwise request code 11 maps to download action 1, which
     * sets the wallpaper after saving.
     */
    private void onSetWallpaperClick() {
        Analytics.sendEvent("theme_store", "wallpaper_online_detail_page_action", "setting");
        if (wallpaperStore.fileExists(wallpaper.localFilePath)) {
            startSetWallpaper();
        } else {
            if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 11)) {
                startDownloadAction(1);
            }
        }
    }

    /**
     * The dialog must exist before the task runs, since SetWallpaperTask dismisses it; the task
     * starts at once on the new timer's thread and cancels that timer on its first run.
     */
    private void startSetWallpaper() {
        createSetWallpaperDialog();
        Timer timer = new Timer();
        timer.schedule(new SetWallpaperTask(this, timer), 0, 100);
    }

    /**
     * Rebinds the three views used by message 1001 and the scale animation; setCancelable(false)
     * keeps the dialog up until SetWallpaperTask dismisses it.
     */
    private void createSetWallpaperDialog() {
        View setWallpaperDialogView = View.inflate(getContext(), R.layout.wallpaper_set_wallpaper_dialog, null);
        checkImageView = setWallpaperDialogView.findViewById(R.id.check_image_view);
        setWallpaperText = (TextView) setWallpaperDialogView.findViewById(R.id.text);
        setWallpaperProgress = setWallpaperDialogView.findViewById(R.id.progress);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.SupportV7Dialog);
        builder.setView(setWallpaperDialogView);
        builder.setCancelable(false);
        setWallpaperDialog = builder.show();
    }

    /**
     * Queues a Volley request for the thumbnail with max width and height 0, which means no
     * downscaling, decoded as ARGB_8888; ThumbnailResponseListener3 stores the bitmap with the
     * favorite.
     */
    private void cacheThumbnail() {
        ImageRequest imageRequest = new ImageRequest(wallpaper.thumbnailImage, new ThumbnailResponseListener3(this), 0, 0, Bitmap.Config.ARGB_8888, new ErrorListener(this));
        VolleyHelper.getInstance(getContext()).addToRequestQueue(imageRequest);
    }

    /**
     * Builds a new non-cancelable progress dialog and rebinds the progress, percent, status and
     * retry views that updateDownloadProgress and showRetryButton write to.
     */
    private void createDownloadDialog() {
        downloadView = View.inflate(getContext(), R.layout.wallpaper_detail_download, null);
        downloadProgressBar = (ProgressBar) downloadView.findViewById(R.id.progress);
        percentText = (TextView) downloadView.findViewById(R.id.percent);
        statusText = (TextView) downloadView.findViewById(R.id.status);
        retryMessageText = (TextView) downloadView.findViewById(R.id.retry_message);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getContext(), R.style.SupportV7Dialog);
        builder.setView(downloadView);
        builder.setNegativeButton(getString(R.string.download_dialog_cancel), new RetryClickListener(this));
        builder.setPositiveButton(getString(R.string.theme_download_dialog_retry), new DismissClickListener3(this));
        builder.setCancelable(false);
        downloadDialog = builder.show();
        // The positive button exists only after show(), so it is hidden here; showRetryButton
        // makes it visible on failure.
        downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }

    /**
     * Removes the failed entry by downloadId, then shows the retry message and the positive button
     * hidden at creation.
     */
    private void showRetryButton() {
        downloader.removeDownload(downloadId);
        retryMessageText.setVisibility(View.VISIBLE);
        downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
    }

    final void stopRefreshing() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.framelayout_wallpaper_preview:
                onPreviewClick();
                break;

            // Rows index shareTargets by position; onCreateView hides row 1 with no targets and
            // row 2 with fewer than two or a null icon, so a visible row has its entry. The
            // returned session is kept so onDestroy can cancel it.
            case R.id.line_share1:
                shareSession = shareManager.share(wallpaper.title, shareTargets.get(0).getPackageName(), shareTargets.get(0).getActivityName(), getContext(), wallpaper.id, ShareDialog.WALLPAPER_TYPE, handler);
                break;
            case R.id.line_share2:
                shareSession = shareManager.share(wallpaper.title, shareTargets.get(1).getPackageName(), shareTargets.get(1).getActivityName(), getContext(), wallpaper.id, ShareDialog.WALLPAPER_TYPE, handler);
                break;
            case R.id.line_share3:
                // The third row opens the full share dialog instead of a single target.
                new ShareDialog(getContext(), ShareDialog.WALLPAPER_TYPE, wallpaper.id, wallpaper.title).show();
                break;
            case R.id.user_homepage:
                // Any exception, such as from a null address or no activity able to view it, is
                // ignored and the tap does nothing.
                try {
                    Uri uri = Uri.parse(wallpaper.authorHomePage);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;

            case R.id.license:
                try {
                    Uri uri = Uri.parse(wallpaper.licenseLink);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                }
                break;

            case R.id.download:
                onDownloadClick();
                break;

            case R.id.set_as_wallpaper:
                onSetWallpaperClick();
                break;

            // Toggles the button first and reads the new state back from it, keeping the bean
            // flag, menu title and stored favorites in step; adding also caches the thumbnail.
            case R.id.favorite:
                Analytics.sendEvent("theme_store", "wallpaper_online_detail_page_action", "favorite");
                favoriteButton.setSelected(!favoriteButton.isSelected());
                if (favoriteButton.isSelected()) {
                    wallpaper.isFavorite = true;
                    favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
                    WallpaperDao.getInstance(getContext()).addFavorite(wallpaper);
                    cacheThumbnail();
                } else {
                    wallpaper.isFavorite = false;
                    favoriteMenuItem.setTitle(getString(R.string.action_favorite));
                    WallpaperDao.getInstance(getContext()).removeFavorite(wallpaper);
                }
                break;
        }
    }

    /**
     * Arguments must hold the bean under "wallpaper", as newInstance sets; setHasOptionsMenu(true)
     * is what makes onCreateOptionsMenu run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        wallpaperStore = WallpaperDao.getInstance(getContext());
        wallpaper = (WallpaperBean) bundle.getSerializable("wallpaper");
        downloader = new DownloadHelper(getContext());
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.wallpaper_detail_menu, menu);
        // The favorite entry is the third item in the first menu item's submenu, so the menu
        // layout must keep that order.
        favoriteMenuItem = menu.getItem(0).getSubMenu().getItem(2);
        if (wallpaper.isFavorite) {
            favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
        } else {
            favoriteMenuItem.setTitle(getString(R.string.action_favorite));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.wallpaper_detail_viewpager_item, null);
        shareManager = new ShareTargetManager(getContext());
        shareTargets = shareManager.queryShareTargets();
        shareTargets = shareManager.sortTargets(shareTargets);
        shareLayout1 = (LinearLayout) view.findViewById(R.id.line_share1);
        ImageView shareTargetIcon1 = (ImageView) view.findViewById(R.id.share_app1);
        TextView shareTargetText1 = (TextView) view.findViewById(R.id.share_text1);
        // With no share targets the first quick-share row is hidden.
        if (shareTargets.size() > 0) {
            shareTargetIcon1.setImageDrawable(shareTargets.get(0).getIcon());
            shareTargetText1.setText(shareTargets.get(0).getLabel());
        } else {
            shareLayout1.setVisibility(View.GONE);
        }
        shareLayout2 = (LinearLayout) view.findViewById(R.id.line_share2);
        ImageView shareTargetIcon2 = (ImageView) view.findViewById(R.id.share_app2);
        TextView shareTargetText2 = (TextView) view.findViewById(R.id.share_text2);
        // The second row also needs a non-null icon; otherwise it is hidden.
        if (shareTargets.size() > 1 && shareTargets.get(1).getIcon() != null) {
            shareTargetIcon2.setImageDrawable(shareTargets.get(1).getIcon());
            shareTargetText2.setText(shareTargets.get(1).getLabel());
        } else {
            shareLayout2.setVisibility(View.GONE);
        }
        shareLayout3 = (LinearLayout) view.findViewById(R.id.line_share3);
        shareLayout1.setOnClickListener(this);
        shareLayout2.setOnClickListener(this);
        shareLayout3.setOnClickListener(this);
        previewImage = (ImageView) view.findViewById(R.id.previewImage);
        // With no preview address, the local file is loaded instead, with a half-size thumbnail
        // shown first.
        if (TextUtils.isEmpty(wallpaper.previewImage)) {
            Glide.with(getActivity()).load(wallpaper.localFilePath).thumbnail(0.5f).into(previewImage);
        } else {
            Glide.with(getActivity()).load(wallpaper.previewImage).into(previewImage);
        }
        titleText = (TextView) view.findViewById(R.id.title);
        descriptionText = (TextView) view.findViewById(R.id.description);
        view.findViewById(R.id.set_as_wallpaper).setOnClickListener(this);
        authorNameText = (TextView) view.findViewById(R.id.user_name);
        authorHomePageText = (TextView) view.findViewById(R.id.user_homepage);
        authorHomePageText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        authorHomePageText.setText(wallpaper.authorHomePage);
        authorDescriptionText = (TextView) view.findViewById(R.id.user_description);
        favoriteButton = (ImageView) view.findViewById(R.id.favorite);
        favoriteButton.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.downloads_count)).setText("" + wallpaper.downloadCount);
        tagsLayout = (FlowLayout) view.findViewById(R.id.tags);
        view.findViewById(R.id.license).setOnClickListener(this);
        view.findViewById(R.id.download).setOnClickListener(this);
        view.findViewById(R.id.user_homepage).setOnClickListener(this);
        view.findViewById(R.id.framelayout_wallpaper_preview).setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshGlobalLayout) view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(new RefreshListener(this));
        return view;
    }

    /**
     * Dismisses any open dialog, logging rather than throwing on failure, cancels a pending share
     * session and stops the polling timer so no further polls run after destruction.
     */
    @Override
    public void onDestroy() {
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
            if(setWallpaperDialog != null && setWallpaperDialog.isShowing()) {
                setWallpaperDialog.dismiss();
            }
        } catch (Exception e) {
            Log.e("WallpaperDetailFragment", "Fail dismiss dialog");
        }
        if (shareSession != null) {
            shareSession.onCancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_download:
                onDownloadClick();
                break;
            case R.id.action_set_as_wallpaper:
                onSetWallpaperClick();
                break;
            // Same toggle as the favorite button but without the analytics event; both stay in
            // step because the state is read from the button.
            case R.id.action_favorite:
                favoriteButton.setSelected(!favoriteButton.isSelected());
                if (favoriteButton.isSelected()) {
                    wallpaper.isFavorite = true;
                    favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
                    WallpaperDao.getInstance(getContext()).addFavorite(wallpaper);
                    cacheThumbnail();
                } else {
                    wallpaper.isFavorite = false;
                    favoriteMenuItem.setTitle(getString(R.string.action_favorite));
                    WallpaperDao.getInstance(getContext()).removeFavorite(wallpaper);
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10:
            case 11:
            case 12:
                // Only the first result is checked, since each of these codes is used with the
                // single storage permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Request codes 10, 11 and 12 stand for the actions save, set and preview.
                    startDownloadAction(requestCode - 10);
                }
                return;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinding on each resume shows favorite changes made elsewhere.
        bindWallpaperInfo();
    }

    /**
     * Sends a page view each time the menu is made visible; hiding it sends nothing.
     */
    @Override
    public void setMenuVisibility(final boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            Analytics.sendPageView("wallpaper_online_detail_page");
        }
    }
}
