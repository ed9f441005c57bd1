/*
 * Keeps one ongoing notification holding quick-access buttons whose icons follow the Wi-Fi, mobile
 * data and flashlight state. showTools creates the single instance on first use, posts the
 * notification and registers the instance as a listener on the three switcher controllers. Each
 * callback swaps a drawable in the shared RemoteViews and re-posts under NOTIFICATION_ID_TOOLS.
 * hideTools cancels the notification, unregisters the listeners and drops the cached Notification,
 * so the next show builds a new one. Button clicks go out as PushMessageData pending intents and
 * come back through NotificationUtils.handleNotificationClick.
 */
package com.zenrinor.launcher.notification.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.swidget.switcher.DataRoamController;
import com.zenrinor.launcher.swidget.switcher.FlashlightController;
import com.zenrinor.launcher.swidget.switcher.WifiController;

public class ToolsNotification implements DataRoamController.OnDataStateChangeListener,
	FlashlightController.OnFlashlightSwitchListener, WifiController.OnWifiStateChangeListener {
    private Context context;
    /**
     * Shared button layout, built once with its click intents and afterwards changed only by
     * setDrawable.
     */
    private RemoteViews remoteViews;
    /**
     * Cached notification; null until the first show and again after hideTools.
     */
    private Notification notification;

    /**
     * Process-wide instance, created by the first showTools and kept after hideTools, so later
     * shows reuse its context and layout.
     */
    private static ToolsNotification instance;

    /**
     * Speedup, settings and search buttons pass closePanel true and the three toggles pass false;
     * the flag travels inside each button's PushMessageData.
     */
    private ToolsNotification(Context c) {
	context = c;
	remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_tools);
	setClickAction(R.id.tools_speedup, NotificationUtils.TOOLS_ACTION_SPEEDUP);
	setClickPendingIntent(R.id.tools_flashlight, NotificationUtils.TOOLS_ACTION_FLASHLIGHT, false);
	setClickPendingIntent(R.id.tools_data, NotificationUtils.TOOLS_ACTION_DATA, false);
	setClickPendingIntent(R.id.tools_wifi, NotificationUtils.TOOLS_ACTION_WIFI, false);
	setClickAction(R.id.tools_settings, NotificationUtils.TOOLS_ACTION_SETTINGS);
	setClickAction(R.id.tools_search, NotificationUtils.TOOLS_ACTION_SEARCH);
    }

    private void showNotification() {
	NotificationManager manager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);

	// Built once per show cycle; later calls re-post the same object under the same ID after the
	// listeners have changed remoteViews.
	if (notification == null) {
	    NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
		    PushNotification.createChannel(context, PushNotification.CHANNEL_TOOLS));
	    builder.setWhen(System.currentTimeMillis());
	    builder.setPriority(2);
	    builder.setOngoing(true);
	    builder.setContent(remoteViews);
	    builder.setSmallIcon(R.drawable.logo_notify);

	    notification = builder.build();
	    // Priority 2 is the maximum level, and these flags stop the user from swiping or clearing
	    // the bar.
	    notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
	}

	manager.notify(NotificationUtils.NOTIFICATION_ID_TOOLS, notification);
    }

    private void setDrawable(int textViewId, int drawableId) {
	// Sets only the top drawable; passing 0 for left, right and bottom clears those sides.
	remoteViews.setTextViewCompoundDrawables(textViewId, 0, drawableId, 0, 0);
    }

    private void setClickAction(int viewId, String action) {
	setClickPendingIntent(viewId, action, true);
    }

    private void setClickPendingIntent(int viewId, String action, boolean closePanel) {
	PushMessageData msg = new PushMessageData(action, closePanel);
	// FLAG_IMMUTABLE keeps the intent's contents fixed once it is handed to the system.
	remoteViews.setOnClickPendingIntent(viewId, msg.getPendingIntent(context, PendingIntent.FLAG_IMMUTABLE));
    }

    public static void showTools(Context context) {
	if (instance == null) {
	    instance = new ToolsNotification(context);
	}

	instance.showNotification();
	// Listeners are added on every call, including when the instance already existed.
	WifiController.getInstance(context).addOnWifiStateChangeListener(instance);
	FlashlightController.getInstance().addOnFlashlightSwitchListener(instance);
	DataRoamController.getInstance(context).addOnDataStateChangeListener(instance);
    }

    public static void hideTools(Context context) {
	NotificationManager manager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
	manager.cancel(NotificationUtils.NOTIFICATION_ID_TOOLS);

	if (instance != null) {
	    WifiController.getInstance(context).removeOnWifiStateChangeListener(instance);
	    FlashlightController.getInstance().removeOnFlashlightSwitchListener(instance);
	    DataRoamController.getInstance(context).removeOnDataStateChangeListener(instance);
	    instance.notification = null;
	}
    }

    public static void unregisterReceivers(Context context) {
	WifiController.unregisterReceiver(context);
	DataRoamController.unregisterReceiver(context);
    }

    @Override
    public void onDataStateChanged(boolean enabled) {
	if (enabled) {
	    setDrawable(R.id.tools_data, R.drawable.notification_tools_data);
	} else {
	    setDrawable(R.id.tools_data, R.drawable.swidget_switcher_dataroam_disable);
	}

	showNotification();
    }

    @Override
    public void onFlashlightSwitched(boolean on) {
	if (on) {
	    setDrawable(R.id.tools_flashlight, R.drawable.notification_tools_flashlight);
	} else {
	    setDrawable(R.id.tools_flashlight, R.drawable.swidget_switcher_flashlight_disable);
	}

	showNotification();
    }

    @Override
    public void onWifiStateChanged(int state) {
	Log.d(getClass().getSimpleName(), "onWifiStateChanged\uff1a" + state);

	// Enabled and enabling show the on icon; disabled, disabling and unknown show the off icon;
	// any other value keeps the current icon but still re-posts.
	switch (state) {
	case WifiManager.WIFI_STATE_ENABLED:
	case WifiManager.WIFI_STATE_ENABLING:
	    setDrawable(R.id.tools_wifi, R.drawable.notification_tools_wifi);
	    break;
	case WifiManager.WIFI_STATE_DISABLED:
	case WifiManager.WIFI_STATE_DISABLING:
	case WifiManager.WIFI_STATE_UNKNOWN:
	    setDrawable(R.id.tools_wifi, R.drawable.swidget_switcher_waln_disable);
	    break;
	}

	showNotification();
    }
}
