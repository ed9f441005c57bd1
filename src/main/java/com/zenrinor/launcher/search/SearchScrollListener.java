/*
 * Hides the soft keyboard whenever the results list's scroll state changes.
 */
package com.zenrinor.launcher.search;

import android.support.v7.widget.RecyclerView;

import com.zenrinor.launcher.ActivityLauncher;

class SearchScrollListener extends RecyclerView.OnScrollListener {
        final SearchPage page;
        SearchScrollListener(SearchPage page) {
            this.page = page;
        }
        @Override
        public void onScrollStateChanged(RecyclerView view, int newState){
            // Runs for every new state, so the keyboard is hidden both when a drag starts and when
            // scrolling settles.
            ActivityLauncher.hideKeyboard(page.inputMethodManager, page.searchInput);
            super.onScrollStateChanged(view, newState);
        }
    }
