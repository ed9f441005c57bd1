package com.zenrinor.launcher.util;

import android.content.ComponentName;
import android.content.Context;

import com.zenrinor.launcher.compat.InstallTask;
import com.zenrinor.launcher.user.UserKeyHelper;

import java.util.Arrays;

public class AppShortcutKey {
    public final ComponentName componentName;
    public final InstallTask userHandle;
    private final int hash;

    public AppShortcutKey(ComponentName paramComponentName, InstallTask paraminstallTask) {
        assert ((paramComponentName != null) && (paraminstallTask != null));
        this.componentName = paramComponentName;
        this.userHandle = paraminstallTask;
        this.hash = Arrays.hashCode(new Object[]{paramComponentName, paraminstallTask});
    }

    public String toUniqueString(Context paramContext) {
        String str1 = this.componentName.flattenToString();
        String str2 = UserKeyHelper.getInstance(paramContext).getKey(this.userHandle);
        return str1 + "#" + str2;
    }

    @Override
    public boolean equals(Object paramObject) {
        AppShortcutKey localAppShortcutKey = (AppShortcutKey)paramObject;
        return (localAppShortcutKey.componentName.equals(this.componentName)) && (localAppShortcutKey.userHandle.equals(this.userHandle));
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
