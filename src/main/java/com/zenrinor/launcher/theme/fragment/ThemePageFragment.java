/*
 * Shows the detail page for one theme: a swipeable preview pager, title, summary, download count,
 * a favorite toggle, a share panel and three recommended themes. It moves the theme from not
 * downloaded, through downloading, to applied. The theme arrives as a serialized bean in the
 * arguments set by newInstance, which also records the tag-to-endpoint entry that loadPromotes
 * later reads from the static tagUrlMap. Taps on the control button or menu go through
 * onControlClick by the state field: state 0 checks storage permission and calls startDownload,
 * which tries the Play Store first and, only if that throws, enqueues a zip download that a Timer
 * polls into onDownloadProgress. A finished download saves the package and wallpaper locally, then
 * either switches the button to apply or relaunches the app with a theme_apply extra; onResume
 * recomputes the state and fetches recommendations while none are loaded.
 */
package com.zenrinor.launcher.theme.fragment;

import android.Manifest;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ThemeConstants;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.share.ShareDialog;
import com.zenrinor.launcher.share.ShareItem;
import com.zenrinor.launcher.share.ShareTargetManager;
import com.zenrinor.launcher.share.ShareCallback2;
import com.zenrinor.launcher.theme.OurThemeModel;
import com.zenrinor.launcher.theme.ScalePageTransformer;
import com.zenrinor.launcher.theme.ThemeDetailActivity;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.launcher.theme.ThemeManager2;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.bean.WallpaperBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.theme.dao.WallpaperDao;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.theme.download.DownloadHelper;
import com.zenrinor.launcher.theme.download.RandomUtil;
import com.zenrinor.launcher.theme.download.ThemeDownloadInfo;
import com.zenrinor.launcher.theme.view.ThemeViewPager;
import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.util.PermissionUtils;
import com.zenrinor.launcher.util.VolleyHelper;
import com.android.volley.toolbox.ImageRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemePageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Endpoint that newInstance stores for every tag; loadPromotes posts the recommendation
     * request to it through tagUrlMap.
     */
    private static String promoteUrl = "http://api.themes.example:3001/promote";
    DownloadHelper themeDownloader;
    /**
     * Id returned by enqueueDownload; saveApk and showRetry use it to read or remove that
     * download.
     */
    long downloadId;
    /**
     * Kept so onDestroy can cancel progress polling; scheduleProgressPoll replaces it with each
     * new timer.
     */
    private Timer pollTimer;
    ProgressBar previewProgress;
    FrameLayout shareBottomLayout;
    ShareCallback2 shareTask;
    SwipeRefreshGlobalLayout swipeRefresh;
    View recommendedDes;
    View recommendedContainer;
    ThemeDao favoriteStore;
    ThemeBean theme;
    /**
     * Handed to ShareTargetManager.share by the share rows; its messages go to
     * DownloadMessageCallback, which holds this fragment.
     */
    Handler shareHandler = new Handler(new DownloadMessageCallback(this));
    private String tag;
    private ViewPager viewPager;
    private ImageButton favoriteBtn;
    private TextView titleView;
    private TextView descriptionView;
    private TextView controlBtn;
    /**
     * Preview image views built in onCreate before any layout exists, then given to the pager
     * adapter in onCreateView.
     */
    private ArrayList<View> previews;
    // 0 download, 1 downloading, 2 and 3 apply, 4 using
    private int state = 0;
    private View downloadView;
    private ProgressBar downloadProgressBar;
    private TextView percentText;
    private TextView statusText;
    private AlertDialog downloadDialog;
    private TextView retryMessage;
    private MenuItem favoriteMenuItem;
    private ThemeManager themeManager;
    private CheckBox showShareCheck;
    private Button btnCancelShare;
    private Button btnShare;
    private List<ShareItem> shareItems;
    private LinearLayout lineShare1;
    private LinearLayout lineShare2;
    private LinearLayout lineShare3;

    private ShareTargetManager shareManagerField;
    /**
     * ORed with the share panel's visibility in onClick to decide whether the panel's controls or
     * the page's controls respond.
     */
    boolean shareShown = false;

    //random recommended themes
    ArrayList<ThemeBean> recommendedThemes = new ArrayList<ThemeBean>();
    private ImageView recommendedOne;
    private ImageView recommendedTwo;
    private ImageView recommendedThree;
    /**
     * The three recommendation slots; the array's length sets how many indexes pickRandom draws
     * and how many slots bindRecommended fills.
     */
    private ImageView[] recommendedImages = new ImageView[3];
    private TextView[] recommendedTitles = new TextView[3];
    private TextView[] recommendedDownloads = new TextView[3];
    private ArrayList<Integer> randomIndexes = new ArrayList<Integer>();
    /**
     * Holds four entries because pickRandom draws length + 1 indexes and copies all of them when
     * none matches the current theme; only the first three are shown.
     */
    private int[] recommendedIndexes = new int[4];


    /**
     * The fragment must be created here, because onCreate reads the theme from these arguments. It
     * also registers the theme's tag in the static tagUrlMap, so a later loadPromotes call can
     * find the promote endpoint.
     */
    public static ThemePageFragment newInstance(int position, ThemeBean themeSet) {
        ThemePageFragment fragment = new ThemePageFragment();
        Bundle args = new Bundle();
        args.putSerializable("theme", themeSet);
        fragment.setArguments(args);
        //map the theme tag to the promote url
        tagUrlMap.put(themeSet.tag, promoteUrl);
        return fragment;
    }

    /**
     * Turns the data array of a recommendation response into beans. getString and getJSONArray
     * throw JSONException on any missing key, so one incomplete entry aborts the whole parse. Each
     * favorite flag is read from favoriteStore, which onCreate sets.
     */
    ArrayList<ThemeBean> parseThemes(JSONObject response) throws JSONException {
        JSONArray array = response.getJSONArray("data");
        int count = array.length();
        ArrayList<ThemeBean> parseResult = new ArrayList<ThemeBean>();
        for (int i = 0; i < count; i++) {
            ThemeBean theme = new ThemeBean();
            JSONObject themeObj = array.getJSONObject(i);
            theme.title = themeObj.getString("title");
            theme.themeCover = themeObj.getString("promoteImg");
            theme.pkgName = themeObj.getString("pname");
            theme.author = themeObj.getString("author");
            theme.summary = themeObj.getString("summary");
            theme.logo = themeObj.getString("logo");
            theme.img = themeObj.getString("timg");
            theme.gpUrl = themeObj.getString("gpurl");
            theme.zipUrl = themeObj.getString("zipurl");
            theme.downloadNum = themeObj.getString("dcount");
            JSONArray dimgs = themeObj.getJSONArray("dimg");
            theme.tag = themeObj.getString("tag");
            ArrayList<String> thumbnails = new ArrayList<String>();
            for (int j = 0; j < dimgs.length(); j++) {
                // Rewrites each image URL by its suffix, e.g. .../a/original.jpg becomes
                // .../a/360x640x100x0x0x1.jpg; URLs without that suffix are kept unchanged.
                String thumbnail = dimgs.getString(j).replace("original.jpg", "360x640x100x0x0x1.jpg");
                thumbnails.add(thumbnail);
            }
            theme.thumbnails = thumbnails;
            theme.isFavorite = favoriteStore.isFavorite(theme.pkgName);
            parseResult.add(theme);
        }
        return parseResult;
    }

    /**
     * Polls the given download every 100 ms after the initial delay. The task is also handed its
     * own timer, and flag is carried through to onDownloadFinished.
     */
    private void scheduleProgressPoll(long delay, long downloadId, int flag) {
        Timer timer = pollTimer = new Timer();
        timer.schedule(new ProgressPollTask(this, downloadId, flag, timer), delay, 100L);
    }

    /**
     * update download progress
     *
     * @param info
     */
    void onDownloadProgress(ThemeDownloadInfo info, int flag) {
        // Progress is shown for running and successful downloads. For example, 512000 of 1024000
        // bytes gives (int) 50.0 = 50, which shows as 50% and 500KB/1000KB, the KB figures coming
        // from integer division by 1024.
        if (info.status == DownloadManager.STATUS_SUCCESSFUL || info.status == DownloadManager.STATUS_RUNNING) {
            int progress = (int) (info.bytesSoFar * 100.0 / info.totalSize);
            downloadProgressBar.setProgress(progress);
            percentText.setText(progress + "%");
            statusText.setText(info.bytesSoFar / 1024 + "KB/" + info.totalSize / 1024 + "KB");
        }

        if (info.status == DownloadManager.STATUS_SUCCESSFUL) {
            onDownloadFinished(flag);
        }

        // A failed download removes its entry and offers a retry; other statuses, such as pending
        // or paused, change nothing.
        if (info.status == DownloadManager.STATUS_FAILED) {
            showRetry();
        }
    }

    //handle back key event
    private void setupKeyListener() {
        // The root view must be focusable and focused for its key listener to receive the back
        // key; onResume calls this on every resume so focus is taken back after returning.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new BackKeyListener(this));
    }

    /**
     * Fills the three recommendation slots from recommendedThemes, so that list must be large
     * enough for the indexes pickRandom draws. Uses the cover image when present, otherwise the
     * first thumbnail, and skips image loading when the fragment has no context.
     */
    void bindRecommended(int currentPos) {
        pickRandom(currentPos);
        for (int i = 0; i < recommendedImages.length; i++) {
            ThemeBean theme = recommendedThemes.get(recommendedIndexes[i]);
            if (!TextUtils.isEmpty(theme.themeCover)) {
                if (getContext() != null) {
                    Glide.with(getContext()).load(theme.themeCover).into(recommendedImages[i]);
                }
            } else {
                if (getContext() != null) {
                    Glide.with(getContext()).load(theme.thumbnails.get(0)).into(recommendedImages[i]);
                }
            }
            recommendedDownloads[i].setText(theme.downloadNum);
            recommendedTitles[i].setText(theme.title);
        }
    }

    /**
     * Opens the URL restricted to the Play Store package. An empty URL throws
     * IllegalArgumentException, and startActivity throws when no activity handles the intent;
     * startDownload relies on either exception to fall back to a direct download.
     */
    private void openGooglePlay(String gpUrl) {
        // sanity checks
        if (TextUtils.isEmpty(gpUrl)) {
            throw new IllegalArgumentException("gpUrl is null:" + gpUrl);
        }
        Uri uri = Uri.parse(gpUrl);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.android.vending");
        startActivity(goToMarket);
    }

    /**
     * 获取相关推荐
     */
    private void loadPromotes() {
        DetailResponseListener responseListener = new DetailResponseListener(this);
        DetailErrorListener errorListener = new DetailErrorListener(this);
        JSONObject parm = buildParams();
        // The URL is looked up in tagUrlMap by this theme's tag; the response and any error go to
        // DetailResponseListener and DetailErrorListener.
        favoriteStore.addRequest(1, getActivity().getClass().getSimpleName(), tagUrlMap.get(tag), parm, responseListener, errorListener);
    }

    /**
     * Draws recommendedImages.length + 1 = 4 distinct indexes from RandomUtil, so one can be
     * dropped if it points at the theme being shown. For example, if 5, 2, 7, 0 are drawn and
     * index 2 holds this theme's package, recommendedIndexes starts 5, 7, 0. If several indexes
     * match, only the last match is removed.
     */
    private void pickRandom(int currentPos) {

        randomIndexes = RandomUtil.getRandomDistinctInts(currentPos, recommendedImages.length + 1);

        int themeMarkedPos = -1;
        for (int i = 0; i < randomIndexes.size(); i++) {
            if (recommendedThemes.get(randomIndexes.get(i)).pkgName.equals(theme.pkgName)) {
                themeMarkedPos = i;
            }
        }
        if (themeMarkedPos != -1) {
            randomIndexes.remove(themeMarkedPos);
        }

        for (int i = 0; i < randomIndexes.size(); i++) {
            recommendedIndexes[i] = randomIndexes.get(i);
        }

        Log.d("ThemeDetailFragment", "RandomUtil: " + recommendedIndexes[0] + "----" + recommendedIndexes[1] + "------" + recommendedIndexes[2]);

    }

    /**
     * Request body for loadPromotes: the device locale's language, this theme's tag and a count of
     * 10, e.g. {"language":"en","tag":"...","num":10}.
     */
    private JSONObject buildParams() {
        HashMap<String, Object> map = new HashMap<>();
        String language = getResources().getConfiguration().locale.getLanguage();
        map.put("language", language);
        map.put("tag", tag);
        map.put("num", 10);
        JSONObject parm = new JSONObject(map);
        Log.d("ThemeDetailFragment", "getUrlParams: " + map);
        return parm;
    }

    /**
     * Static, so one map is shared by every instance for the life of the process; it is keyed by
     * theme tag, and each entry put by newInstance holds promoteUrl.
     */
    public static HashMap<String, String> tagUrlMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the bean put by newInstance; the tag, favorite store, downloader and theme manager
        // set here are used by every later step.
        theme = (ThemeBean) getArguments().getSerializable("theme");
        tag = theme.tag;
        favoriteStore = ThemeDao.getInstance(getContext());
        themeDownloader = new DownloadHelper(getContext());

        previews = new ArrayList<>();
        themeManager = LauncherApp.getInstance().getThemeManager();
        // Themes without remote thumbnails are previewed from their local model's own preview
        // resources.
        if (theme.thumbnails == null || theme.thumbnails.size() <= 0) {

            // use local source
            OurThemeModel model = (OurThemeModel) themeManager.getOrCreateModel(theme.pkgName);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            for (int i = 0; i < model.getPreviewIds().size(); i++) {
                ImageView image = new ImageView(getContext());
                // Each preview is scaled to 320 dp tall, with its width taken from the scaled
                // drawable. Ids that yield no drawable are skipped, so previews may hold fewer
                // images than there are preview ids.
                Drawable scaledDrawable = model.getScaledDrawable(model.getPreviewIds().get(i), 0, ActivityLauncher.dpToPx(320, dm));
                if (scaledDrawable != null) {
                    image.setLayoutParams(new LinearLayout.LayoutParams(scaledDrawable.getIntrinsicWidth(), ActivityLauncher.dpToPx(320, dm)));
                    image.setImageDrawable(scaledDrawable);
                    previews.add(image);
                }
            }
        } else {
            // use remote
            int count = theme.thumbnails.size();
            for (int i = 0; i < count; i++) {
                ImageView image = new ImageView(getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams((int) getResources().getDimension(R.dimen.theme_preview_width), (int) getResources().getDimension(R.dimen.theme_preview_height)));
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                // Views are added at once with a fixed size and filled when Glide delivers;
                // ThumbnailTarget is given the index and the total count.
                Glide.with(getContext()).load(theme.thumbnails.get(i)).into(new ThumbnailTarget(this, image, i, count));
                previews.add(image);
            }
        }
        // Required for onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.theme_detail_menu, menu);
        // Relies on the menu layout: the favorite entry is the third item in the first item's
        // submenu, and toggleFavorite later changes its title.
        SubMenu subMenu = menu.getItem(0).getSubMenu();
        favoriteMenuItem = subMenu.getItem(2);
        if (theme.isFavorite) {
            favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
        } else {
            favoriteMenuItem.setTitle(getString(R.string.action_favorite));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout parameters are not resolved against
        // the container.
        View root = inflater.inflate(R.layout.theme_detail_activity_content, null);

        favoriteBtn = (ImageButton) root.findViewById(R.id.favorite);
        favoriteBtn.setOnClickListener(this);
        favoriteBtn.getBackground().setAlpha(255);
        favoriteBtn.setSelected(theme.isFavorite);

        //share your favorite
        shareBottomLayout = (FrameLayout) root.findViewById(R.id.share_bottom_layout);
        showShareCheck = (CheckBox) shareBottomLayout.findViewById(R.id.show_share_check);
        btnCancelShare = (Button) shareBottomLayout.findViewById(R.id.btn_cancel_share);
        btnShare = (Button) shareBottomLayout.findViewById(R.id.btn_share);

        showShareCheck.setOnClickListener(this);
        btnCancelShare.setOnClickListener(this);
        btnShare.setOnClickListener(this);

        shareManagerField = new ShareTargetManager(getContext());
        // Share targets are queried and sorted once per view creation. Rows 1 and 2 show the first
        // two targets, and onClick indexes them only through those rows.
        shareItems = shareManagerField.queryShareTargets();
        shareItems = shareManagerField.sortTargets(shareItems);

        lineShare1 = (LinearLayout) root.findViewById(R.id.line_share1);
        ImageView appIcon1 = (ImageView) root.findViewById(R.id.share_app1);
        TextView textViewShare1 = (TextView) root.findViewById(R.id.share_text1);
        if (shareItems.size() > 0) {
            appIcon1.setImageDrawable(shareItems.get(0).getIcon());
            textViewShare1.setText(shareItems.get(0).getLabel());
        } else {
            // With no targets the first row is hidden, so it cannot be tapped while the list is
            // empty.
            lineShare1.setVisibility(View.GONE);
        }

        lineShare2 = (LinearLayout) root.findViewById(R.id.line_share2);
        ImageView appIcon2 = (ImageView) root.findViewById(R.id.share_app2);
        TextView textViewShare2 = (TextView) root.findViewById(R.id.share_text2);
        // The second row also needs an icon; a target without one hides the row.
        if (shareItems.size() > 1 && shareItems.get(1).getIcon() != null) {
            appIcon2.setImageDrawable(shareItems.get(1).getIcon());
            textViewShare2.setText(shareItems.get(1).getLabel());
        } else {
            lineShare2.setVisibility(View.GONE);
        }

        // The third row is always visible and opens the full ShareDialog instead of sharing
        // directly.
        lineShare3 = (LinearLayout) root.findViewById(R.id.line_share3);
        lineShare1.setOnClickListener(this);
        lineShare2.setOnClickListener(this);
        lineShare3.setOnClickListener(this);


        recommendedDes = root.findViewById(R.id.recommended_des);
        recommendedOne = (ImageView) root.findViewById(R.id.theme_recommended_one);
        recommendedTwo = (ImageView) root.findViewById(R.id.theme_recommended_two);
        recommendedThree = (ImageView) root.findViewById(R.id.theme_recommended_three);
        recommendedTitles[0] = (TextView) root.findViewById(R.id.title_one);
        recommendedTitles[1] = (TextView) root.findViewById(R.id.title_two);
        recommendedTitles[2] = (TextView) root.findViewById(R.id.title_three);
        recommendedDownloads[0] = (TextView) root.findViewById(R.id.download_one);
        recommendedDownloads[1] = (TextView) root.findViewById(R.id.download_two);
        recommendedDownloads[2] = (TextView) root.findViewById(R.id.download_three);
        recommendedContainer = root.findViewById(R.id.recommended_container);
        recommendedOne.setOnClickListener(this);
        recommendedTwo.setOnClickListener(this);
        recommendedThree.setOnClickListener(this);


        // pickRandom and bindRecommended read this array and its length, so it is filled here,
        // before any recommendations are bound.
        recommendedImages[0] = recommendedOne;
        recommendedImages[1] = recommendedTwo;
        recommendedImages[2] = recommendedThree;


        viewPager = (ThemeViewPager) root.findViewById(R.id.viewpager);
        titleView = (TextView) root.findViewById(R.id.title);

        previewProgress = (ProgressBar) root.findViewById(R.id.preview_progress);
        titleView.setText(theme.title);

        descriptionView = (TextView) root.findViewById(R.id.theme_description);
        TextView downloadCountView = (TextView) root.findViewById(R.id.downloads_count);
        downloadCountView.setText(theme.downloadNum);
        descriptionView.setText(theme.summary);
        controlBtn = (TextView) root.findViewById(R.id.controlBtn);

        controlBtn.setOnClickListener(this);

        // The margin is the dimension resource, which getDimension already returns in pixels,
        // multiplied by the screen density; e.g. 8 px at density 2.0 gives 16 px.
        viewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * getResources().getDimension(R.dimen.theme_detail_viewpager_pager_margin)));
        // The adapter shares the previews list built in onCreate, including images that are still
        // loading through ThumbnailTarget.
        viewPager.setAdapter(new ThemeImagePagerAdapter(this, previews));
        swipeRefresh = (SwipeRefreshGlobalLayout) root.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshListener(this));
        viewPager.setPageTransformer(false, new ScalePageTransformer());

        // With exactly three previews, the pager starts on the middle one instead of the first.
        if(previews.size() == 3){
            viewPager.setCurrentItem(1);
        }

        return root;
    }

    @Override
    public void onDestroy() {
        // Dismissing can throw once the window is gone, so a failure is only logged and teardown
        // continues.
        try {
            if (downloadDialog != null && downloadDialog.isShowing()) {
                downloadDialog.dismiss();
            }
        } catch (final Exception e) {
            Log.e("ThemeDetailFragment", "Fail dismiss dialog");
        }

        // A running share is cancelled and the progress timer stopped, so neither keeps working
        // for this destroyed fragment.
        if (shareTask != null) {
            shareTask.onCancel();
        }
        if (pollTimer != null) {
            pollTimer.cancel();
        }

        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A download chosen from the menu is refused with a toast once the theme is downloaded,
        // applied or in use (states 2 to 4). In state 0 it starts the download, and in state 1
        // onControlClick does nothing.
        switch (item.getItemId()) {
            case R.id.action_apply_theme:
                onControlClick();
                break;
            case R.id.action_favorite:
                toggleFavorite();
                break;
            case R.id.action_download:
                if (state == 2 || state == 3) {
                    Toast.makeText(getContext(), getString(R.string.theme_the_theme_have_done_download), Toast.LENGTH_SHORT).show();
                } else if (state == 4) {
                    Toast.makeText(getContext(), getString(R.string.theme_the_theme_have_done_download), Toast.LENGTH_SHORT).show();
                } else {
                    onControlClick();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * flag decides what onDownloadFinished does: 0 switches the button to apply and 1 applies the
     * theme at once. Only 0 is passed within this class.
     */
    private void startDownload(int flag) {

        Analytics.logEvent("theme_online_detail_page_action", "download");

        // When the ad click rate is exceeded and the host activity shows an ad, this call ends
        // without downloading and the user must tap again. Otherwise an ad is preloaded once the
        // click count is near the limit. The host must be a ThemeDetailActivity for these casts.
        if (AdLoader.getInstance().isClickRateExceeded()) {
            boolean success = ((ThemeDetailActivity) getActivity()).showAd();
            if (success) {
                return;
            }
        } else {
            if (AdLoader.getInstance().isNearClickLimit()) {
                ((ThemeDetailActivity) getActivity()).loadAd();
            }
        }


        // The Play Store is tried first; the zip is fetched through the system download manager
        // only if that attempt throws, or is refused when the download manager is disabled.
        try {
            openGooglePlay(theme.gpUrl);
        } catch (Exception e) {
            if (!themeDownloader.isDownloadManagerEnabled()) {
                themeDownloader.showDisabledDialog();
            } else {
                // State 1 and the dialog come before enqueuing, because polling writes into the
                // dialog's progress views from its first tick after 100 ms.
                setState(1);
                showDownloadDialog();
                // File.getName keeps only what follows the last separator, so a package name with
                // no '/' is used unchanged as the file name.
                downloadId = themeDownloader.enqueueDownload(theme.zipUrl, theme.title, theme.summary, new File(theme.pkgName).getName());
                scheduleProgressPoll(100, downloadId, flag);

            }
        }

    }

    /**
     * Dispatches the main action by state: 0 downloads once storage permission is held, 2 and 3
     * apply, and 1 and 4 do nothing. Request code 10 must match onRequestPermissionsResult, which
     * starts the download when the grant arrives later.
     */
    private void onControlClick() {
        switch (state) {
            case 0:
                if (PermissionUtils.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10)) {
                    startDownload(0);
                }
                break;
            case 2:
            case 3:
                applyTheme();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the progress dialog, copies the downloaded package into the theme directory,
     * records the theme as local and stores its wallpaper, then acts on flag.
     */
    private void onDownloadFinished(int flag) {
        downloadDialog.dismiss();
        saveApk(theme.pkgName);
        favoriteStore.addLocal(theme);
        saveWallpaper();
        switch (flag) {
            case 0:
                setState(2);
                break;
            case 1:
                // The same relaunch as applyTheme: the app's own launch intent carries the package
                // in theme_apply, and this activity is finished.
                PackageManager packageManager = getActivity().getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(getActivity().getPackageName());
                intent.putExtra("theme_apply", theme.pkgName);
                startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    /**
     * Applies the theme by starting this app's own launch intent with a theme_apply extra naming
     * the package, then finishing the detail activity.
     */
    private void applyTheme() {
        Analytics.logEvent("theme_online_detail_page_action", "apply");
        PackageManager packageManager = getActivity().getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getActivity().getPackageName());
        intent.putExtra("theme_apply", theme.pkgName);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * The button's selected flag is flipped first and then read back as the new state, which sets
     * the bean, the menu title and the store. Adding a favorite also loads the preview image and
     * shows the share panel unless the preference turns it off.
     */
    private void toggleFavorite() {
        Analytics.logEvent("theme_online_detail_page_action", "favorite");
        favoriteBtn.setSelected(!favoriteBtn.isSelected());
        if (favoriteBtn.isSelected()) {
            theme.isFavorite = true;
            favoriteMenuItem.setTitle(getString(R.string.action_remove_favorite));
            ThemeDao.getInstance(getContext()).addFavorite(theme);
            loadPreview();

            if (LauncherPreference.getInstance().getShowShareCheck()) {
                shareBottomLayout.setVisibility(View.VISIBLE);
            }

        } else {
            theme.isFavorite = false;
            favoriteMenuItem.setTitle(getString(R.string.action_favorite));
            ThemeDao.getInstance(getContext()).removeFavorite(theme, true);
        }
    }

    /**
     * Creates the views that onDownloadProgress and showRetry write to, so it must run before
     * polling starts. The retry button stays hidden until showRetry reveals it, and the dialog is
     * not cancelable, so it closes only through its buttons or onDownloadFinished.
     */
    private void showDownloadDialog() {
        downloadView = View.inflate(getContext(), R.layout.wallpaper_detail_download, null);
        downloadProgressBar = (ProgressBar) downloadView.findViewById(R.id.progress);
        percentText = (TextView) downloadView.findViewById(R.id.percent);
        statusText = (TextView) downloadView.findViewById(R.id.status);
        retryMessage = (TextView) downloadView.findViewById(R.id.retry_message);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.SupportV7Dialog);
        builder.setView(downloadView);
        builder.setNegativeButton(getString(R.string.download_dialog_cancel), new ConfirmClickListener(this));
        builder.setPositiveButton(getString(R.string.theme_download_dialog_retry), new DismissClickListener(this));
        builder.setCancelable(false);

        downloadDialog = builder.show();
        downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(android.view.View.GONE);
    }

    /**
     * Prefers the cover image and falls back to the first thumbnail; with neither, nothing is
     * requested. Volley treats a max width and height of 0 as no limit, so the bitmap is decoded
     * at full size, and the result goes to ThumbnailResponseListener.
     */
    private void loadPreview() {
        String thumbnailUrl = (theme.thumbnails == null || theme.thumbnails.isEmpty()) ? null : theme.thumbnails.get(0);
        String originalUrl = TextUtils.isEmpty(theme.themeCover) ? thumbnailUrl : theme.themeCover;
        if (TextUtils.isEmpty(originalUrl)) {
            return;
        }
        ImageRequest request = new ImageRequest(originalUrl, new ThumbnailResponseListener(this), 0, 0, Bitmap.Config.ARGB_8888, new EmptyDetailErrorListener(this));
        VolleyHelper.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Removes the failed download, shows the retry message and button, and returns to state 0 so
     * the control button offers the download again.
     */
    private void showRetry() {
        themeDownloader.removeDownload(downloadId);
        retryMessage.setVisibility(android.view.View.VISIBLE);
        downloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(android.view.View.VISIBLE);
        setState(0);
    }

    //save the downloaded theme's wallpaper to the local wallpapers
    private void saveWallpaper() {
        WallpaperDao wallpaperDao = WallpaperDao.getInstance(getActivity());
        OurThemeModel model = (OurThemeModel) themeManager.getOrCreateModel(theme.pkgName);
        // Only themes whose model has a wallpaper resource (id above 0) contribute a wallpaper;
        // the raw resource stream is handed to WallpaperDao and closed afterwards, ignoring close
        // errors.
        if (model != null && model.getWallpaperId() > 0) {
            WallpaperBean wallpaper = new WallpaperBean();
            int wallpaperId = model.getWallpaperId();
            InputStream is = model.getResources().openRawResource(wallpaperId);
            // downloadNum must be a plain integer string here, since Integer.parseInt throws
            // NumberFormatException otherwise.
            wallpaper.downloadCount = Integer.parseInt(theme.downloadNum);
            wallpaper.title = theme.title;
            wallpaper.id = theme.pkgName;
            wallpaper.isThemeWallpaper = true;
            wallpaperDao.saveLocalWallpaper(is, wallpaper);
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * refresh theme state
     */
    public void refreshState() {
        // Sets state 4 when this theme is the current one, and 3 when it was applied before or its
        // package is installed. Otherwise the state is left as it was, so a download in progress
        // keeps state 1.
        String currentTheme = LauncherApp.getInstance(getContext()).getThemeManager().getCurrentPackage();
        if (currentTheme.equals(theme.pkgName)) {
            setState(4);
        } else if (ThemeManager2.isThemeApplied(getContext(), theme.pkgName, "theme_type_common") || ActivityLauncher.isAppInstalled(getContext(), theme.pkgName)) {
            setState(3);
        }
    }

    /**
     * Stores the state and restyles the control button. States 2 and 3 look identical, while 0, 1
     * and 4 change only the text, so a color and background set by 2 or 3 remain.
     */
    public void setState(int state) {
        this.state = state;
        switch (this.state) {
            case 0:
                controlBtn.setText(R.string.theme_control_download);
                break;
            case 1:
                controlBtn.setText(R.string.theme_control_downloading);
                break;
            case 2:
                controlBtn.setText(R.string.theme_control_apply);
                controlBtn.setTextColor(Color.WHITE);
                controlBtn.setBackgroundResource(R.drawable.theme_detail_page_set_wallpaper_btn_selector);
                break;
            case 3:
                controlBtn.setText(R.string.theme_control_apply);
                controlBtn.setTextColor(Color.WHITE);
                controlBtn.setBackgroundResource(R.drawable.theme_detail_page_set_wallpaper_btn_selector);
                break;
            case 4:
                controlBtn.setText(R.string.theme_control_using);
                break;
            default:
                break;
        }
    }

    /**
     * Copies the finished download, read by downloadId, into the common theme directory as apkName
     * plus .apk, e.g. com.a.b.apk; nothing is written when the file cannot be opened.
     */
    public void saveApk(String apkName) {
        InputStream is = themeDownloader.openDownloadedFile(downloadId);
        if (is != null) {
            FileUtils.saveStreamToDir(is, ThemeConstants.THEME_COMMON_DIR, apkName + ".apk");
        }
    }

    @Override
    public void onClick(View v) {
        //while the share panel is showing only its own controls react
        boolean isShareShow = shareBottomLayout.isShown() || shareShown;
        Log.d("ThemeDetailFragment", "onClick:isShareShow " + isShareShow);
        switch (v.getId()) {
            case R.id.favorite:
                if (!isShareShow) {
                    toggleFavorite();
                }
                break;
            case R.id.controlBtn:
                if (!isShareShow) {
                    onControlClick();
                }
                break;
            case R.id.show_share_check:
                if (isShareShow) {
                    boolean checkbox = ((CheckBox) v).isChecked();
                    showShareCheck.setChecked(checkbox);
                }
                break;
            case R.id.btn_share:
                if (isShareShow) {
                    // A checked box turns the share panel off for later favorites through the
                    // preference that toggleFavorite reads.
                    if (showShareCheck.isChecked()) {
                        LauncherPreference.getInstance().setShowShareCheck(false);
                    }
                    shareBottomLayout.setVisibility(View.GONE);
                    ShareDialog dialog = new ShareDialog(getContext(), ShareDialog.THEME_TYPE, theme.pkgName, theme.title);
                    dialog.show();
                }
                break;
            case R.id.btn_cancel_share:
                if (isShareShow) {
                    if (showShareCheck.isChecked()) {
                        LauncherPreference.getInstance().setShowShareCheck(false);
                    }
                    shareBottomLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.theme_recommended_one:
                // Recommendations may not have arrived yet, so an empty list ends the click before
                // any index lookup.
                if (recommendedThemes.isEmpty()) break;
                Analytics.logEvent("theme_online_detail_page_action", "promote", recommendedThemes.get(recommendedIndexes[0]).pkgName);
                Intent intent = new Intent(getContext(), ThemeDetailActivity.class);
                // Opens another detail page for the chosen theme with source 3, passing this
                // theme's package as tag.
                intent.putExtra("detailFrom", 3);
                intent.putExtra("tag", theme.pkgName);
                intent.putExtra("pkgName", recommendedThemes.get(recommendedIndexes[0]).pkgName);
                getContext().startActivity(intent);
                break;
            case R.id.theme_recommended_two:
                if (recommendedThemes.isEmpty()) break;
                Intent intentTwo = new Intent(getContext(), ThemeDetailActivity.class);
                intentTwo.putExtra("detailFrom", 3);
                intentTwo.putExtra("tag", theme.pkgName);
                intentTwo.putExtra("pkgName", recommendedThemes.get(recommendedIndexes[1]).pkgName);
                Analytics.logEvent("theme_online_detail_page_action", "promote", recommendedThemes.get(recommendedIndexes[1]).pkgName);
                getContext().startActivity(intentTwo);
                break;
            case R.id.theme_recommended_three:
                if (recommendedThemes.isEmpty()) break;
                Intent intentThree = new Intent(getContext(), ThemeDetailActivity.class);
                intentThree.putExtra("detailFrom", 3);
                intentThree.putExtra("tag", theme.pkgName);
                intentThree.putExtra("pkgName", recommendedThemes.get(recommendedIndexes[2]).pkgName);
                Analytics.logEvent("theme_online_detail_page_action", "promote", recommendedThemes.get(recommendedIndexes[2]).pkgName);
                getContext().startActivity(intentThree);
                break;
            case R.id.line_share1:
                if (!isShareShow) {
                    // The returned task is kept so onDestroy can cancel it; its messages arrive on
                    // shareHandler.
                    shareTask = shareManagerField.share(theme.title, shareItems.get(0).getPackageName(), shareItems.get(0).getActivityName(),
                            getContext(), theme.pkgName, ShareDialog.THEME_TYPE, shareHandler);
                }
                break;
            case R.id.line_share2:
                if (!isShareShow) {
                    shareTask = shareManagerField.share(theme.title, shareItems.get(1).getPackageName(), shareItems.get(1).getActivityName(),
                            getContext(), theme.pkgName, ShareDialog.THEME_TYPE, shareHandler);
                }
                break;
            case R.id.line_share3:
                if (!isShareShow) {
                    ShareDialog shareDialog = new ShareDialog(getContext(), ShareDialog.THEME_TYPE, theme.pkgName, theme.title);
                    shareDialog.show();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the request code used in onControlClick; only the first permission's result
            // is checked.
            case 10:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload(0);
                }
                break;
        }
    }

    //refresh ui when return;

    @Override
    public void onResume() {
        // The state is recomputed because the theme may have been applied or installed while the
        // page was away. Recommendations are requested only while none are loaded, and the key
        // listener is set up again to regain focus.
        super.onResume();
        refreshState();
        if (recommendedThemes.size() == 0) {
            loadPromotes();
        }

        Log.d("ThemeDetailFragment", "onResume: " + recommendedThemes.size());
        setupKeyListener();
    }

    @Override
    public void setMenuVisibility(boolean menuVisibile) {
        super.setMenuVisibility(menuVisibile);
    }
}
