/*
 * Describes the search bar widget through WidgetInfo: its preview drawable, the swidget_search
 * layout, icon id 0 and the label "SearchWidget". Its default and minimum spans are both 4 by 1,
 * and its resize mode is none, so its size stays fixed.
 */
package com.zenrinor.launcher.swidget;

import android.appwidget.AppWidgetProviderInfo;

import com.zenrinor.launcher.R;

public class SearchWidget implements com.zenrinor.launcher.WidgetInfo {

	@Override
	public int getPreviewImage() {
		return R.drawable.swidget_search_preview;
	}

	@Override
	public int getWidgetLayout() {
		return R.layout.swidget_search;
	}

	@Override
	public int getIcon() {
		return 0;
	}

	@Override
	public int getSpanX() {
		return 4;
	}

	@Override
	public int getSpanY() {
		return 1;
	}

	@Override
	public int getMinSpanX() {
		return 4;
	}

	@Override
	public int getMinSpanY()  {
		return 1;
	}

	@Override
	public String getLabel() {
		return "SearchWidget";
	}

	@Override
	public int getResizeMode()  {
		return AppWidgetProviderInfo.RESIZE_NONE;
	}

}
