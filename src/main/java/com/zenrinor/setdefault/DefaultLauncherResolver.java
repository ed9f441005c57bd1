/*
 * Picks which chooser or settings screen to open so the user can make this app the home app, based
 * on which known activities exist on the device. start() clears leftover tips, calls
 * LauncherSetter.setAsDefault unless the setdefault_failed flag is set, and then launches this
 * activity. onCreate probes for activity classes in a fixed order, prepares ResolverTips for the
 * matching path, starts that next step and finishes. When no probe matches, it records
 * setdefault_failed and opens the plain home chooser, so later start() calls skip setAsDefault.
 */
package com.zenrinor.setdefault;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.zenrinor.setdefault.preference.PreferenceStore;
import com.zenrinor.setdefault.preference.PreferenceWriter;
import com.zenrinor.setdefault.home.LauncherSetter;
import com.zenrinor.setdefault.resolver.DefaultLauncherUtils;
import com.zenrinor.setdefault.resolver.GineeResolverActivity;
import com.zenrinor.setdefault.resolver.LGResolverActivity;
import com.zenrinor.setdefault.resolver.MZResolverActivity;
import com.zenrinor.setdefault.resolver.StdResolverActivity;

public class DefaultLauncherResolver extends Activity {
    /**
     * Fetched on the first probe and reused by every later isClassExist call.
     */
    private PackageManager mPackageManager;

    /**
     * Probes a class name inside the android package.
     */
    private boolean isClassExist(String className) {
        return isClassExist("android", className);
    }

    private boolean isClassExist(String packageName, String className) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        if (mPackageManager == null) {
            mPackageManager = getPackageManager();
        }
        // The activity counts as present only if an explicit intent naming it resolves to at least
        // one match. A missing class gives an empty list and so false.
        return mPackageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES).size() > 0;
    }

    public static void safeStart(Context context) {
        DefaultLauncherUtils.DefaultLauncher launcher = DefaultLauncherUtils.getDefaultLauncher(context);
        // Runs the whole flow only when the reported default launcher is not current; otherwise it
        // does nothing.
        if (!launcher.isCurrentLauncher()) {
            start(context);
        }
    }

    public static void start(Context context) {
        // Creates the store with the application context before the flag read below, which passes
        // the caller's context.
        PreferenceStore.getInstance(context.getApplicationContext());
        // Removes tips left from an earlier attempt, so the next step starts with none on screen.
        ResolverTips.getInstance(context).removeAllTips();

        // 未记录设置失败时
        if (!PreferenceStore.getInstance(context).flag("setdefault_failed").isSet())
            LauncherSetter.setAsDefault(context);

        Intent intent = new Intent(context, DefaultLauncherResolver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent nextStep = null;
        // start() may not have run in this process: the tips then get this context.
        if (ResolverTips.getInstance().mLauncherContext == null) {
            ResolverTips.getInstance(this);
        }

        // Order matters here. Below API 23 the stock chooser is tried first. On API 23 and up, the
        // other probes run first and the stock chooser is the last fallback, where it also turns
        // on top tips.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                && isClassExist("com.android.internal.app.ResolverActivity")) {
            nextStep = new Intent(DefaultLauncherResolver.this, StdResolverActivity.class);
            Log.d(getClass().getSimpleName(), "StdResolverActivity");
        } else if (isClassExist("com.android.internal.app.ResolverActivityEx")) {
            nextStep = new Intent(DefaultLauncherResolver.this, LGResolverActivity.class);
            Log.d(getClass().getSimpleName(), "LGResolverActivity");
        } else if (isClassExist("com.android.internal.app.MzResolverActivity")) {
            nextStep = new Intent(this, MZResolverActivity.class);
            Log.d(getClass().getSimpleName(), "MZResolverActivity");
        } else if (isClassExist("com.amigo.internal.app.AmigoResolverActivity")) {
            nextStep = new Intent(this, GineeResolverActivity.class);
            Log.d(getClass().getSimpleName(), "GineeResolverActivity");
        } else if (isClassExist("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity")) {
            nextStep = DefaultLauncherUtils.getHuaweiResolverIntent(this);
            ResolverTips.getInstance().showHuaweiTips();
            Log.d(getClass().getSimpleName(), "showHuaweiTips");
        } else if (isClassExist("com.android.settings", "com.android.settings.Settings$HomeSettingsActivity")) {
            nextStep = DefaultLauncherUtils.getLollipopResolverIntent();
            ResolverTips.getInstance().showLollipopTips();
            Log.d(getClass().getSimpleName(), "showLollipopTips");
        } else if (isClassExist("com.android.internal.app.ResolverActivity")) {
            nextStep = new Intent(DefaultLauncherResolver.this, StdResolverActivity.class);
            ResolverTips.isShowTopTips = true;
            Log.d(getClass().getSimpleName(), "ResolverActivity_6.0");
        }

        // 非小米设备在 API 21 及以上显示顶部提示
        if (Build.VERSION.SDK_INT >= 21 && !"xiaomi".equalsIgnoreCase(Build.BRAND)) {
            ResolverTips.isShowTopTips = true;
        }

        if (nextStep != null) {
            // These flags are added for every chosen path, including the intents built by
            // DefaultLauncherUtils.
            nextStep.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            nextStep.addCategory(Intent.CATEGORY_LAUNCHER);
            startActivity(nextStep);
        } else {
            // No chooser of this device could be found: the plain home chooser can't be guided.
            PreferenceWriter.from(this).put("setdefault_failed", "true");
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }
        // Finishes in every case, so this activity only routes and never stays on screen.
        finish();
    }
}
