package com.zenrinor.launcher.notification.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * What a notification does when tapped: its click action (one of the NotificationUtils TYPE_ and
 * TOOLS_ACTION_ strings), whether the status bar closes first, and the message's id, data and
 * sender. It travels as extras of the click intent.
 */
public class PushMessageData {
    static final String EXTRA_CLICK_ACTION = "push_click_action";
    static final String EXTRA_CLOSE_PANEL = "push_close_panel";
    static final String EXTRA_MESSAGE_ID = "push_message_id";
    static final String EXTRA_DATA = "push_data";
    static final String EXTRA_MESSAGE_FROM = "push_message_from";

    private final String clickAction;
    private final boolean closePanel;
    private String messageId;
    private String data;
    private String messageFrom;

    public PushMessageData(String clickAction) {
        this(clickAction, true);
    }

    public PushMessageData(String clickAction, boolean closePanel) {
        this.clickAction = clickAction;
        this.closePanel = closePanel;
    }

    /**
     * Returns null for an intent that carries no click action.
     */
    public static PushMessageData fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra(EXTRA_CLICK_ACTION) == null) {
            return null;
        }
        PushMessageData msg = new PushMessageData(intent.getStringExtra(EXTRA_CLICK_ACTION),
                intent.getBooleanExtra(EXTRA_CLOSE_PANEL, true));
        msg.messageId = intent.getStringExtra(EXTRA_MESSAGE_ID);
        msg.data = intent.getStringExtra(EXTRA_DATA);
        msg.messageFrom = intent.getStringExtra(EXTRA_MESSAGE_FROM);
        return msg;
    }

    public String getClickAction() {
        return clickAction;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getData() {
        return data;
    }

    public String getMessageFrom() {
        return messageFrom;
    }

    boolean isClosePanel() {
        return closePanel;
    }

    /**
     * An activity intent for NotificationClickActivity. The click action is also the intent's
     * action and request code, so each button of a notification gets its own PendingIntent.
     * flags are PendingIntent flags.
     */
    public PendingIntent getPendingIntent(Context context, int flags) {
        Intent intent = new Intent(context, NotificationClickActivity.class);
        intent.setAction(clickAction);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CLICK_ACTION, clickAction);
        intent.putExtra(EXTRA_CLOSE_PANEL, closePanel);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_DATA, data);
        intent.putExtra(EXTRA_MESSAGE_FROM, messageFrom);
        return PendingIntent.getActivity(context, clickAction.hashCode(), intent,
                flags | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
