/*
 * Shows a paged, pull-to-refresh list of icon packs fetched from a remote JSON endpoint, with ads
 * mixed in through a wrapper adapter. The request is sent by loadIconPacks, and the reply is
 * handled by IconPacksResponseListener or IconPacksErrorListener. Those listeners write back into
 * this fragment's package-visible fields: iconPacks, loadProgress, retryArea, swipeRefresh and the
 * two adapters. IconPackScrollListener triggers the next page when the user scrolls to the end. It
 * shares the loadFinished flag and the server's total count with the listeners, so onCreateView
 * must have run before any load starts.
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

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.base.BaseFragment;
import com.zenrinor.launcher.customview.refreshview.OnPullRefreshListener;
import com.zenrinor.launcher.customview.refreshview.SwipeRefreshGlobalLayout;
import com.zenrinor.launcher.theme.adapter.AdAdapterWrapper;
import com.zenrinor.launcher.theme.adapter.IconPackAdapter;
import com.zenrinor.launcher.theme.bean.FacebookNativeAdBean;
import com.zenrinor.launcher.theme.bean.IconPackBean;
import com.zenrinor.launcher.theme.download.AdListener;
import com.zenrinor.launcher.theme.dao.IconPackDao;
import com.zenrinor.launcher.util.RecyclerViewPositionHelper;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconPackOnlineFragment extends BaseFragment implements
        View.OnClickListener, OnPullRefreshListener, AdListener {

    private final String baseUrl = "http://api.themes.example:3002/iconpacks/";

    SwipeRefreshGlobalLayout swipeRefresh;
    private RecyclerView recyclerView;
    private Button retryButton;
    ProgressBar loadProgress;
    RelativeLayout retryArea;
    private LinearLayoutManager layoutManager;
    IconPackAdapter listAdapter;
    IconPackDao iconPackManager;
    IconPackScrollListener scrollListener;
    RecyclerViewPositionHelper positionTracker;
    /**
     * The single list shared by this fragment, IconPackAdapter and the response listener. Its size
     * also serves as the start index for the next page.
     */
    List<IconPackBean> iconPacks = new ArrayList<>();
    AdAdapterWrapper loadMoreAdapter;
    /**
     * Category key passed to the item adapter and used as the cache key when the DAO stores the
     * fetched list.
     */
    String categoryKey = "iconPack";
    private boolean adLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconPackManager = IconPackDao.getInstance(getContext());
    }

    public IconPackOnlineFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the root view's own layout params from the XML are not
        // applied.
        View rootView = inflater.inflate(R.layout.icon_pack_online_fragment, null);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        loadProgress = (ProgressBar) rootView.findViewById(R.id.load_progress);
        retryArea = (RelativeLayout) rootView.findViewById(R.id.retry_area);
        retryButton = (Button) retryArea.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new IconPackAdapter(this, categoryKey, iconPacks);
        positionTracker = RecyclerViewPositionHelper.create(recyclerView);
        // The wrapper is what the RecyclerView displays: it adds ads and a loading footer around
        // listAdapter, so footer and ad changes go through loadMoreAdapter.
        loadMoreAdapter = new AdAdapterWrapper(listAdapter);
        recyclerView.setAdapter(loadMoreAdapter);
        scrollListener = new IconPackScrollListener(this);
        recyclerView.addOnScrollListener(scrollListener);
        swipeRefresh = (SwipeRefreshGlobalLayout)rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void setMenuVisibility(final boolean visible) {
        super.setMenuVisibility(visible);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means the first page has never loaded. The flag is cleared here, but
        // onScrolled still waits until the list has items before it requests more.
        if(iconPacks.size() == 0){
            loadProgress.setVisibility(View.VISIBLE);
            loadIconPacks(false);
            scrollListener.loadFinished = false;
        }
        else{
            // When data already exists, favorites are re-read from the DAO for each pack, so
            // changes made while the fragment was paused show on return without a network call.
            for(IconPackBean bean : iconPacks){
                bean.isFavorite = iconPackManager.isFavorite(bean.pkgName);
            }
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Turns one page of the reply into beans and, as a side effect, stores the server's total
     * count in the scroll listener. A missing key in any item throws JSONException, and then the
     * whole page is dropped.
     */
    ArrayList<IconPackBean> parseIconPacks(JSONObject response) throws JSONException {
        JSONArray iconPacks = response.getJSONArray("data");
        Log.d("iconPacks:", iconPacks.toString());
        scrollListener.total = response.getInt("total");
        int length = iconPacks.length();
        ArrayList<IconPackBean> beans = new ArrayList<>();
        for(int i = 0; i < length; i++){
            IconPackBean bean = new IconPackBean();
            JSONObject json = iconPacks.getJSONObject(i);

            bean.title = json.getString("title");
            bean.pkgName = json.getString("pname");
            bean.author = json.getString("author");
            bean.summary = json.getString("summary");
            bean.logo = json.getString("logo");
            bean.img = json.getString("timg");
            bean.gpUrl = json.getString("gpurl");
            bean.zipUrl = json.getString("zipurl");
            bean.downloadNum = json.getString("dcount");

            JSONArray thumbnails = json.getJSONArray("dimg");
            ArrayList<String> thumbList = new ArrayList<>();

            for(int j=0; j < thumbnails.length(); j++){
                // Rewrites the "original.jpg" part of each preview URL to a different file name on
                // the same server.
                thumbList.add(thumbnails.getString(j).replace("original.jpg", "360x640x100x0x0x1.jpg"));
            }
            bean.thumbnails = thumbList;
            // Favorite state is local: it comes from the DAO, not from the server reply.
            bean.isFavorite = iconPackManager.isFavorite(bean.pkgName);
            beans.add(bean);
        }
        return beans;
    }
    /**
     * 获取图标包列表，refresh 为 true 时从头加载
     */
    void loadIconPacks(boolean refresh) {
        Response.Listener<JSONObject> listener = new IconPacksResponseListener(this, refresh);

        Response.ErrorListener errorListener = new IconPacksErrorListener(this);

        // The response listener captures the refresh flag as well, so it knows whether to replace
        // the list or append to it.
        JSONObject params = buildRequestParams(refresh);
        iconPackManager.addRequest(baseUrl, params, listener, errorListener);
    }

    /**
     * Builds the paging parameters with a fixed page size of 30. For example, with 30 packs
     * already loaded, a non-refresh call asks for startIndex 30, while a refresh always asks for
     * startIndex 0.
     */
    private JSONObject buildRequestParams(boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("language", getResources().getConfiguration().locale.getLanguage());
        if(refresh){
            params.put("startIndex", 0);
        }
        else{
            params.put("startIndex", iconPacks.size());
        }
        params.put("pageNum", 30);

        return new JSONObject(params);
    }

    @Override
    public void onRefresh() {
            // Pull-to-refresh reloads from index 0; the existing list is cleared only once a
            // non-empty reply arrives.
            loadIconPacks(true);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.retry_button:
                    // Retries the next page from the current list size, swapping the retry area
                    // for the spinner until the reply or error arrives.
                    loadIconPacks(false);
                    loadProgress.setVisibility(View.VISIBLE);
                    retryArea.setVisibility(View.GONE);
                break;
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    @Override
    public void onNativeAdLoaded(FacebookNativeAdBean bean) {
         // The wrapper decides where the ad appears; adLoaded only records that one arrived.
         loadMoreAdapter.addAd(bean);
        adLoaded = true;
    }
}
