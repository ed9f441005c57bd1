package com.zenrinor.launcher.swidget.switcher;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

/**
 * Wi-Fi toggle button whose selected state follows WifiController.
 */
public class WifiView extends ImageButton implements View.OnClickListener, WifiController.OnWifiStateChangeListener {

    public WifiView(Context context) {
        this(context, null);
    }

    public WifiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering calls back at once with the current Wi-Fi state.
        WifiController.getInstance(getContext()).addOnWifiStateChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        WifiController.getInstance(getContext()).removeOnWifiStateChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // The controller logs the click; the new state arrives with the Wi-Fi state broadcast.
        WifiController.getInstance(getContext()).changeWifiEnabledState(getContext());
    }

    @Override
    public void onWifiStateChanged(int state) {
        setSelected(state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING);
    }
}
