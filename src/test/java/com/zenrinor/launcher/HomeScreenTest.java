/*
 * Checks what the launched home screen shows and how it responds: where installed apps land, the
 * search hot words fetched at start, app launch on tap, the saved grid, endless paging and the
 * saved scroll effect. setUp resets the shared state to a 4x5 grid. Tests that need another grid
 * or preference overwrite it before installing apps and calling StartHome.launch, so the first
 * load already sees it.
 */
package com.zenrinor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenrinor.launcher.preference.LauncherPreference;
import com.zenrinor.launcher.search.HotWordsManager;
import com.zenrinor.launcher.theme.ThemeTestSupport;
import com.zenrinor.launcher.util.VolleyHelper;
import com.zenrinor.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @org.junit.Before
    public void setUp() throws Exception {
        // Process singletons of other areas keep the previous test's context; start each test fresh.
        StartHome.freshHome(4, 5);
    }

    /**
     * Collects the children's text in child order. Every child must be a TextView, or the cast
     * throws.
     */
    private static List<String> labels(CellLayout layout) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            labels.add(((TextView) layout.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void startShowsInstalledAppsOnPagesAndHotseat() {
        StartHome.install(8);
        ZenriNor launcher = StartHome.launch();
        // Sorted by title: the first five fill the hotseat, the rest go to the first page.
        List<String> hotseat = labels(launcher.getHotseat().getLayout());
        List<String> page = labels(launcher.getWorkspace().getPageAt(0));
        assertEquals(5, hotseat.size());
        assertTrue(hotseat.contains("Camera") && hotseat.contains("Clock") && hotseat.contains("Mail"));
        assertTrue(page.contains("Phone") && page.contains("Weather"));
        // The eight apps and the launcher's own LAUNCHER entry.
        assertEquals(9, hotseat.size() + page.size());
    }

    @Test
    public void startLoadsTheSearchHotWords() throws Exception {
        StubServer.start();
        // Clears the HotWordsManager singleton so that this launch builds a new one and fetches
        // its words again.
        java.lang.reflect.Field f = HotWordsManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        // Volley holds a request back while one for the same URL is in flight, and an earlier
        // test's fetch can be left undelivered when its looper is reset: start with a new queue.
        f = VolleyHelper.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        StartHome.launch();
        // The fetch comes back off the main thread, so waitFor polls until the word list is
        // filled.
        ThemeTestSupport.waitFor(() -> !HotWordsManager.getInstance().getWords().isEmpty());
        assertFalse(HotWordsManager.getInstance().getWords().isEmpty());
    }

    @Test
    public void tapStartsTheAppsLaunchIntent() {
        List<ComponentName> apps = StartHome.install(8);
        ZenriNor launcher = StartHome.launch();
        CellLayout page = launcher.getWorkspace().getPageAt(0);
        TextView icon = (TextView) page.getChildAt(0, 0);
        icon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(((ShortcutInfo) icon.getTag()).getIntent().getComponent(), started.getComponent());
        // The started component must belong to one of the installed apps, and the intent must
        // carry ACTION_MAIN.
        assertTrue(apps.contains(started.getComponent()));
        assertEquals(Intent.ACTION_MAIN, started.getAction());
    }

    @Test
    public void gridFollowsSavedRowsAndColumns() {
        LauncherPreference.getInstance().setGrid(new Point(3, 2));
        StartHome.install(12);
        ZenriNor launcher = StartHome.launch();
        Workspace workspace = launcher.getWorkspace();
        // The Point is (columns, rows), so (3, 2) gives 3 cells across and 2 down.
        assertEquals(3, workspace.getPageAt(0).getCountX());
        assertEquals(2, workspace.getPageAt(0).getCountY());
        // 12 apps and the launcher itself, 5 in the hotseat, 8 left for pages of 6 cells.
        assertEquals(2, workspace.getPageCount());
        assertEquals(6, workspace.getPageAt(0).getChildCount());
        assertEquals(2, workspace.getPageAt(1).getChildCount());
    }

    private static void fling(Workspace workspace, float fromX, float toX) {
        // Swipes at y = 100 between two fractions of the workspace width: a down, a move halfway
        // 50 ms later, and an up at 100 ms. On a 1000 px workspace, fling(0.9, 0.2) goes 900 → 550
        // → 200. The one-second idle lets the page settle.
        int w = workspace.getWidth();
        long t = SystemClock.uptimeMillis();
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * fromX, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * (fromX + toX) / 2, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * toX, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void infiniteScrollingComesRoundFromTheLastPageToTheFirstAndBack() {
        LauncherPreference.getInstance().setAddDesktopShortcut(true);
        LauncherPreference.getInstance().setGrid(new Point(2, 2));
        StartHome.install(12);
        Workspace workspace = StartHome.launch().getWorkspace();
        int last = workspace.getPageCount() - 1;
        workspace.setCurrentPage(last);
        // A left swipe on the last page wraps round to page 0, and the right swipe that follows
        // wraps back to the last page.
        fling(workspace, 0.9f, 0.2f);
        assertEquals(0, workspace.getCurrentPage());
        fling(workspace, 0.2f, 0.9f);
        assertEquals(last, workspace.getCurrentPage());
    }

    @Test
    public void pageSwipeAppliesSavedScrollEffect() {
        // The effect is saved before launch, so the workspace picks up "cube" when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_scroll_effect", "cube").commit();
        LauncherPreference.getInstance().setGrid(new Point(2, 2));
        StartHome.install(12);
        ZenriNor launcher = StartHome.launch();
        Workspace workspace = launcher.getWorkspace();
        int w = workspace.getWidth();
        long t = SystemClock.uptimeMillis();
        // The moves reach 0.3 of the width without an up, so the checks below see the pages in the
        // middle of the swipe.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.7f, 100, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, w * 0.3f, 100, 0));
        // Mid-swipe the cube turns the leaving page.
        assertNotEquals(0f, workspace.getPageAt(0).getRotationY(), 0.01f);
        // While the cube effect is on, the leaving page is turned to a negative rotationY.
        assertTrue(workspace.getPageAt(0).getRotationY() < 0f);
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, w * 0.3f, 100, 0));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // After release, page 1 is current and its rotation is back to 0.
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(0f, workspace.getPageAt(1).getRotationY(), 0.01f);
    }
}
