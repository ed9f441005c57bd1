/*
 * Builds and posts a single notification on the push channel from a PushMessageData and its text.
 * The constructor fixes the title, text and small icon. setLargeIconRes is optional and takes
 * effect only if called before show. show creates the channel, attaches the message's
 * PendingIntent and posts under an id chosen from the click action. createChannel is
 * package-visible and also handles the tools channel, which show itself does not use.
 */
package com.zenrinor.launcher.notification.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zenrinor.launcher.R;

/**
 * One posted notification for a PushMessageData. It is posted under the NotificationUtils id of
 * its click action, so the matching cancel method removes it, and a tap goes to the message's
 * PendingIntent.
 */
public class PushNotification {
    static final String CHANNEL_PUSH = "push";
    /**
     * createChannel gives this channel low importance; every other id gets the push name and
     * default importance.
     */
    static final String CHANNEL_TOOLS = "tools";

    private final Context context;
    private final PushMessageData msg;
    private final String title;
    private final String content;
    private final int smallIconRes;
    /**
     * 0 means that no large icon is set.
     */
    private int largeIconRes;

    public PushNotification(Context context, PushMessageData msg, int titleRes, int contentRes) {
        // Resolves both strings right away and uses the standard notification logo as the small
        // icon.
        this(context, msg, context.getString(titleRes), context.getString(contentRes), R.drawable.logo_notify);
    }

    public PushNotification(Context context, PushMessageData msg, String title, String content, int smallIconRes) {
        this.context = context;
        this.msg = msg;
        this.title = title;
        this.content = content;
        this.smallIconRes = smallIconRes;
    }

    public void setLargeIconRes(int largeIconRes) {
        this.largeIconRes = largeIconRes;
    }

    /**
     * Creates the channel on Android 8 and later (where a notification without one is not shown)
     * and returns its id.
     */
    static String createChannel(Context context, String id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean tools = CHANNEL_TOOLS.equals(id);
            NotificationChannel channel = new NotificationChannel(id,
                    context.getString(tools ? R.string.notification_channel_tools : R.string.notification_channel_push),
                    tools ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        return id;
    }

    /**
     * The five known click actions map to fixed ids shared with NotificationUtils. Any other
     * action uses its hashCode, so two messages with the same action replace each other in the
     * shade.
     */
    private int notificationId() {
        String type = msg.getClickAction();
        if (NotificationUtils.TYPE_THEME_UPDATE.equals(type)) return NotificationUtils.NOTIFICATION_ID_THEME;
        if (NotificationUtils.TYPE_WALLPAPER_UPDATE.equals(type)) return NotificationUtils.NOTIFICATION_ID_WALLPAPER;
        if (NotificationUtils.TYPE_SET_DEFAULT.equals(type)) return NotificationUtils.NOTIFICATION_ID_SET_DEFAULT_LAUNCHER;
        if (NotificationUtils.TYPE_WEATHER.equals(type)) return NotificationUtils.NOTIFICATION_ID_WEATHER;
        if (NotificationUtils.TYPE_SPEEDUP.equals(type)) return NotificationUtils.NOTIFICATION_ID_SPEEDUP;
        return type.hashCode();
    }

    public void show() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, createChannel(context, CHANNEL_PUSH));
        builder.setSmallIcon(smallIconRes);
        builder.setContentTitle(title);
        builder.setContentText(content);
        // Removes the notification when the user taps it.
        builder.setAutoCancel(true);
        // getPendingIntent adds FLAG_UPDATE_CURRENT, so an earlier PendingIntent for the same
        // action gets this message's extras.
        builder.setContentIntent(msg.getPendingIntent(context, PendingIntent.FLAG_IMMUTABLE));
        if (largeIconRes != 0) {
            // Decoded only when an icon is set, on the caller's thread.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIconRes));
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification.
        manager.notify(notificationId(), builder.build());
    }
}
