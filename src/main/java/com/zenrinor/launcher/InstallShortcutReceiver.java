package com.zenrinor.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

/**
 * Receives com.android.launcher.action.INSTALL_SHORTCUT: other apps (and the games page) add a
 * shortcut to the home screen.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {

    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    @Override
    public void onReceive(Context context, Intent data) {
        if (!ACTION_INSTALL_SHORTCUT.equals(data.getAction())) {
            return;
        }
        ShortcutInfo info = createShortcutInfo(context, data);
        if (info != null) {
            LauncherApp.getInstance(context).getModel().addShortcut(info);
        }
    }

    /** The shortcut an INSTALL_SHORTCUT intent describes (its intent, name and icon); null without an intent. */
    public static ShortcutInfo createShortcutInfo(Context context, Intent data) {
        Intent intent = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (intent == null) {
            return null;
        }
        ShortcutInfo info = new ShortcutInfo();
        info.intent = intent;
        info.title = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        if (intent.getComponent() != null) {
            info.packageName = intent.getComponent().getPackageName();
        }
        Parcelable bitmap = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        if (bitmap instanceof Bitmap) {
            info.setIcon((Bitmap) bitmap);
            info.customIcon = true;
        } else {
            Parcelable extra = data.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
            if (extra instanceof Intent.ShortcutIconResource) {
                info.iconResource = (Intent.ShortcutIconResource) extra;
                info.setIcon(ActivityLauncher.loadIconFromResource(info.iconResource.packageName,
                        info.iconResource.resourceName, context));
            }
        }
        return info;
    }
}
