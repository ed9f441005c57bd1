package com.zenrinor.setdefault;

import android.app.ApplicationPackageManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.UserHandle;

import com.android.internal.app.ResolverListController;
import com.android.internal.content.PackageMonitor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.util.List;

/**
 * The device's part of the platform's chooser that Robolectric lacks: the package manager's last
 * chosen activity (none), the package monitor's registration (nothing to watch here) and the user
 * that the package manager gives each activity it finds (the chooser lists only those). As on a
 * device, an app may not set the preferred home: that permission is the system's.
 */
public final class ChooserShadows {
    private ChooserShadows() {
    }

    @Implements(value = ResolverListController.class, isInAndroidSdk = false)
    public static class NoLastChosen {
        @Implementation
        protected ResolveInfo getLastChosen() {
            return null;
        }
    }

    @Implements(value = PackageMonitor.class, isInAndroidSdk = false)
    public static class NoPackageMonitor {
        @Implementation
        protected void register(Context context, Looper thread, UserHandle user, boolean externalStorage) {
        }

        @Implementation
        protected void unregister() {
        }
    }

    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class UserPackageManager extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected List<ResolveInfo> queryIntentActivitiesAsUser(Intent intent, int flags, int userId) {
            List<ResolveInfo> found = super.queryIntentActivitiesAsUser(intent, flags, userId);
            for (ResolveInfo info : found) {
                info.userHandle = UserHandle.of(userId);
            }
            return found;
        }

        @Implementation
        @Override
        public void addPreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
            throw new SecurityException("Neither user nor current process has android.permission.SET_PREFERRED_APPLICATIONS.");
        }
    }
}
