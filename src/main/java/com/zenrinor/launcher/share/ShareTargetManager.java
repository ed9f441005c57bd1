/*
 * Finds the activities that accept plain-text sends, orders them for display and starts a share to
 * the chosen one. share builds the message from the share type, then either launches the activity
 * at once with the link in parentheses or, for the Facebook composer, asks ShareUtils for a short
 * link and lets FacebookShareTarget finish the launch. The handler gets message 1 when that
 * asynchronous path starts and message 2 when it ends.
 */
package com.zenrinor.launcher.share;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.util.Log;

import com.zenrinor.analytics.Analytics;
import com.zenrinor.launcher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShareTargetManager {

    Context context;
    private Intent shareIntent;
    /**
     * Cleared before each query so repeated calls do not duplicate entries.
     */
    private List<ResolveInfo> resolvedTargets = new ArrayList<>();

    public ShareTargetManager(Context context) {
        this.context = context;
    }

    /**
     * Unknown types fall through the switch and return an empty string. For theme shares the
     * analytics event gets the package with its theme prefix removed, e.g.
     * com.zenrinor.theme.Ocean becomes Ocean.
     */
    private String buildShareText(String type, String packageName, String desc) {
        String shareText = "";
        switch (type) {
            case "home":
                shareText = context.getResources().getString(R.string.share_launcher_text);
                break;
            case "theme":
                String themeName = packageName.replace("com.zenrinor.theme.", "");
                Analytics.sendEvent("abcshare", "share_theme", themeName);
                shareText = desc + context.getResources().getString(R.string.share_theme_text);
                break;
            case "wallpaper":
                Analytics.sendEvent("abcshare", "share_wallpaper", desc);
                shareText = desc + context.getResources().getString(R.string.share_wallpaper_text);
                break;
        }
        return shareText;
    }

    public List<ShareItem> queryShareTargets() {
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, " ");
        PackageManager pm = context.getPackageManager();
        resolvedTargets.clear();
        resolvedTargets.addAll(pm.queryIntentActivities(shareIntent, 0));
        List<ShareItem> items = new ArrayList<>();
        ShareItem item;
        for (ResolveInfo info : resolvedTargets) {
            // The activity class name stored here is what the comparator and share() match on.
            item = new ShareItem(info.loadLabel(pm), info.loadIcon(pm), info.activityInfo.packageName, info.activityInfo.name);
            Log.d(ContentValues.TAG, "scanShreaApp: getAppName" + item.getLabel() + "resolveInfo" + info.activityInfo.packageName + "name" + info.activityInfo.name);
            items.add(item);
        }
        return items;
    }

    public List<ShareItem> sortTargets(List<ShareItem> items) {
        // Sorts in place, so the list returned is the same object that was passed in.
        Collections.sort(items, TARGET_ORDER);
        return items;
    }

    // Returns the Facebook callback when sharing goes through the Facebook short link, otherwise null.
    public ShareCallback2 share(String picPath, String packageName, String activityName, Context context, String pkgName, String type, final Handler handler) {
        ShareCallback2 callback;

        ComponentName componentName = new ComponentName(packageName, activityName);
        // picPath serves as the description text, and pkgName, not packageName, is the theme
        // package used for the text and the link.
        final String text = buildShareText(type, pkgName, picPath);

        if (activityName.equals("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias")) {
            // Tells the handler the asynchronous short-link step has begun; FacebookShareTarget
            // sends message 2 when it ends.
            handler.obtainMessage(1).sendToTarget();
            String pkgNames = pkgName.replace("com.zenrinor.theme.", "");
            String shortUrl = ShareUtils.buildShareUrl(pkgNames, type, "facebook");
            callback = new FacebookShareTarget(this, text, componentName, handler);
            ShareUtils.shareToFacebook(shortUrl, context, callback);
        } else {
            String pkgNames = pkgName.replace("com.zenrinor.theme.", "");
            String shortUrl = ShareUtils.buildShareUrl(pkgNames, type, "normal");
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The link goes inline, e.g. text "Try this" with link u gives "Try this(u)".
            String shareMsg = text + "(" + shortUrl + ")";
            Log.d(ContentValues.TAG, "onNormal: shortUrl" + shortUrl + shareMsg);
            Log.d(ContentValues.TAG, "onNormal share: " + shortUrl);
            intent.putExtra(Intent.EXTRA_TEXT, shareMsg);
            intent.setType("text/plain");
            intent.setComponent(componentName);

            try {
                // Uses the manager's own context, while the context parameter only goes to
                // ShareUtils.shareToFacebook. A failed launch is logged and swallowed, and this
                // path sends no handler message.
                this.context.startActivity(intent);
            } catch (Throwable e) {
                Log.e(ContentValues.TAG, "share: failed to start share activity " + componentName, e);
            }
            callback = null;
        }

        return callback;
    }


    //优先显示在特定位置
    private static final Comparator<ShareItem> TARGET_ORDER = new ShareTargetComparator();

    /**
     * Builds a new list on each call; an activity's index here is its rank, so reordering these
     * lines reorders the sorted targets.
     */
    static ArrayList<String> getFacebookPriorityPackages() {
        ArrayList<String> packages =new ArrayList<>();

        packages.add("com.facebook.composer.shareintent.ImplicitShareIntentHandlerDefaultAlias");
        packages.add("com.twitter.android.composer.ComposerActivity");
        packages.add("com.facebook.messenger.intents.ShareIntentHandler");
        packages.add("com.whatsapp.ContactPicker");
        return packages;
    }

}
