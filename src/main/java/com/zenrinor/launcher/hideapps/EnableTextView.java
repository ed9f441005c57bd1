/*
 * Text view whose text color tracks its enabled state: setEnabled picks the enable or disable
 * color resource and then passes the state on, so callers only toggle enabled and the color
 * follows.
 */
package com.zenrinor.launcher.hideapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrinor.launcher.R;

public class EnableTextView extends TextView {

    public EnableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled)
            setTextColor(getResources().getColor(R.color.pref_tools_hide_app_settings_enable_color));
        else
            setTextColor(getResources().getColor(R.color.pref_tools_hide_app_settings_disable_color));
        super.setEnabled(enabled);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }
}
