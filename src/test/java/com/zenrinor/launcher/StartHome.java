package com.zenrinor.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.theme.ThemeManager;
import com.zenrinor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: starts the local server stand-in, installs a few apps, launches the HOME activity ZenriNor as a device would, lets it
 * load, closes the first-run welcome with its start button and writes the home screen to
 * target/home.png.
 * Run: mvn test -Dtest=StartHome -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class StartHome {

    static final String[][] APPS = {
            {"com.example.mail", "Mail"}, {"com.example.maps", "Maps"}, {"com.example.camera", "Camera"},
            {"com.example.music", "Music"}, {"com.example.phone", "Phone"}, {"com.example.clock", "Clock"},
            {"com.example.notes", "Notes"}, {"com.example.weather", "Weather"}, {"com.example.chat", "Chat"},
            {"com.example.photos", "Photos"}, {"com.example.calendar", "Calendar"}, {"com.example.files", "Files"},
    };

    /** Adds a launchable app (MAIN/LAUNCHER activity) to the package manager. */
    public static ComponentName installApp(String pkg, String label) {
        ShadowPackageManager spm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName cn = new ComponentName(pkg, pkg + ".MainActivity");
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = 0;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        ActivityInfo activity = new ActivityInfo();
        activity.name = cn.getClassName();
        activity.packageName = pkg;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = ai;
        activity.exported = true;
        pi.activities = new ActivityInfo[]{activity};
        spm.installPackage(pi);
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = activity;
        spm.addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        return cn;
    }

    /** Installs the first count of APPS. */
    public static List<ComponentName> install(int count) {
        List<ComponentName> apps = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            apps.add(installApp(APPS[i][0], APPS[i][1]));
        }
        return apps;
    }

    /** Clears the theme singleton, which keeps an earlier test's context, and sets the home grid. */
    public static void freshHome(int columns, int rows) throws ReflectiveOperationException {
        Field f = ThemeManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        LauncherPreference.setApplicationContext(RuntimeEnvironment.getApplication());
        LauncherPreference.getInstance().setGrid(new Point(columns, rows));
    }

    /** Launches ZenriNor as a device would and lets it load. */
    public static ZenriNor launch() {
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    @Test
    public void start() throws Exception {
        // the local stand-in of the app's servers (stubs/server), as on a device with a network
        StubServer.start();
        install(APPS.length);
        ZenriNor launcher = launch();
        // First start: the welcome overlay plays, then "start" closes it as a user would.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        launcher.findViewById(R.id.come_immediately).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = launcher.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/home.png").getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("Home screen written to " + out);
    }
}
