/*
 * Base view holder for every search row. It keeps the adapter so subclasses can reach its sections
 * and search page. Its onClick hides the soft keyboard from the search input, and each subclass
 * runs that step by calling super.onClick first.
 */
package com.zenrinor.launcher.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.R;

public class BaseResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final SearchPageAdapter adapter;

    public BaseResultHolder(SearchPageAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public void bindItem(PositionInfo positionInfo) {

    }

    @Override
    public void onClick(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ActivityLauncher.hideKeyboard(inputMethodManager, adapter.searchPage.findViewById(R.id.search_input));
    }
}
