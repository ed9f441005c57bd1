/*
 * Process-wide holder for the Wi-Fi toggle shared by every Wi-Fi button. The single instance,
 * built on the application context, registers WifiStateReceiver for Wi-Fi state broadcasts and
 * passes each state on to its listeners. It caches no state: every notification and every toggle
 * decision reads WifiManager.getWifiState at that moment. unregisterReceiver tears the instance
 * down, so the next getInstance starts over.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.zenrinor.analytics.Analytics;

import java.util.ArrayList;
import java.util.List;

public class WifiController {
    private static WifiController mInstance;
    private BroadcastReceiver mWifiStateReceiver;
    /**
     * Package-private so WifiStateReceiver can read the current state when a broadcast arrives.
     */
    WifiManager mWifiManager;
    private List<OnWifiStateChangeListener> mOnWifiStateChangeListeners = new ArrayList<OnWifiStateChangeListener>();

    private WifiController(Context context) {
        mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        registerReceiver(context);
    }

    public static WifiController getInstance(Context context) {
        if (mInstance == null) {
            // Only the application context is passed on, so the receiver is registered against it
            // rather than the caller's context.
            mInstance = new WifiController(context.getApplicationContext());
        }
        return WifiController.mInstance;
    }

    final void notifyAllListener(int wifiState) {
        if (mOnWifiStateChangeListeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < mOnWifiStateChangeListeners.size(); i++) {
            mOnWifiStateChangeListeners.get(i).onWifiStateChanged(wifiState);
        }
    }

    private void registerReceiver(Context context) {
        mWifiStateReceiver = new WifiStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        try {
            // Registration errors are swallowed, and listeners then get a state only when they are
            // added.
            context.getApplicationContext().registerReceiver(mWifiStateReceiver, filter);
        } catch (Exception e) {
        }
    }

    public static void unregisterReceiver(Context context) {
        if (mInstance != null && mInstance.mWifiStateReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(mInstance.mWifiStateReceiver);
            } catch (Exception e) {
            } finally {
                // Placed in finally so the instance is cleared even if unregistering throws; its
                // listener list goes with it.
                mInstance = null;
            }
        }
    }

    public void addOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        if (!mOnWifiStateChangeListeners.contains(listener)) {
            // Only the new listener is told the current state; the others are not notified.
            mOnWifiStateChangeListeners.add(listener);
            //notify
            listener.onWifiStateChanged(mWifiManager.getWifiState());
        }
    }

    public void changeWifiEnabledState(Context context) {
        // Only the settled states toggle. During enabling, disabling or unknown a click does
        // nothing, though the event is still logged; for example, a click during
        // WIFI_STATE_ENABLING leaves Wi-Fi as it is.
        switch (mWifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                mWifiManager.setWifiEnabled(false);
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                mWifiManager.setWifiEnabled(true);
                break;
            default:
                break;
        }
        Analytics.logEvent("custom_widget", "switcher", "switcher_wifi");
    }

    public void removeOnWifiStateChangeListener(OnWifiStateChangeListener listener) {
        mOnWifiStateChangeListeners.remove(listener);
    }

    public interface OnWifiStateChangeListener {
        /**
         * in {@link WifiManager#WIFI_STATE_ENABLED},
         * {@link WifiManager#WIFI_STATE_DISABLED},
         * {@link WifiManager#WIFI_STATE_ENABLING},
         * {@link WifiManager#WIFI_STATE_DISABLING},
         * {@link WifiManager#WIFI_STATE_UNKNOWN}
         *
         * @param state
         */
        void onWifiStateChanged(int state);
    }
}
