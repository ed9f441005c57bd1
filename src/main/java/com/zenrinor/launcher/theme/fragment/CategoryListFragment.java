/*
 * Shows the theme categories for one category key, fetched from a JSON endpoint. The key is chosen
 * from the `position` argument. The list loads on the first resume while it is empty, on
 * pull-to-refresh, and from the retry button. Results arrive in `ThemeListResponseListener2`,
 * which fills the shared `themes` list and notifies both adapters. Failures go to
 * `ThemeErrorListener2`, which shows the retry area. Both listeners reach into this fragment's
 * package-private fields, so those fields must be set up in `onCreateView` before any request
 * completes.
 */
package com.zenrinor.launcher.theme.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.zenrinor.launcher.theme.adapter.AdAdapterWrapper;
import com.zenrinor.launcher.theme.adapter.CategoryAdapter;
import com.zenrinor.launcher.theme.bean.ThemeCategoryBean;
import com.zenrinor.launcher.theme.dao.ThemeDao;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryListFragment extends BaseFragment implements View.OnClickListener, OnPullRefreshListener {
    private ThemeDao categoryManager;
    /**
     * Backing list handed to `CategoryAdapter`. The response listener mutates it in place, so it
     * is created in the constructor and never replaced.
     */
    List<ThemeCategoryBean> themes;
    CategoryAdapter listAdapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    SwipeRefreshGlobalLayout refreshLayout;
    AdAdapterWrapper wrapperAdapter;
    ProgressBar loadProgress;
    RelativeLayout retryArea;
    private Button retryButton;

    /**
     * Request base URLs keyed by category key. Each value ends with "language=", so `loadThemes`
     * appends the device language code.
     */
    public static HashMap<String, String> apiUrls;

    private String category;

    static {
        apiUrls = new HashMap<>();
        apiUrls.put("categories", "http://api.themes.example:3001/v2/themes/categories?language=");
    }

    public static CategoryListFragment newInstance(int position) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    public CategoryListFragment() {
        themes = new ArrayList<>();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Out-of-range positions fall back to the first key: position 5 with three keys uses
        // `categoryKeys[0]`.
        int position = getArguments().getInt("position", 0);
        category = position < ThemeDao.categoryKeys.length ? ThemeDao.categoryKeys[position] : ThemeDao.categoryKeys[0];
        categoryManager = ThemeDao.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_online_fragment, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
        retryArea = (RelativeLayout) view.findViewById(R.id.retry_area);
        retryButton = (Button) retryArea.findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        listAdapter = new CategoryAdapter(this, category, themes);
        // The wrapper is what the RecyclerView sees. Data changes therefore notify both this
        // wrapper and the inner `listAdapter`.
        wrapperAdapter = new AdAdapterWrapper(listAdapter);
        recyclerView.setAdapter(wrapperAdapter);
        refreshLayout = (SwipeRefreshGlobalLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        return view;
    }

    /**
     * Reads the "data" array. Every element must carry string "category", "icon" and "id" fields,
     * or a JSONException ends the parse. The response listener turns that exception into the error
     * path.
     */
    ArrayList<ThemeCategoryBean> parseThemes(JSONObject response) throws JSONException {
        ArrayList<ThemeCategoryBean> themes;
        JSONArray jsonArray = response.getJSONArray("data");
        int length = jsonArray.length();
        themes = new ArrayList<ThemeCategoryBean>();
        for (int i = 0; i < length; i++) {
            ThemeCategoryBean theme = new ThemeCategoryBean();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            theme.category = jsonObject.getString("category");
            theme.iconUrl = jsonObject.getString("icon");
            theme.id = jsonObject.getString("id");
            themes.add(theme);
        }
        return themes;
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty list means nothing has loaded yet, so a first-page request is made with the
        // spinner showing. Otherwise the existing data is just redrawn.
        if (themes.size() == 0) {
            loadProgress.setVisibility(View.VISIBLE);
            loadThemes(false);
        } else {
            loadProgress.setVisibility(View.GONE);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible) {
            // Fires when the tab becomes visible. The event name ends in the category key, or the
            // first key if `onCreate` has not run yet.
            Analytics.logEvent("theme_online_list_page_tab_" + (this.category == null ? ThemeDao.categoryKeys[0] : this.category));
        }
    }

    private void loadThemes(boolean refresh) {
        // The listener remembers `refresh`, so a refresh response replaces the list while other
        // responses append to it.
        Response.Listener listener = new ThemeListResponseListener2(this, refresh);
        Response.ErrorListener errorListener = new ThemeErrorListener2(this);
        JSONObject params = buildRequestParams(refresh);
        // Method code 0 is Volley's GET. The request is tagged with the host activity's simple
        // class name, and the URL is the category's base URL plus the language code.
        categoryManager.addRequest(0, getActivity().getClass().getSimpleName(), apiUrls.get(category) + getResources().getConfiguration().locale.getLanguage(), params, listener, errorListener);
    }

    /**
     * Paging body: a refresh starts at index 0. Otherwise it starts at
     * `listAdapter.getItemCount()`, the count already shown. Each request asks for 30 entries.
     */
    private JSONObject buildRequestParams(boolean refresh) {
        Map<String, Object> params = new HashMap<>();
        params.put("language", getResources().getConfiguration().locale.getLanguage());
        if (refresh) {
            params.put("startIndex", 0);
        } else {
            params.put("startIndex", listAdapter.getItemCount());
        }
        params.put("pageNum", 30);
        return new JSONObject(params);
    }

    @Override
    public void onRefresh() {
        // Restarts from index 0. The response listener clears `themes` before adding the new page.
        loadThemes(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.retry_button:
                // Retries the non-refresh load, swapping the retry area for the spinner until a
                // response or error arrives.
                loadThemes(false);
                loadProgress.setVisibility(View.VISIBLE);
                retryArea.setVisibility(View.GONE);
                break;
        }
    }
}
