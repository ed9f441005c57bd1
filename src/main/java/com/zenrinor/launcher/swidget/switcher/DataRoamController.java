/*
 * Process-wide holder for the mobile data toggle state shared by every data button. The single
 * instance, built on the application context, registers a receiver for data-state broadcasts and
 * keeps a listener list. Each change, whether from a click, a broadcast or a new listener, goes
 * through notifyAllListener. Mobile data is read and set through reflective ConnectivityManager
 * calls, and when setting fails the user is sent to the system data usage screen instead.
 * unregisterReceiver tears the instance down, so the next getInstance builds and registers a new
 * one.
 */
package com.zenrinor.launcher.swidget.switcher;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.notification.push.NotificationUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DataRoamController {
    private static DataRoamController mInstance;
    private ConnectivityManager mConnectivityManager;
    private List<OnDataStateChangeListener> mOnDataStateChangeListeners = new ArrayList<OnDataStateChangeListener>();
    private BroadcastReceiver mDataStateReceiver;
    /**
     * Cached enabled state that is pushed to listeners. It is package-private so DataStateReceiver
     * can refresh it.
     */
    boolean mIsSelected;

    private DataRoamController(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        registerReceiver(context);
    }

    public static DataRoamController getInstance(Context context) {
        if (mInstance == null) {
            // Only the application context reaches the constructor, so the receiver registration
            // does not depend on the calling view's context.
            mInstance = new DataRoamController(context.getApplicationContext());
        }
        return DataRoamController.mInstance;
    }

    /**
     * Any failure reading the SIM state counts as no usable SIM.
     */
    private boolean isCanUseSIM(Context context) {
        try {
            TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    final void notifyAllListener(boolean open) {
        if (mOnDataStateChangeListeners.isEmpty()) {
            return;
        }
        for (int i = 0; i < mOnDataStateChangeListeners.size(); i++) {
            mOnDataStateChangeListeners.get(i).onDataStateChanged(open);
        }
    }

    private void registerReceiver(Context context) {
        mDataStateReceiver = new DataStateReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.ANY_DATA_STATE");
        try {
            // Registration errors are swallowed, leaving the controller working but without
            // broadcast updates.
            context.getApplicationContext().registerReceiver(mDataStateReceiver, filter);
        } catch (Exception e) {
        }
    }

    public static void unregisterReceiver(Context context) {
        if (mInstance != null && mInstance.mDataStateReceiver != null) {
            try {
                context.getApplicationContext().unregisterReceiver(mInstance.mDataStateReceiver);
            } catch (Exception e) {
            }
            // Clearing the instance also drops its listener list, so the next getInstance starts
            // with no listeners.
            mInstance = null;
        }
    }

    public void addOnDataStateChangeListener(OnDataStateChangeListener listener) {
        // Duplicates are ignored. A new listener triggers a fresh read and a notification to all
        // listeners, not just the new one.
        if (!mOnDataStateChangeListeners.contains(listener)) {
            mOnDataStateChangeListeners.add(listener);
            mIsSelected = getMobileDataState();
            notifyAllListener(mIsSelected);
        }
    }

    public void changeDataEnabledState(Context context) {
        if (isCanUseSIM(context)) {
            // Listeners see the flipped value before the system call. For example, from false a
            // click notifies true; if setMobileData then fails, it re-reads the real state and
            // notifies again.
            mIsSelected = !mIsSelected;
            notifyAllListener(mIsSelected);
            setMobileData(context, mIsSelected);
        } else {
            // Without a ready SIM every listener is forced to false, and the cached flag is left
            // as it is.
            notifyAllListener(false);
            NotificationUtils.collapseStatusBar(context);
            Toast.makeText(context, R.string.toast_no_sim, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean getMobileDataState() {
        boolean status = false;
        try {
            Class<?> cmClass = mConnectivityManager.getClass();
            Method getMobileDataEnabledMethod = cmClass.getMethod("getMobileDataEnabled");
            // Any failure, including a missing method, leaves status false.
            status = (Boolean) getMobileDataEnabledMethod.invoke(mConnectivityManager);
        } catch (Exception e) {
            Log.e("MobileData", "getMobileDataState");
        }
        return status;
    }

    public void removeOnDataStateChangeListener(OnDataStateChangeListener listener) {
        mOnDataStateChangeListeners.remove(listener);
    }

    public void setMobileData(Context context, boolean enabled) {
        try {
            Class<?> cmClass = mConnectivityManager.getClass();
            Method setMobileDataEnabledMethod = cmClass.getMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.invoke(mConnectivityManager, enabled);
        } catch (Exception e) {
            Log.d("MobileData", "setMobileData");
            // Fall back to the system data usage settings screen
            try {
                // Resyncs the cache and the listeners with the actual state before opening the
                // settings screen.
                boolean status = getMobileDataState();
                mIsSelected = status;
                notifyAllListener(status);
                Intent intent = new Intent();
                // Needed because the context may be the application context, which has no task of
                // its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(new ComponentName("com.android.settings",
                        "com.android.settings.Settings$DataUsageSummaryActivity"));
                context.startActivity(intent);

                NotificationUtils.collapseStatusBar(context);
            } catch (Exception eve) {
            }
        }
    }

    public interface OnDataStateChangeListener {
        /**
         * Called with the cached flag on every notification, even when the value has not changed.
         */
        void onDataStateChanged(boolean isEnabled);
    }
}
