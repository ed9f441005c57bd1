/*
 * Drives the live search from the input box. Before each change the results are made visible,
 * during it the default page is hidden and a full search runs for non-empty trimmed text, and
 * afterwards an empty input hides the results and restores the default page. The callbacks fire in
 * the order before, on, after for each edit.
 */
package com.zenrinor.launcher.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import java.util.HashMap;

class SearchTextWatcher implements TextWatcher{
        final SearchPage page;

        SearchTextWatcher(SearchPage page) {
            this.page = page;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputText = String.valueOf(page.searchInput.getText()).trim();
            if (TextUtils.isEmpty(inputText)) {
                page.resultLayout.setVisibility(View.GONE);
                page.showDefaultPage();
            }else{
                page.hideDefaultPage();
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            page.resultLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            page.hideDefaultPage();
            // Reads the field rather than s and trims it, so whitespace-only input does not
            // trigger a search.
            String search = String.valueOf(page.searchInput.getText()).trim();
            if (!TextUtils.isEmpty(search)) {
                SearchDataManager.getInstance().search(search);
                String kEvent_searchWordsAndTime = "search_words_and_time";
                HashMap<String, String> data = new HashMap<>();
                data.put(kEvent_searchWordsAndTime, search);
            }
        }
    }
