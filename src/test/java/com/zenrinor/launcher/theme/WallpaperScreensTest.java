/*
 * Drives two wallpaper activities under Robolectric. The preview tests pass a WallpaperBean in the
 * "wallpaperInfo" extra. One writes a real 90×160 PNG and checks that a tap on the picture reveals
 * the set bar, and that clicking the bar gives the bitmap to the shadow wallpaper manager and
 * finishes the activity. The other points at a file that does not exist and checks that the
 * progress dialog closes. The live wallpaper test registers a service, waits for it to be listed,
 * clicks its row and checks the intent that was started. It then removes the service and reloads,
 * and expects an empty list.
 */
package com.zenrinor.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.theme.adapter.WallpaperAdapter;
import com.zenrinor.launcher.theme.bean.WallpaperBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Wallpaper screens that end outside the store: the full preview's bar and "set" and the live wallpaper list. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperScreensTest {
    private Application app;

    @Before
    public void setUp() {
        // Every test starts with cleared theme singletons.
        ThemeTestSupport.setUp();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void previewSetsTheDownloadedFileAsWallpaperAndGoesHome() throws Exception {
        // The file holds a decodable PNG; its width of 90 is checked after the set.
        File file = File.createTempFile("wp-sea", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperBean bean = new WallpaperBean();
        bean.id = "wp-sea";
        bean.title = "Sea";
        bean.localFilePath = file.getPath();
        Intent intent = new Intent(app, WallpaperPreviewActivity.class).putExtra("wallpaperInfo", bean);
        WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();

        // The bar starts hidden; a tap on the picture shows it.
        View bar = activity.findViewById(R.id.setting_local_wallpaper);
        // Posted start-up work runs before the bar's initial visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
        ((ViewGroup) activity.findViewById(R.id.container)).getChildAt(0).performClick();
        // 300 ms of looper time let the bar's show step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, bar.getVisibility());

        // Clicking the bar itself starts setting the wallpaper.
        bar.performClick();
        ShadowWallpaperManager wallpapers = shadowOf(WallpaperManager.getInstance(app));
        // Finishing is the signal that setting is done, so the bitmap is read only after it.
        ThemeTestSupport.waitFor(activity::isFinishing);
        Bitmap set = wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        // A width of 90 shows that the file's own bitmap was set.
        assertEquals(90, set.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void previewOfAMissingFileClosesTheProgressDialog() throws Exception {
        WallpaperBean bean = new WallpaperBean();
        bean.id = "wp-gone";
        // The file in the cache dir is never created, so loading it fails.
        bean.localFilePath = new File(app.getCacheDir(), "wp-gone.png").getPath();
        Intent intent = new Intent(app, WallpaperPreviewActivity.class).putExtra("wallpaperInfo", bean);
        WallpaperPreviewActivity activity = Robolectric.buildActivity(WallpaperPreviewActivity.class, intent).setup().get();
        activity.findViewById(R.id.setting_local_wallpaper).performClick();
        // The dialog is up right after the click, before the failed load is reported; the field is
        // read directly from this package.
        assertTrue(activity.dialog.isShowing());
        // waitFor fails after 15 s if the dialog stays open.
        ThemeTestSupport.waitFor(() -> !activity.dialog.isShowing());
    }

    @Test
    public void liveWallpaperTapOpensTheSystemPreviewOfThatService() throws Exception {
        ComponentName service = new ComponentName("com.example.live", "com.example.live.Waves");
        ServiceInfo info = shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // The application label gives the listed row a name.
        info.applicationInfo.nonLocalizedLabel = "Waves";
        // The SERVICE_INTERFACE filter is what makes a package manager query for live wallpapers
        // find this service.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(WallpaperService.SERVICE_INTERFACE));

        LiveWallpaperActivity activity = Robolectric.buildActivity(LiveWallpaperActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Listing is asynchronous, so the test waits until the adapter holds exactly the one
        // service.
        ThemeTestSupport.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // RecyclerView creates its child views only once it is measured and laid out; without
        // this, getChildAt(0) would be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.root_view).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        // ACTION_CHANGE_LIVE_WALLPAPER with the component extra asks the system to preview exactly
        // this service.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
        assertEquals(service, started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        // The wallpaper's app is removed; listing again empties the list before it is built anew.
        shadowOf(app.getPackageManager()).removeService(service);
        ((WallpaperAdapter) list.getAdapter()).loadWallpapers();
        // Delivers the reloaded result posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Laying out again makes the child count follow the adapter's new contents.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // No children: the removed service is not listed, and the old row is not kept.
        assertEquals(0, list.getChildCount());
    }
}
