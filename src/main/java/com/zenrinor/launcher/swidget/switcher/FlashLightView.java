/*
 * Flashlight toggle button that shows the torch state as its selected flag. It starts unselected
 * and subscribes to the shared FlashlightController while attached, which immediately reports the
 * current state. Each click goes to the controller's switchFlashlight.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zenrinor.analytics.Analytics;

public class FlashLightView extends ImageButton implements View.OnClickListener, FlashlightController.OnFlashlightSwitchListener {

    public FlashLightView(Context context) {
        super(context);
        initLightService();
    }

    public FlashLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLightService();
    }

    private void initLightService() {
        // Initial value only; the controller reports its real flag when the view is attached.
        setSelected(false);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        FlashlightController.getInstance().addOnFlashlightSwitchListener(this);
    }

    @Override
    public void onClick(View v) {
        FlashlightController.getInstance().switchFlashlight(getContext());
        Analytics.logEvent("custom_widget", "switcher", "switcher_flashlight");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unsubscribing on detach keeps the singleton from holding a reference to this view.
        FlashlightController.getInstance().removeOnFlashlightSwitchListener(this);
    }

    @Override
    public void onFlashlightSwitched(boolean isOpened) {
        setSelected(isOpened);
    }
}
