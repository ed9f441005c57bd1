/*
 * Identifies an app shortcut by its component and its user handle, for use as a hash key or a
 * string key. The hash is computed once in the constructor from both final fields, and equals
 * compares the same two fields, so equal keys share a hash. toUniqueString joins the flattened
 * component and the user's key with "#".
 */
package com.zenrinor.launcher.util;

import android.content.ComponentName;
import android.content.Context;

import com.zenrinor.launcher.compat.UserHandleCompat;
import com.zenrinor.launcher.user.UserKeyHelper;

import java.util.Arrays;

public class AppShortcutKey {
    public final ComponentName componentName;
    public final UserHandleCompat userHandle;
    private final int hash;

    public AppShortcutKey(ComponentName componentName, UserHandleCompat userHandle) {
        assert ((componentName != null) && (userHandle != null));
        this.componentName = componentName;
        this.userHandle = userHandle;
        this.hash = Arrays.hashCode(new Object[]{componentName, userHandle});
    }

    public String toUniqueString(Context context) {
        String componentString = this.componentName.flattenToString();
        String userKey = UserKeyHelper.getInstance(context).getKey(this.userHandle);
        return componentString + "#" + userKey;
    }

    @Override
    public boolean equals(Object obj) {
        AppShortcutKey other = (AppShortcutKey)obj;
        return (other.componentName.equals(this.componentName)) && (other.userHandle.equals(this.userHandle));
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
