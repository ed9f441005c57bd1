/*
 * Binds a two-state preference to a switch widget in its row and restyles that row. loadAttributes
 * reads the on and off summaries, the switch labels and the dependents flag from
 * ShimmerAttributes.FixedSwitchPreference. On each bind, onBindView detaches the switch listener,
 * copies the checked state into the switch, then pushes the labels and reattaches the one
 * SwitchCheckListener built with this preference. A framework method found by reflection when the
 * class loads refreshes the summary. After that, the app font, text colors and icon frame spacing
 * are applied.
 */
package com.zenrinor.launcher.preference;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.preference.TwoStatePreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShimmerAttributes;
import com.zenrinor.launcher.customview.LauncherSwitch;
import com.zenrinor.launcher.util.FontLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FixedSwitchPreference extends TwoStatePreference {

    /**
     * The listener is created once per preference and reattached on every bind. It is constructed
     * with this preference so it can reach the widened callChangeListener.
     */
    private final SwitchCheckListener listener = new SwitchCheckListener(this);
    private CharSequence textOn;
    private CharSequence textOff;

    // Hidden framework method that refreshes the summary view
    private static Method syncSummaryMethod;
    static {
        // The lookup runs once per class load. If the platform lacks the method, the field stays
        // null and onBindView skips the summary sync.
        try {
            syncSummaryMethod = TwoStatePreference.class.getDeclaredMethod("syncSummaryView",View.class);
            syncSummaryMethod.setAccessible(true);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            syncSummaryMethod = null;
        }
    }

    public FixedSwitchPreference(Context context) {
        super(context);
        // With null attributes and zero style values, only theme defaults can supply the values.
        loadAttributes(context, null, 0 , 0);
    }

    public FixedSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs, 0, 0);
    }

    public FixedSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public FixedSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Indices 0 to 4 must match the order of ShimmerAttributes.FixedSwitchPreference. An absent
     * string comes back null, and the dependents flag defaults to false.
     */
    public void loadAttributes(Context context, AttributeSet attributesSet, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attributesSet,
                ShimmerAttributes.FixedSwitchPreference, defStyleAttr, defStyleRes);
        setSummaryOn(a.getString(0));
        setSummaryOff(a.getString(1));
        setTextOn(a.getString(2));
        setTextOff(a.getString(3));
        setDisableDependentsState(a.getBoolean(4, false));
        // The TypedArray is recycled only after all five reads, because reading after recycle is
        // not allowed.
        a.recycle();

    }

    /**
     * Opens the framework's protected callChangeListener to this package, for the switch listener.
     */
    @Override
    protected boolean callChangeListener(Object newValue) {
        return super.callChangeListener(newValue);
    }

    public void setTextOn(CharSequence textOn) {
        this.textOn = textOn;
        // notifyChanged asks for a rebind, which is how onBindView passes the new label to the
        // switch.
        notifyChanged();
    }

    public void setTextOff(CharSequence textOff) {
        this.textOff = textOff;
        notifyChanged();
    }

    /**
     * It's called to update checked state when the view need to be refresh but also to set the listener.
     *
     * @param view entire preference view
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        // The switch must carry R.id.switchWidget. If it is not found or is not Checkable, state
        // binding is skipped and the styling below still runs.
        View switchView = view.findViewById(R.id.switchWidget);
        if (switchView != null && switchView instanceof Checkable) {
            // The listener is detached first so that copying the stored state into the switch is
            // not reported back as a user toggle.
            if (switchView instanceof LauncherSwitch) {
                ((LauncherSwitch) switchView).setOnCheckedChangeListener(null);
            }
            ((Checkable) switchView).setChecked(isChecked());
            if (switchView instanceof LauncherSwitch) {
                final LauncherSwitch switchWidget = (LauncherSwitch) switchView;
                switchWidget.setTextOn(textOn);
                switchWidget.setTextOff(textOff);
                // The listener is attached only after setChecked, so later events come from the
                // user.
                switchWidget.setOnCheckedChangeListener(listener);
            }
        }

        if(syncSummaryMethod != null){
            try {
                // This refreshes the summary for the current checked state. Reflection failures
                // are printed and otherwise ignored, so the row still binds.
                syncSummaryMethod.invoke(this, view);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The cast assumes the row root is a ViewGroup; any other root throws ClassCastException
        // here.
        FontLoader.applyFont(getContext(), (ViewGroup) view);
        TextView titleText = (TextView) view.findViewById(android.R.id.title);
        if (titleText != null) {
            titleText.setTextColor(getContext().getResources().getColor(android.R.color.white));
        }

        TextView summaryText = (TextView) view.findViewById(android.R.id.summary);
        if (summaryText != null) {
            summaryText.setTextColor(getContext().getResources().getColor(R.color.settings_summary_color));
        }

        // The icon frame id belongs to the android package and is resolved by name. If the view is
        // missing, the frame step is skipped.
        LinearLayout iconFrame = (LinearLayout) view.findViewById(Resources.getSystem().getIdentifier("icon_frame", "id", "android"));
        if (iconFrame != null) {
            iconFrame.setMinimumWidth(0);
            iconFrame.setGravity(Gravity.CENTER);

            // These padding values are raw pixels, not dp, so the actual gap changes with screen
            // density.
            iconFrame.setPadding(10, 0, 45, 0);
        }
    }

}
