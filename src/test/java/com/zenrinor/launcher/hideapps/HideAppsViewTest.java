/*
 * Covers the launcher's hidden-apps panel. startWithHidden registers each component with the
 * shadow package manager as a MAIN/LAUNCHER activity, starts the launcher, hides the components
 * through the app list manager and idles until that work is done. laidOutList then forces a layout
 * so RecyclerView creates view holders that tests can click or long-press. One test reaches the
 * panel through the PIN screen and launches an app from it. The other drags an app from the panel
 * onto the workspace and checks the model, the placed icon and the panel afterwards.
 */
package com.zenrinor.launcher.hideapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.zenrinor.launcher.AppInfo;
import com.zenrinor.launcher.CellLayout;
import com.zenrinor.launcher.ItemInfo;
import com.zenrinor.launcher.LauncherApp;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ShortcutInfo;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/** The hidden-apps view of the launcher: behind the PIN, it lists the hidden app and launches it. */
@RunWith(RobolectricTestRunner.class)
public class HideAppsViewTest {

    private final ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Main");
    private final ComponentName maps = new ComponentName("com.example.maps", "com.example.maps.Main");

    /** The launcher started with the apps installed and hidden. */
    private ZenriNor startWithHidden(ComponentName... apps) throws Exception {
        // Each component is given an ACTION_MAIN / CATEGORY_LAUNCHER filter so the package manager
        // reports it as launchable, which the launcher needs before it can list the app.
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ComponentName app : apps) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, launchable);
        }
        ZenriNor launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        // The varargs are copied into a set because hideApps takes a set of components.
        LauncherApp.getInstance().getAppListManager().hideApps(launcher, new HashSet<>(Arrays.asList(apps)));
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static RecyclerView laidOutList(ZenriNor launcher) {
        RecyclerView list = (RecyclerView) launcher.mHideAppsView.findViewById(R.id.recycler_view);
        // The list is measured and laid out at 1080 by 1920 px; without this it has no children,
        // and findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void pinOpensTheHiddenAppsAndATapLaunchesOne() throws Exception {
        ZenriNor launcher = startWithHidden(mail);
        // The PIN and its switch are set only after launch, so showHideApps is expected to send
        // the user to EnterPasswordActivity rather than open the panel.
        LauncherPreference.getInstance().setHideAppPassword("1234");
        LauncherPreference.getInstance().setHideAppPasswordSwitch(true);

        launcher.showHideApps();
        Intent ask = shadowOf(launcher).getNextStartedActivity();
        assertEquals(EnterPasswordActivity.class.getName(), ask.getComponent().getClassName());
        // The PIN screen is built from the intent the launcher sent, so it reports back to this
        // launcher.
        EnterPasswordActivity screen = Robolectric.buildActivity(EnterPasswordActivity.class, ask).setup().get();
        for (int key : new int[]{R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four}) {
            screen.findViewById(key).performClick();
        }
        // After the idle, the correct PIN is expected to have made the launcher's panel visible.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, launcher.mHideAppsView.getVisibility());

        RecyclerView list = laidOutList(launcher);
        assertEquals(1, list.getAdapter().getItemCount());
        ((HideAppsViewHolder) list.findViewHolderForAdapterPosition(0)).appText.performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());
    }

    @Test
    public void anAppDraggedOutOfTheHiddenAppsIsUnhiddenWhereDroppedAndTheGridKeepsItsViews() throws Exception {
        // The layout-lock flag is cleared first because this test expects a drop onto the
        // workspace to place an item.
        LauncherPreference.getInstance().setLayoutLocked(false);
        ZenriNor launcher = startWithHidden(mail, maps);
        launcher.showHideApps();
        // Position 0 holds the first hidden app; the later assertions show it is the one that gets
        // unhidden.
        View app = ((HideAppsViewHolder) laidOutList(launcher).findViewHolderForAdapterPosition(0)).appText;
        // a long press comes from a touch, which puts the window in touch mode
        ReflectionHelpers.callInstanceMethod(launcher.getWindow().getDecorView().getViewRootImpl(),
                "ensureTouchModeLocally", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        assertTrue(app.performLongClick());
        assertTrue(launcher.getDragController().isDragging());
        CellLayout page = launcher.getWorkspace().getPageAt(0);
        Rect r = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(page, r);
        // onto the free last cell of the page
        int x = page.getCountX() - 1;
        int y = page.getCountY() - 1;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Each event is aimed at the cell's centre: page left plus (x + 0.5) cell widths, and
            // likewise for y. For example, with 4 columns of 200 px, column 3 lands 700 px right
            // of the page's left edge. Down and event time are both t.
            launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    r.left + (x + 0.5f) * page.getCellWidth(), r.top + (y + 0.5f) * page.getCellHeight(), 0));
        }
        // Idling runs the posted drop handling before the model and app list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LauncherApp.getInstance().getAppListManager().getComponents(0).contains(mail));
        boolean onHome = false;
        // Scans the model's workspace items for a ShortcutInfo whose intent targets the dropped
        // app.
        for (ItemInfo item : launcher.getModel().getWorkspaceItems()) {
            onHome |= item instanceof ShortcutInfo && mail.equals(((ShortcutInfo) item).getIntent().getComponent());
        }
        assertTrue(onHome);
        // the home got an icon of its own at the cell it was dropped on
        page = launcher.getWorkspace().getPageAt(0);
        View placed = page.getChildAt(x, y);
        assertEquals(mail, ((ShortcutInfo) placed.getTag()).getIntent().getComponent());
        // The placed view must differ from the panel's view, so the panel keeps its own views.
        assertTrue(placed != app);
        // reopened, the grid shows the app still hidden
        launcher.showHideApps();
        // After reopening, the remaining hidden app is at position 0, and its view must be shown.
        HideAppsViewHolder left = (HideAppsViewHolder) laidOutList(launcher).findViewHolderForAdapterPosition(0);
        assertEquals(maps, ((AppInfo) left.appText.getTag()).componentName);
        assertTrue(left.appText.isShown());
    }
}
