package com.zenrinor.launcher.customview;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * The on/off switch of the settings rows (FixedSwitchPreference sets its texts and listener).
 */
public class LauncherSwitch extends SwitchCompat {
    public LauncherSwitch(Context context) {
        super(context);
    }

    public LauncherSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LauncherSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
