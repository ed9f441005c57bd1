/*
 * Data toggle button that mirrors DataRoamController's state through its selected flag and
 * forwards clicks to it. It reads the state once when built and subscribes while attached to a
 * window, which also pushes the current state to it. It unsubscribes on detach.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zenrinor.analytics.Analytics;

public class DataRoamView extends ImageButton implements View.OnClickListener, DataRoamController.OnDataStateChangeListener {
    public DataRoamView(Context context) {
        this(context, null);
    }

    public DataRoamView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        initConnectivityManager();
    }

    private void initConnectivityManager() {
        DataRoamController roamController = DataRoamController.getInstance(getContext());
        boolean status = roamController.getMobileDataState();
        // Gives the button a state before it is attached; attachment refreshes it.
        setSelected(status);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DataRoamController.getInstance(getContext()).addOnDataStateChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        DataRoamController.getInstance(getContext()).changeDataEnabledState(getContext());
        Analytics.logEvent("custom_widget", "switcher", "switcher_data");
    }

    @Override
    public void onDataStateChanged(boolean isEnabled) {
        setSelected(isEnabled);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing on detach keeps the singleton from holding this view after it leaves the
        // window.
        DataRoamController.getInstance(getContext()).removeOnDataStateChangeListener(this);
    }
}
