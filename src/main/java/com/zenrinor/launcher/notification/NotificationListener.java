package com.zenrinor.launcher.notification;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.widget.Toast;

import com.zenrinor.launcher.R;

/**
 * Receives the notifications of other apps once the user has granted notification access in
 * the system settings; the static helpers check that access and guide the user to it.
 */
public class NotificationListener extends NotificationListenerService {
    private static Toast guideToast;

    private static ComponentName component(Context context) {
        return new ComponentName(context, NotificationListener.class);
    }

    /** True when this listener is among the enabled notification listeners. */
    public static boolean isAccessEnabled(Context context) {
        String enabled = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (enabled == null) {
            return false;
        }
        ComponentName self = component(context);
        for (String name : enabled.split(":")) {
            if (self.equals(ComponentName.unflattenFromString(name))) {
                return true;
            }
        }
        return false;
    }

    /** Asks the system to bind the listener again, so newly granted access takes effect. */
    public static void refresh(Context context) {
        if (isAccessEnabled(context)) {
            requestRebind(component(context));
        }
    }

    /** Opens the notification access settings with a toast that says what to switch on. */
    public static void showNotificationGuide(Context context) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        hideGuide(context);
        guideToast = Toast.makeText(context.getApplicationContext(), R.string.notification_access_guide, Toast.LENGTH_LONG);
        guideToast.show();
    }

    public static void hideGuide(Context context) {
        if (guideToast != null) {
            guideToast.cancel();
            guideToast = null;
        }
    }
}
