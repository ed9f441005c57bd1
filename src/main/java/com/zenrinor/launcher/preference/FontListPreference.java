/*
 * A list preference whose row is restyled on bind and whose selection dialog is swapped for a
 * SingleChoiceDialogFragment. showDialog lets the framework build its dialog, then dismisses it
 * and shows the fragment loaded with the title, entries, entry values and current value. Item
 * clicks go to a FontItemClickListener built with this preference. If showing the fragment throws,
 * the framework dialog is shown again instead.
 */
package com.zenrinor.launcher.preference;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.util.FontLoader;

public class FontListPreference extends ListPreference {

    /**
     * This field is package-visible so classes in the same package can read it; it is set through
     * setListener.
     */
    SelectionCallback listener;

    private Resources systemResources;

    private SingleChoiceDialogFragment dialog;

    public FontListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SelectionCallback listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        FontLoader.applyFont(getContext(), (ViewGroup) view);

        TextView titleText = (TextView) view.findViewById(android.R.id.title);
        if (titleText != null) {
            titleText.setTextColor(getContext().getResources().getColor(android.R.color.white));
        }

        TextView summaryText = (TextView) view.findViewById(android.R.id.summary);
        if (summaryText != null) {
            summaryText.setTextColor(getContext().getResources().getColor(R.color.settings_summary_color));
        }


        // Resolves the android-package icon frame id by name on every bind.
        systemResources = Resources.getSystem();
        LinearLayout iconFrame = (LinearLayout) view.findViewById(systemResources.getIdentifier("icon_frame", "id", "android"));
        if (iconFrame != null) {
            iconFrame.setMinimumWidth(0);
            iconFrame.setGravity(Gravity.CENTER);

            // Raw pixel padding of 10 on the left and 45 on the right.
            iconFrame.setPadding(10, 0, 45, 0);
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);

    }

    @Override
    protected void showDialog(Bundle state) {
        // super must run first, because getDialog is only non-null once the framework dialog
        // exists.
        super.showDialog(state);
        // Replace the default list dialog with the custom single choice dialog
        if (getDialog() != null) {
            getDialog().dismiss();
            dialog = new SingleChoiceDialogFragment();
            // String.valueOf turns a null title into the text "null".
            dialog.setItems(String.valueOf(this.getTitle()), this.getEntries(), this.getEntryValues());
            // Preselects the stored value, which is null when nothing has been persisted.
            dialog.selectItem(this.getValue());
            dialog.setItemClickListener(new FontItemClickListener(this));
            try {
                // The cast throws when the context is not an Activity, and that lands in the
                // fallback below.
                Activity activity = (Activity) getContext();
                dialog.show(activity.getFragmentManager().beginTransaction(), FontListPreference.class.getName());
            } catch (Exception e) {
                // Fallback: the framework dialog dismissed above is shown again.
                this.getDialog().show();
            }
        }
    }
}
