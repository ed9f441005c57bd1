/*
 * Groups search results of one kind under a header row and decides how many rows the list shows.
 * The constructor's position indexes the title and icon tables, so it must be 0 to 5, and position
 * 0 gets title id 0 and icon -1.
 */
package com.zenrinor.launcher.search.model;

import com.zenrinor.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSection<T extends SearchResult> {
    /**
     * LAYOUT_RES_IDS index 0 is the header layout and 1 the app row layout, matching the getType
     * values of SearchHeaderItem and AppSearchItem.
     */
    public static final int[] TITLE_RES_IDS = {0, R.string.search_title_app, R.string.search_title_contact,
            R.string.search_title_message, R.string.search_title_notify, R.string.search_web};
    public static final int[] ICON_RES_IDS = {-1, R.drawable.search_ic_recent, R.drawable.search_ic_contacts,
            R.drawable.search_ic_msg, -1, R.drawable.search_ic_web};
    public static final int[] LAYOUT_RES_IDS = {R.layout.search_item_title, R.layout.search_listview_item_app,
            R.layout.search_listview_item_contact, R.layout.search_listview_item_message,
            R.layout.search_listview_item_notify, R.layout.search_listview_item_web};
    private List<T> items = new ArrayList<>();
    private boolean collapsed = true;
    private int position = -2;
    private T header = null;

    public SearchSection(int position) {
        this.position = position;
        // Unchecked cast, so getItem(0) returns a SearchHeaderItem whatever T is.
        this.header = (T) new SearchHeaderItem(TITLE_RES_IDS[position], ICON_RES_IDS[position]);
    }

    // Position 0 is the section header, the items follow it.
    public T getItem(int index) {
        return index == 0 ? this.header : this.items.get(index - 1);
    }

    public void clear() {
        // Clearing also re-collapses the section, so a new result set starts at three items.
        this.collapsed = true;
        this.items.clear();
    }

    public void add(T t) {
        this.items.add(t);
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    // A collapsed section shows at most three items; the header adds one row when anything is shown.
    public int getCount() {
        int size = this.items.size();
        // Example: 5 items collapsed give 3 + 1 = 4 rows, expanded 6; an empty section gives 0,
        // with no header row.
        int shown = (!this.collapsed || size <= 3) ? size : 3;
        return shown > 0 ? shown + 1 : shown;
    }

    public boolean contains(T t) {
        return this.items.contains(t);
    }

    public boolean hasMore() {
        // Ignores the collapsed flag, so it tells whether expanding would show more.
        return this.items.size() > 3;
    }

    public boolean isCollapsed() {
        return this.collapsed;
    }
}
