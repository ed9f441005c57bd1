/*
 * Shows a section's header row, with an optional icon, the title and a more/fold toggle that
 * collapses or expands the section. bindItem draws the toggle from the section's hasMore and
 * isCollapsed state and tags it with the section key. onClick decides the direction from the
 * toggle's current text, updates its icon and text, and asks the adapter to fold or unfold that
 * section, which rebinds every row. The toggle text and the collapsed flag must stay in step,
 * because the click reads the text and not the flag.
 */
package com.zenrinor.launcher.search;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.search.model.SearchHeaderItem;
import com.zenrinor.launcher.search.model.SearchResult;
import com.zenrinor.launcher.search.model.SearchSection;
import com.zenrinor.launcher.util.FontLoader;

public class TitleResultHolder extends BaseResultHolder {
    TextView titleName;
    TextView displayMore;

    public TitleResultHolder(SearchPageAdapter adapter, View itemView) {
        super(adapter, itemView);
        titleName = (TextView) itemView.findViewById(R.id.search_title_name);
        displayMore = (TextView) itemView.findViewById(R.id.search_display_more);

        FontLoader.applyFont(adapter.searchPage.getContext(), (ViewGroup) itemView);
    }

    @Override
    public void bindItem(PositionInfo positionInfo) {
        SearchSection searchSection = adapter.sections.get(positionInfo.sectionIndex);
        SearchResult item = searchSection.getItem(positionInfo.itemIndex);
        if (item instanceof SearchHeaderItem) {
            SearchHeaderItem headerItem = (SearchHeaderItem) (item);
            // An iconRes of -1 means no icon. Clearing the drawables keeps a recycled header from
            // showing an earlier section's icon.
            if (headerItem.iconRes != -1) {
                Drawable img = LauncherApp.getInstance().getContext().getResources().getDrawable(headerItem.iconRes);
                // setCompoundDrawables draws a drawable at its bounds, so each drawable is given
                // its intrinsic size first.
                img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                titleName.setCompoundDrawables(img, null, null, null);
            } else {
                titleName.setCompoundDrawables(null, null, null, null);
            }
            titleName.setText(headerItem.title);

            if (adapter.sections.get(positionInfo.sectionIndex).hasMore()) {
                displayMore.setVisibility(View.VISIBLE);
                // A collapsed section shows the fold label with the less arrow, and an expanded
                // one shows the more label with the more arrow, matching what onClick sets.
                if (adapter.sections.get(positionInfo.sectionIndex).isCollapsed()) {
                    displayMore.setText(LauncherApp.getInstance().getContext().getString(R.string.search_fold));
                    Drawable img = LauncherApp.getInstance().getContext().getResources().getDrawable(R.drawable.search_ic_less);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    displayMore.setCompoundDrawables(null, null, img, null);
                } else {
                    Drawable img = LauncherApp.getInstance().getContext().getResources().getDrawable(R.drawable.search_ic_more);
                    img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
                    displayMore.setCompoundDrawables(null, null, img, null);
                    displayMore.setText(LauncherApp.getInstance().getContext().getString(R.string.search_more));
                }
                displayMore.setOnClickListener(this);
                // The section key is boxed as an Integer tag, and onClick casts it back to pick
                // the section.
                displayMore.setTag(positionInfo.sectionIndex);
            } else {
                // With no more items the toggle becomes INVISIBLE, so it keeps its space in the
                // header.
                displayMore.setVisibility(View.INVISIBLE);
            }
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        String more = v.getContext().getString(R.string.search_more);
        String fold = v.getContext().getString(R.string.search_fold);

        String analyticLabel = null;
        // A toggle that was never bound has no tag, so the click only hides the keyboard.
        if (v.getTag() == null) {
            return;
        }

        // Text equal to the more label means the section is expanded. The click then calls
        // foldSection, which marks it collapsed, and switches the label to fold. Text that matches
        // neither label changes nothing and logs a null label.
        if (((TextView) v).getText().equals(more)) {
            Drawable img = LauncherApp.getInstance().getContext().getResources().getDrawable(R.drawable.search_ic_less);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            // Only displayMore gets this listener, so v and displayMore are the same view here.
            displayMore.setCompoundDrawables(null, null, img, null);
            ((TextView) v).setText(fold);
            adapter.foldSection((Integer) v.getTag());
            analyticLabel = "contact";
        } else if (((TextView) v).getText().equals(fold)) {
            Drawable img = LauncherApp.getInstance().getContext().getResources().getDrawable(R.drawable.search_ic_more);
            img.setBounds(0, 0, img.getIntrinsicWidth(), img.getIntrinsicHeight());
            displayMore.setCompoundDrawables(null, null, img, null);
            adapter.unfoldSection((Integer) v.getTag());
            ((TextView) v).setText(more);
            analyticLabel = "less";
        }

        Analytics.logEvent("search_category", "search_click", analyticLabel);
    }
}
