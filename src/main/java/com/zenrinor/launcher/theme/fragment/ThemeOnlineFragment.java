/*
 * Shows one category of online themes as a paged list with native ads mixed in. onCreate picks the
 * category, onCreateView wires the RecyclerView through a ThemeAdapter wrapped in an
 * AdAdapterWrapper, and onResume either requests the first page or re-reads favourite flags on
 * themes already held. Each request is a POST whose result reaches ThemeResponseListener or
 * ThemeErrorListener, while ThemeScrollListener asks for further pages as the user scrolls down.
 * These helpers read and write the fragment's package-private views, list and listener directly,
 * so onCreateView must have run before any request is sent.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.theme.download.AdListener;
import com.zenrinor.launcher.theme.download.AdLoader;
import com.zenrinor.launcher.theme.adapter.AdAdapterWrapper;
import com.zenrinor.launcher.theme.adapter.ThemeAdapter;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.bean.ThemeBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.zenrinor.launcher.util.RecyclerViewPositionHelper;
import com.android.volley.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeOnlineFragment extends BaseFragment implements View.OnClickListener, OnPullRefreshListener, AdListener {

    /**
     * Maps a category key to its endpoint, and buildUrl looks the fragment's category up here;
     * only the keys latest and hot are registered.
     */
    public static HashMap<String, String> urls = new HashMap<>();
    private RecyclerView recyclerView;

    static {
        urls.put("latest", "http://api.store.example:3001/v2/themes/recently/a");
        urls.put("hot", "http://api.store.example:3001/v2/themes/alltime/a");
    }

    /**
     * Passed to ThemeAdapter in onCreateView and changed in place by ThemeResponseListener; its
     * size also serves as the next startIndex for paging.
     */
    List<ThemeBean> themes = new ArrayList<>();
    ThemeAdapter listAdapter;
    AdAdapterWrapper wrapperAdapter;
    private LinearLayoutManager layoutManager;
    ThemeDao themeManager;
    ProgressBar loadProgress;
    RelativeLayout retryArea;
    private Button retryButton;

    /**
     * Besides watching scrolls, this holds the paging state: the server total written by
     * parseThemes and the canLoadMore flag that onResume and the response listener set.
     */
    ThemeScrollListener scrollListener;
    String category;
    RecyclerViewPositionHelper positionHelper;
    SwipeRefreshGlobalLayout refreshLayout;
    /**
     * Set once a native ad arrives, so loadAd stops requesting more; loadData does not consult it.
     */
    private boolean adLoaded;

    public static ThemeOnlineFragment newInstance(int position) {
        ThemeOnlineFragment fragment = new ThemeOnlineFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A position of -1 switches to the string category argument and then to latest. A position
        // at or past the end of categoryKeys falls back to entry 0.
        int position = getArguments().getInt("position", -1);
        if (position != -1) {
            category = position < ThemeDao.categoryKeys.length ? ThemeDao.categoryKeys[position] : ThemeDao.categoryKeys[0];
        } else {
            category = getArguments().getString("category", null);
            if (category == null) {
                category = "latest";
            }
        }
        themeManager = ThemeDao.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.theme_online_fragment, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        loadProgress = (ProgressBar) rootView.findViewById(R.id.load_progress);
        retryArea = (RelativeLayout) rootView.findViewById(R.id.retry_area);
        retryButton = (Button) retryArea.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the live themes list, but the RecyclerView is bound to the wrapper, so
        // list changes are announced through wrapperAdapter.
        listAdapter = new ThemeAdapter(this, category, themes);
        positionHelper = RecyclerViewPositionHelper.create(recyclerView);
        wrapperAdapter = new AdAdapterWrapper(listAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        // Created here because onResume writes its canLoadMore flag and parseThemes writes its
        // total.
        scrollListener = new ThemeScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        refreshLayout = (SwipeRefreshGlobalLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means nothing is loaded yet, so the spinner shows and the first page is
        // requested. canLoadMore is then set false, which is the state in which
        // ThemeScrollListener may start a page request once themes exist.
        if (themes.size() == 0) {
            loadProgress.setVisibility(View.VISIBLE);
            loadData(false);
            scrollListener.canLoadMore = false;
        } else {
            // Favourites may have changed while the fragment was paused, so each held bean's flag
            // is re-read from ThemeDao before redrawing.
            for (ThemeBean bean : themes) {
                bean.isFavorite = themeManager.isFavorite(bean.pkgName);
            }
            loadProgress.setVisibility(View.GONE);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts one response page into beans. Every key read is required, so a missing field throws
     * JSONException and the caller drops the whole page. It also stores the server's total count
     * on the scroll listener as a side effect.
     */
    ArrayList<ThemeBean> parseThemes(JSONObject object) throws JSONException {
        JSONArray data = object.getJSONArray("data");
        scrollListener.total = object.getInt("total");
        int length = data.length();
        ArrayList<ThemeBean> list = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            ThemeBean bean = new ThemeBean();
            JSONObject item = data.getJSONObject(i);
            bean.title = item.getString("title");
            bean.themeCover = item.getString("promoteImg");
            bean.pkgName = item.getString("pname");
            bean.author = item.getString("author");
            bean.summary = item.getString("summary");
            bean.logo = item.getString("logo");
            bean.img = item.getString("timg");
            bean.gpUrl = item.getString("gpurl");
            bean.zipUrl = item.getString("zipurl");
            bean.downloadNum = item.getString("dcount");
            JSONArray images = item.getJSONArray("dimg");
            bean.tag = item.getString("tag");
            ArrayList<String> thumbnails = new ArrayList<>();
            // URLs that do not contain original.jpg pass through unchanged.
            for (int j = 0; j < images.length(); j++) {
                // use the scaled-down variant instead of the original image
                thumbnails.add(images.getString(j).replace("original.jpg", "360x640x100x0x0x1.jpg"));
            }
            bean.thumbnails = thumbnails;
            // Favourite state comes from the local ThemeDao, looked up by package name, not from
            // the server.
            bean.isFavorite = themeManager.isFavorite(bean.pkgName);
            list.add(bean);
        }
        return list;
    }

    /**
     * Sends one page request. With refresh true the server is asked for startIndex 0; otherwise
     * startIndex is the current list size. A native ad is requested first, but only while this
     * fragment is the visible menu page.
     */
    void loadData(boolean refresh) {
        if (isMenuVisible()) {
            AdLoader.loadNativeAd(getContext(), AdLoader.themeAdPlacement, this);
        }
        // Both listeners are created for each request and capture the refresh flag, which lets the
        // response decide whether to clear the list.
        ThemeResponseListener responseListener = new ThemeResponseListener(this, refresh);
        ThemeErrorListener errorListener = new ThemeErrorListener(this);
        JSONObject jsObject = buildParams(refresh);
        String url = buildUrl(refresh);
        // Sent as POST with the JSON body from buildParams, so for non-refresh calls the start
        // offset appears both in the body and in the query string.
        themeManager.addRequest(Request.Method.POST, getActivity().getClass().getSimpleName(), url, jsObject, responseListener, errorListener);
    }

    /**
     * Example: with 30 themes loaded and refresh false, the result is the category URL followed by
     * ?startIndex=30; a refresh leaves the query off.
     */
    private String buildUrl(boolean refresh) {
        String url = urls.get(category);
        if (!refresh) {
            url = url + "?startIndex=" + themes.size();
        }
        return url;
    }

    /**
     * Example: an English locale with 60 themes loaded and refresh false yields language en,
     * startIndex 60 and pageNum 30. A refresh forces startIndex 0 while the list still holds the
     * old items until the response clears them.
     */
    private JSONObject buildParams(boolean refresh) {
        HashMap<String, Object> params = new HashMap<>();
        String local = getResources().getConfiguration().locale.getLanguage();
        params.put("language", local);
        if (refresh) {
            params.put("startIndex", 0);
        } else {
            params.put("startIndex", themes.size());
        }

        params.put("pageNum", 30);
        JSONObject jsObject = new JSONObject(params);
        Log.d("ThemeOnlineFragment", "getUrlParams: " + params);
        return jsObject;
    }

    /**
     * Pull-to-refresh reloads from index 0; ThemeResponseListener clears the list only when the
     * new page is non-empty, so an empty reply keeps the old items.
     */
    @Override
    public void onRefresh() {
        loadData(true);
    }

    /**
     * Each loaded ad goes to the wrapper adapter, not to the themes list, and marks that an ad has
     * arrived.
     */
    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean ad) {
        wrapperAdapter.addAd(ad);
        adLoaded = true;
    }

    /**
     * Requests an ad only when none has arrived yet; the ad request inside loadData ignores this
     * flag.
     */
    public void loadAd() {
        if (!adLoaded) {
            AdLoader.loadNativeAd(getContext(), AdLoader.themeAdPlacement, this);
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Retry repeats a non-refresh load, so startIndex is the current list size, which is 0 after a
     * first-page failure.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_button: {
                loadData(false);
                loadProgress.setVisibility(View.VISIBLE);
                retryArea.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Logs an analytics event each time this page becomes visible. Before onCreate sets category
     * it is still null, so the first category key is logged then.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            Analytics.logEvent("theme_online_list_page_tab_" + (category == null ? ThemeDao.categoryKeys[0] : category));
        }
    }
}
