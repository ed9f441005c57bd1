package com.zenrinor.launcher.theme.fragment;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageParser;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPackageParser;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Lay-out, downloads, installs and look-up shared by the tests of this package. */
final class ThemeFragTests {

    private ThemeFragTests() {
    }

    /** Lays the list out on a phone screen (480 x 800 px). */
    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** The device's download service: fetches the requested file and reports it done. */
    static void completeDownload(long downloadId) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(downloadId));
        byte[] apk;
        try (InputStream in = new URL(request.getUri().toString()).openStream()) {
            apk = in.readAllBytes();
        }
        shadowOf(app.getContentResolver()).registerInputStream(
                ContentUris.withAppendedId(Uri.parse("content://downloads/all_downloads"), downloadId),
                new ByteArrayInputStream(apk));
        request.setTotalSize(apk.length);
        request.setBytesSoFar(apk.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    /** The device's download service holds the download a moment (waiting for network) while the page polls it. */
    static void pauseDownload(long downloadId) throws Exception {
        DownloadManager dm = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
        shadowOf(shadowOf(dm).getRequest(downloadId)).setStatus(DownloadManager.STATUS_PAUSED);
        long resumes = System.currentTimeMillis() + 400;
        ThemeTestSupport.waitFor(() -> System.currentTimeMillis() > resumes);
        assertNotNull("the paused download was removed", shadowOf(dm).getRequest(downloadId));
    }

    /** Installs a stand-in theme or pack as the system does (its APK the package's source) and tells the launcher. */
    static void install(Context launcher, String pkg) {
        Path apk = StubServer.data("theme/files/" + pkg + ".apk");
        PackageParser.Package parsed = ShadowPackageParser.callParsePackage(apk);
        parsed.applicationInfo.sourceDir = apk.toString();
        parsed.applicationInfo.publicSourceDir = apk.toString();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackageInternal(parsed);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
    }

    /** Removes an installed package, its activities with it, and tells the launcher. */
    static void uninstall(Context launcher, String pkg) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        for (ActivityInfo activity : pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities) {
            shadowOf(pm).removeActivity(new ComponentName(pkg, activity.name));
        }
        shadowOf(pm).removePackage(pkg);
        launcher.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + pkg)));
    }

    /** The first fragment of the given type that the activity holds, nested ones included. */
    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity);
    }
}
