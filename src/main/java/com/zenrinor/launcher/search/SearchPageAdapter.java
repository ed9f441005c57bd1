/*
 * Feeds the search page's RecyclerView from a SparseArray of SearchSections keyed by result type,
 * flattening them into one list in key order 0 to 5. It also starts web searches in a chosen
 * browser. addResult files each result under its type. countItems, resolvePosition and
 * getItemViewType turn a flat position into a section and an index: index 0 of each section is its
 * header, shown as view type 0, and later indexes use the section key as their view type.
 * createResultHolder maps that type to a holder, whose bindItem reads its item back from sections.
 */
package com.zenrinor.launcher.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.search.model.SearchResult;
import com.zenrinor.launcher.search.model.SearchSection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class SearchPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int[] layoutIds = {
            R.layout.search_item_title,
            R.layout.search_listview_item_app,
            R.layout.search_listview_item_contact,
            R.layout.search_listview_item_message,
    };

    /**
     * Keyed by SearchResult.getType(). resolvePosition, countItems and clearSections walk
     * only keys 0 to 5, so a section stored under any other key is kept but never shown.
     */
    SparseArray<SearchSection> sections = new SparseArray<>();
    SearchPage searchPage;
    /**
     * One shared LayoutParams sized to the launcher's icon size. App, message and web holders set
     * it on their icons, and contact holders copy its size.
     */
    LinearLayout.LayoutParams iconParams;

    public SearchPageAdapter(SearchPage searchPage) {
        this.searchPage = searchPage;

        // The launcher and its device profile must already exist when the adapter is built.
        int itemIconSize = LauncherApp.getInstance().getLauncher().getDeviceProfile().iconSize;
        iconParams = new LinearLayout.LayoutParams(itemIconSize, itemIconSize);
    }

    private RecyclerView.ViewHolder createResultHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        View v;
        RecyclerView.ViewHolder viewHolder = null;

        // View types follow the section keys: 0 header, 1 app, 2 contact, 3 message and 5 web are
        // the cases handled here.
        switch (type) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_title, parent, false);
                viewHolder = new TitleResultHolder(this, v);
                break;
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_listview_item_app, parent, false);
                viewHolder = new AppResultHolder(this, v);
                break;
            case 2:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_listview_item_contact, parent, false);
                viewHolder = new ContactResultHolder(this, v);
                break;
            case 3:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_listview_item_message, parent, false);
                viewHolder = new MessageResultHolder(this, v);
                break;
            case 5:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_listview_item_websearch, parent, false);
                viewHolder = new WebSearchHolder(this, v);
                break;
        }

        return viewHolder;
    }

    /**
     * Marks the section collapsed and rebinds every row, so counts, positions and the header's
     * toggle text all refresh.
     */
    void foldSection(int index) {
        sections.get(index).setCollapsed(true);
        notifyDataSetChanged();
    }

    /**
     * The query is URL-encoded first; if UTF-8 encoding throws, the raw query is used as is. When
     * the default browser is not the platform chooser, the intent carries no package and that
     * default handles it. Otherwise Chrome is chosen if it is installed, then the first system
     * browser, and failing both the intent has no package.
     */
    public static void searchWeb(String query) {
        try {
            query = URLEncoder.encode(query, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String packageName = null;

        if (!hasThirdPartyDefaultBrowser()) {
            // use chrome
            if (isPackageInstalled("com.android.chrome")) {
                packageName = "com.android.chrome";
            } else if (!TextUtils.isEmpty(findNativeBrowser())) {
                packageName = findNativeBrowser();
            }
        }

        openSearchUri(query, packageName);
    }

    private static void openSearchUri(String query, String packageName) {
        Context context = LauncherApp.getInstance().getContext();
        // The URI is the string resource followed by the encoded query, so a query of cat food
        // arrives as cat+food after the prefix.
        Uri uri = Uri.parse(context.getString(R.string.widget_search_uri) + query);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null package leaves the choice of handler to the system.
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        ActivityLauncher.startActivity(LauncherApp.getInstance().getContext(), intent);
    }

    // returns the first preinstalled app that handles http links
    private static String findNativeBrowser() {
        PackageManager pm = LauncherApp.getInstance().getContext().getPackageManager();
        String packageName = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // A bare http URI with the BROWSABLE category matches apps that open web links.
        intent.setData(Uri.parse("http://"));

        List<ResolveInfo> browsers = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolve : browsers) {
            try {
                ApplicationInfo applicationInfo = pm.getApplicationInfo(resolve.activityInfo.packageName, 0);
                // Only a package flagged FLAG_SYSTEM ends the loop. If none matches, null is
                // returned and searchWeb leaves the package unset.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    packageName = applicationInfo.packageName;
                    Log.d("SearchPageAdapter", "getNativeBrowserPackageName: is system browser " + applicationInfo.packageName);
                    break;
                } else {
                    Log.d("SearchPageAdapter", "getNativeBrowserPackageName: " + applicationInfo.packageName);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return packageName;
    }

    void unfoldSection(int index) {
        sections.get(index).setCollapsed(false);
        notifyDataSetChanged();
    }

    private static boolean isPackageInstalled(String packageName) {
        PackageManager pm = LauncherApp.getInstance().getContext().getPackageManager();
        boolean installed = false;
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which leaves
            // packageInfo null and the result false.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (packageInfo != null) {
            installed = true;
        } else {
            installed = false;
        }
        return installed;
    }


    // maps an adapter position to a section and the index inside that section
    private PositionInfo resolvePosition(int position) {
        int cursorIndex = 0;
        // Walks keys 0 to 5 in order and skips missing keys. With sections 1 (3 rows) and 2 (4
        // rows), position 4 fails 0+3 >= 5, which moves the cursor to 3; it then passes 3+4 >= 5
        // and yields section 2, index 1.
        for (int sectionIndex = 0; sectionIndex < 6; sectionIndex++) {
            SearchSection searchSection = sections.get(sectionIndex);
            if (searchSection != null) {
                if (cursorIndex + searchSection.getCount() >= position + 1) {
                    int index = position - cursorIndex;
                    Log.d("SearchPageAdapter", "getPosition : index=" + index + " position = " + position);
                    return new PositionInfo(this, sectionIndex, index);
                } else {
                    cursorIndex += searchSection.getCount();
                }
            }
        }
        // Reached when the position is at or beyond the total that countItems reports.
        return null;
    }

    private static boolean hasThirdPartyDefaultBrowser() {
        Uri uri = Uri.parse("http://");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager packageManager = LauncherApp.getInstance().getContext().getPackageManager();
        // With MATCH_DEFAULT_ONLY this returns the user's default handler, or the platform chooser
        // when no default is set.
        ResolveInfo resolveInfo = packageManager.resolveActivity(browserIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null || resolveInfo.activityInfo == null) {
            return false;
        }
        String defaultBrowserPackageName = resolveInfo.activityInfo.packageName;
        Log.d("SearchPageAdapter", "startSearchByDefaultBrowser: default browser" + defaultBrowserPackageName);
        // The chooser belongs to the package android, so that name counts as having no default.
        // Any other name returns true, including a preinstalled browser that the user set as
        // default.
        if (!"android".equals(defaultBrowserPackageName)) {
            return true;
        }
        return false;
    }

    private int countItems() {
        int count = 0;
        // Sums getCount over the same keys 0 to 5 that resolvePosition walks, so every position
        // below this total resolves to a section.
        for (int sectionIndex = 0; sectionIndex < 6; sectionIndex++) {
            SearchSection searchSection = sections.get(sectionIndex);
            count += searchSection != null ? searchSection.getCount() : 0;
        }
        return count;
    }

    public void clearSections() {
        SearchSection searchSection = null;
        // Each section is emptied but stays in the array, so addResult reuses the same object for
        // its key.
        for (int sectionIndex = 0; sectionIndex < 6; sectionIndex++) {
            searchSection = sections.get(sectionIndex);
            if (searchSection != null) {
                searchSection.clear();
            }
        }
    }

    public void addResult(SearchResult result) {
        // The result's type serves both as its section key and, for rows after the header, as the
        // view type that picks its holder.
        int key = result.getType();
        SearchSection searchSection = sections.get(key);

        // The first result of a type creates that type's section.
        if (searchSection == null) {
            searchSection = new SearchSection(key);
            sections.put(key, searchSection);
        }

        searchSection.add(result);
    }

    public boolean removeResult(int part, SearchResult result) {
        return sections.get(part) != null && sections.get(part).contains(result);
    }

    @Override
    public int getItemCount() {
        return countItems();
    }

    @Override
    public int getItemViewType(int position) {
        PositionInfo positionInfo = resolvePosition(position);
        // Index 0 of each section is its header and uses the title holder. Other rows use the
        // section key, so section 2, index 1 gives type 2, a contact row.
        return positionInfo.itemIndex > 0 ? positionInfo.sectionIndex : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Log.d("SearchPageAdapter", "onBindViewHolder : position=" + position);
        // The cast holds for every holder that createResultHolder builds, since all of them extend
        // BaseResultHolder.
        PositionInfo positionInfo = resolvePosition(position);
        ((BaseResultHolder) holder).bindItem(positionInfo);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createResultHolder(parent, viewType);
    }
}
