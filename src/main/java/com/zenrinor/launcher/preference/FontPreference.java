/*
 * A plain preference whose row is restyled on each bind. The app font is applied through
 * FontLoader, the title is set to white and the summary to the settings summary color. The android
 * icon frame has its minimum width removed and its contents centred.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.FontLoader;

public class FontPreference extends Preference {

    /**
     * Uses the runtime class name, so subclasses log under their own name.
     */
    private final String logTag = getClass().getSimpleName();

    public FontPreference(Context context) {
        super(context);
    }

    public FontPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // Logs once per bind, which happens each time the row is created or refreshed.
        Log.d(logTag, "onBindView: ");
        // Casts the row root to ViewGroup; a non-group root throws here.
        FontLoader.applyFont(getContext(), (ViewGroup) view);

        TextView titleText = (TextView) view.findViewById(android.R.id.title);
        if (titleText != null) {
            titleText.setTextColor(getContext().getResources().getColor(android.R.color.white));
        }

        TextView summaryText = (TextView) view.findViewById(android.R.id.summary);
        if (summaryText != null) {
            summaryText.setTextColor(getContext().getResources().getColor(R.color.settings_summary_color));
        }


        // The frame id lives in the android package and is resolved by name; if it is not found,
        // the step is skipped.
        LinearLayout iconFrame = (LinearLayout) view.findViewById(Resources.getSystem().getIdentifier("icon_frame", "id", "android"));
        if (iconFrame != null) {
            iconFrame.setMinimumWidth(0);
            iconFrame.setGravity(Gravity.CENTER);

            // Raw pixels, so the spacing changes with density.
            iconFrame.setPadding(10, 0, 45, 0);
        }
    }

}
