/*
 * Describes the settings switcher widget through WidgetInfo: its preview drawable, the
 * swidget_switcher layout, icon id 0 and the label "SettingsSwitcher". It opens at a 4 by 1 span,
 * resizes only horizontally, and its width can shrink to 1.
 */
package com.zenrinor.launcher.swidget;

import android.appwidget.AppWidgetProviderInfo;

import com.zenrinor.launcher.R;

public class SwitcherWidget implements com.zenrinor.launcher.WidgetInfo {

	@Override
	public int getPreviewImage() {
		return R.drawable.swidget_switcer_preview;
	}

	@Override
	public int getWidgetLayout() {
		return R.layout.swidget_switcher;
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
	return 1;
}

	@Override
	public int getMinSpanY()  {
		return 1;
	}

	@Override
	public String getLabel() {
		return "SettingsSwitcher";
	}

	@Override
	public int getResizeMode()  {
		return AppWidgetProviderInfo.RESIZE_HORIZONTAL;
	}

}
