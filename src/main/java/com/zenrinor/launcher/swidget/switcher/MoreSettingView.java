/*
 * Button that opens the system settings screen when clicked and records an analytics event. It
 * keeps no state.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zenrinor.analytics.Analytics;

public class MoreSettingView extends ImageButton implements View.OnClickListener {

    public MoreSettingView(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public MoreSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // The event is logged after the launch call, so an exception from startActivity skips it.
        getContext().startActivity(intent);
        Analytics.logEvent("custom_widget", "switcher", "switcher_more");
    }
}
