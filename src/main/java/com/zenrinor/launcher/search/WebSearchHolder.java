/*
 * Shows a web search suggestion with the typed keywords highlighted. On a tap it records the
 * suggestion in the search history and opens a web search for it. bindItem builds the highlighted
 * title from the result's query and the page's current keywords, and onClick reads the title back
 * from the TextView rather than from the result.
 */
package com.zenrinor.launcher.search;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.ActivityLauncher;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.search.model.SearchResult;
import com.zenrinor.launcher.search.model.SearchSection;
import com.zenrinor.launcher.search.model.WebSearchResult;
import com.zenrinor.launcher.util.FontLoader;

public class WebSearchHolder extends BaseResultHolder {
    LinearLayout container;
    TextView suggestTitle;
    ImageView image;
    View divider;

    public WebSearchHolder(SearchPageAdapter adapter, View itemView) {
        super(adapter, itemView);
        container = (LinearLayout) itemView.findViewById(R.id.search_listview_item_websearch);
        suggestTitle = (TextView) itemView.findViewById(R.id.websearch_suggest_title);
        image = (ImageView) itemView.findViewById(R.id.search_image);
        image.setLayoutParams(adapter.iconParams);
        image.setAlpha(0.9f);
        divider = itemView.findViewById(R.id.search_web_divider);

        FontLoader.applyFont(adapter.searchPage.getContext(), (ViewGroup) itemView);
    }

    @Override
    public void bindItem(PositionInfo positionInfo) {
        SearchSection searchSection = adapter.sections.get(positionInfo.sectionIndex);
        SearchResult item = searchSection.getItem(positionInfo.itemIndex);
        if (item instanceof WebSearchResult) {
            // The query is shown with the search page's current keywords highlighted in gray.
            SpannableString title = ActivityLauncher.highlightText(Color.GRAY, ((WebSearchResult) (item)).query, adapter.searchPage.getKeyWords(), true);
            suggestTitle.setText(title);
            container.setOnClickListener(this);

            // The divider is hidden on a section's last item and restored on other rows that a
            // recycled holder may have hidden.
            if (positionInfo.itemIndex == (adapter.sections.get(positionInfo.sectionIndex).getCount() - 1)) {
                divider.setVisibility(View.INVISIBLE);
            } else if (!divider.isShown()) {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.search_listview_item_websearch:
                Analytics.logEvent("search_category", "search_click", "web");
                // The keyword is the displayed text, trimmed. toString drops the highlight spans
                // added at bind, so the history and the search both receive plain text.
                String keyword = suggestTitle.getText().toString().trim();
                adapter.searchPage.addHistoryKeyword(keyword);
                // searchWeb URL-encodes the keyword and chooses which browser opens it.
                SearchPageAdapter.searchWeb(keyword);
                break;
        }
    }
}
