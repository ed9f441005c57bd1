/*
 * Handles the keyboard's search action: the tap is logged, an empty trimmed input stops there, and
 * otherwise the text is saved to history, sent to a web search and the keyboard is hidden.
 */
package com.zenrinor.launcher.search;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchPage page;

    SearchEditorActionListener(
            SearchPage page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView commView, int code, KeyEvent event) {
        if (code == EditorInfo.IME_ACTION_SEARCH) {
            String inputText = page.searchInput.getText().toString().trim();
            Analytics.logEvent("search_category", "search_click", "soft_keyboard");
            if (TextUtils.isEmpty(inputText)) {
                return true;
            }
            page.addHistoryKeyword(inputText);
            SearchPageAdapter.searchWeb(inputText);
            ActivityLauncher.hideKeyboard(page.inputMethodManager, page.searchInput);
        }
        // Returns true for every action code, so the event counts as handled even when it was not
        // the search action.
        return true;
    }
}
