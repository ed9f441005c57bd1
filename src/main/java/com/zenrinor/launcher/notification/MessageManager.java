package com.zenrinor.launcher.notification;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;

import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.util.PermissionUtils;

import java.util.HashSet;

/**
 * Keeps the apps whose unread count the launcher shows as a badge. Missed calls and unread SMS
 * are read through their runtime permissions; every other app's count comes from its
 * notifications, which needs notification-listener access.
 */
public class MessageManager {
    private static MessageManager instance;

    /** The phone app and the default SMS app, or null when there is none. */
    public ComponentName callComponent;
    public ComponentName smsComponent;

    private final HashSet<ComponentName> components = new HashSet<>();

    private MessageManager(Context context) {
        if (context != null) {
            callComponent = MissedCallProvider.findDialerComponent(context);
            smsComponent = SmsMessageProvider.findSmsApp(context);
        }
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            LauncherApp app = LauncherApp.getInstance();
            instance = new MessageManager(app != null ? app.getContext() : null);
        }
        return instance;
    }

    /** Starts watching the unread count of this app. */
    public void addComponent(Context context, ComponentName component) {
        if (component != null) {
            components.add(component);
        }
    }

    /**
     * True when the launcher may read this app's unread count. A missing call-log or SMS
     * permission is requested, and false returned until it is granted.
     */
    public boolean requestAccess(Activity activity, ComponentName component) {
        if (component != null && component.equals(callComponent)) {
            return PermissionUtils.checkPermission(activity, Manifest.permission.READ_CALL_LOG, 11);
        }
        if (component != null && component.equals(smsComponent)) {
            return PermissionUtils.checkPermission(activity, Manifest.permission.READ_SMS, 12);
        }
        return NotificationListener.isAccessEnabled(activity);
    }
}
