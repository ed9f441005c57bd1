/*
 * Feeds the default-page grid. It shows one cell per recent app while SearchPage.showingRecords is
 * true and the recent list is not empty; otherwise it shows one cell per fixed suggestion. Rows
 * are recycled through the RecordViewHolder stored in each view's tag. Count and binding read the
 * page's fields directly, so the page must update showingRecords and recentApps before it notifies
 * this adapter.
 */
package com.zenrinor.launcher.search;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.model.AppInfoModel;
import com.zenrinor.launcher.util.FontLoader;

class SearchRecordAdapter extends BaseAdapter
{
    final SearchPage page;

    public SearchRecordAdapter(SearchPage page)
    {
        this.page = page;
    }

    public int getCount()
    {
        // The same test as getView, so the count always matches the branch each position is bound
        // by.
        if (page.showingRecords) {
            if (page.recentApps.size() == 0)
                return page.suggestions.length;
            return page.recentApps.size();
        }

        return page.suggestions.length;
    }

    public Object getItem(int position)
    {
        // Positions stand in for items; nothing else maps a position to an object.
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {

        RecordViewHolder holder;
        if (convertView == null)
        {
            convertView = View.inflate(page.getContext(), R.layout.search_record_item, null);
            // The font is applied once, when a row is first inflated; recycled rows keep it.
            FontLoader.applyFont(page.getContext(), (ViewGroup) convertView);
            holder = new RecordViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RecordViewHolder) convertView.getTag();
        }
        if (page.showingRecords && page.recentApps.size() != 0)//显示最近使用的Appinfo
        {
            // Looks up the live app by the stored component name, so the icon and title come from
            // the current app list, not from the saved JSON.
            AppInfo appInfo = LauncherApp.getInstance().getAllAppsList().findAppInfo(((AppInfoModel) page.recentApps.get(position)).componentName);
            if (appInfo != null)
            {
                holder.icon.setImageBitmap(appInfo.iconBitmap);
                holder.nameView.setText(appInfo.title.toString());
            }
        }
        else
        {
            // Indexes suggestIcons and suggestions with the same position.
            Drawable suggestDrawable = page.getResources().getDrawable(page.suggestIcons[position]);
            holder.icon.setImageDrawable(suggestDrawable);
            holder.nameView.setText(page.suggestions[position]);
        }
        Typeface typeface = FontLoader.getInstance(page.getContext()).getTypeface();
        // Set on every bind whenever the loader has a typeface.
        if (typeface != null)
            holder.nameView.setTypeface(typeface);
        return convertView;
    }
}
