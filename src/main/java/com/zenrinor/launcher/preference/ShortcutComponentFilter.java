/*
 * Keeps a static map of installed app components keyed by their ComponentName string and answers
 * which message-capable components can be offered. The constructor filters the given list in
 * place: on API 18 and later every app is kept and recorded, while below that only
 * MessageManager's call and SMS components survive and the others are removed from the caller's
 * list. getSupportedComponents then lists the call and SMS components when they are set, plus each
 * of three fixed third-party components that has been recorded.
 */
package com.zenrinor.launcher.preference;

import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.notification.MessageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShortcutComponentFilter {
    /**
     * Static, so entries from every constructed filter accumulate across instances; this class
     * only adds to the map and never removes from it.
     */
    private static HashMap<String, AppInfo> installedComponents = new HashMap();
    public static final ComponentName facebookComponent = new ComponentName("com.facebook.katana",
            "com.facebook.katana.LoginActivity");
    public static final ComponentName qqComponent = new ComponentName("com.tencent.mobileqq",
            "com.tencent.mobileqq.activity.SplashActivity");
    public static final ComponentName weChatComponent = new ComponentName("com.tencent.mm",
            "com.tencent.mm.ui.LauncherUI");

    public ShortcutComponentFilter(ArrayList<AppInfo> apps) {
        MessageManager messageManager = MessageManager.getInstance();
        if (apps != null) {
            for (int index = 0; index < apps.size(); index++) {
                AppInfo info = (AppInfo) apps.get(index);
                if (Build.VERSION.SDK_INT >= 18 || info.componentName.equals(messageManager.callComponent) || info
                        .componentName.equals(messageManager.smsComponent)) {
                    addInstalledComponent(info);
                } else {
                    // Removing an item shifts later items down one place, and decrementing the
                    // index makes the loop visit the item that moved into this slot. For example,
                    // removing at index 2 of 5 moves the old item 3 to index 2, which is checked
                    // next.
                    apps.remove(info);
                    index--;
                }
            }
        }
    }

    private void addInstalledComponent(AppInfo appInfo) {
        installedComponents.put(appInfo.componentName.toString(), appInfo);
    }

    public List<ComponentName> getSupportedComponents(Context context) {
        List<ComponentName> components = new ArrayList();
        MessageManager messageManager = MessageManager.getInstance();
        if (messageManager.callComponent != null) {
            components.add(messageManager.callComponent);
        }
        if (messageManager.smsComponent != null) {
            components.add(messageManager.smsComponent);
        }
        if (installedComponents.get(facebookComponent.toString()) != null) {
            components.add(facebookComponent);
        }
        if (installedComponents.get(qqComponent.toString()) != null) {
            components.add(qqComponent);
        }
        if (installedComponents.get(weChatComponent.toString()) != null) {
            components.add(weChatComponent);
        }
        return components;
    }
}
