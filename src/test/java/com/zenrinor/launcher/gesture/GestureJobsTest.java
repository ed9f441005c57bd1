/*
 * Drives the gesture feature end to end under Robolectric. Each action is stored as a map from
 * preference key to action name, serialised with GsonUtils into LauncherPreference's
 * record-gesture value, and touches dispatched to the launcher workspace are expected to run the
 * stored action. The desktop-lock action serves as the probe because its effect can be read back
 * through getLayoutLocked. The settings tests go through GestureDetectorActivity, its fragment and
 * dialogs, while one test builds MultiTouchGestureDetector directly with a listener subclass.
 */
package com.zenrinor.launcher.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.R;
import com.zenrinor.launcher.ZenriNor;
import com.zenrinor.launcher.abctools.ABCAppLockActivity;
import com.zenrinor.launcher.preference.LauncherPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Gesture settings store an action per gesture; on the home screen a recognised gesture runs it. */
@RunWith(RobolectricTestRunner.class)
public class GestureJobsTest {

    private ZenriNor launcher;

    @Before
    public void setUp() {
        // The stored map and the lock flag live in the LauncherPreference singleton, so they are
        // reset after the launcher starts; otherwise one test's actions and lock state would carry
        // into the next.
        launcher = Robolectric.buildActivity(ZenriNor.class).setup().get();
        // With null stored, loadActions yields an empty map, so every gesture preference starts
        // with the summary "None" that the first test checks.
        LauncherPreference.getInstance().setRecordGesture(null);
        LauncherPreference.getInstance().setLayoutLocked(false);
    }

    @Test
    public void settingsOpenWithNothingStoredAndShowTheChosenAction() {
        GestureDetectorActivity screen = Robolectric.buildActivity(GestureDetectorActivity.class).setup().get();
        GestureSettingsFragment settings = screen.gestureFragment;
        assertEquals("None", settings.findPreference("pref_swipe_up").getSummary().toString());

        settings.showGestureDialog("pref_swipe_up");
        // Idling the main looper commits the dialog transaction; only then can findFragmentByTag
        // find the dialog under the preference key used as its tag.
        shadowOf(Looper.getMainLooper()).idle();
        GestureDialogFragment dialog = (GestureDialogFragment) screen.getFragmentManager().findFragmentByTag("pref_swipe_up");
        // A single saveGesture call is expected both to refresh the preference summary and to
        // persist the entry that loadActions reads back.
        dialog.saveGesture("show_hided_apps");
        assertEquals("Show hidden apps", settings.findPreference("pref_swipe_up").getSummary().toString());
        assertEquals("show_hided_apps", GestureActionListener.loadActions().get("pref_swipe_up"));
    }

    /**
     * Builds a single-pointer event with down time 0 and meta state 0; only the event time and the
     * position vary, and those are what the detectors compare.
     */
    private static MotionEvent event(long time, int action, float x, float y) {
        return MotionEvent.obtain(0L, time, action, x, y, 0);
    }

    @Test
    public void aSwipeUpRunsTheActionSetForIt() {
        // Adds one entry to whatever is already stored and writes the JSON back in the same form
        // the launcher reads.
        java.util.HashMap<String, String> actions = GestureActionListener.loadActions();
        actions.put("pref_swipe_up", "lock_desktop_group");
        LauncherPreference.getInstance().setRecordGesture(com.zenrinor.launcher.util.GsonUtils.toJson(actions));
        // Down at y=1500, then a move to y=1000 50 ms later, is 500 px of upward travel with 5 px
        // of sideways drift; the action is expected to run on the move alone, with no ACTION_UP
        // sent.
        launcher.getWorkspace().dispatchTouchEvent(event(0, MotionEvent.ACTION_DOWN, 500, 1500));
        launcher.getWorkspace().dispatchTouchEvent(event(50, MotionEvent.ACTION_MOVE, 505, 1000));
        assertTrue(LauncherPreference.getInstance().getLayoutLocked());
    }

    /** Two fingers, the first at (x, y1) and the second at (520, y2); a pointer action is the second's. */
    private static MotionEvent twoFingers(long time, int action, float x, float y1, float y2) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer gets id 1; the first keeps the default id 0.
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x;
        at[0].y = y1;
        at[1].x = 520;
        at[1].y = y2;
        // ORing 1 << ACTION_POINTER_INDEX_SHIFT into the action makes POINTER_DOWN and POINTER_UP
        // refer to pointer index 1, the second finger. The remaining arguments are pointer count
        // 2, meta and button state 0, x and y precision 1, and device id, edge flags, source and
        // flags 0.
        return MotionEvent.obtain(0L, time, action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, ids, at,
                0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void gesturesRunEveryTimeAndSoDoDoubleTapTwoFingerSwipeAndPinch() {
        java.util.HashMap<String, String> actions = GestureActionListener.loadActions();
        // All four gesture keys map to the same toggle-like action, so each recognised gesture
        // shows up as a flip of the lock flag.
        for (String key : new String[]{"pref_swipe_up", "pref_double_tap", "pref_two_swipe_up", "pref_pinch_in"}) {
            actions.put(key, "lock_desktop_group");
        }
        LauncherPreference.getInstance().setRecordGesture(com.zenrinor.launcher.util.GsonUtils.toJson(actions));
        View workspace = launcher.getWorkspace();
        // Rows run as follows. There are two upward swipes. Two taps 150 ms apart at almost the
        // same spot make the third row. The fourth row has both fingers moving from y=1500 to
        // y=1000. In the pinch, the finger gap shrinks from 600 px (1000 to 1600) to 100 px (1300
        // to 1400). The last row repeats the taps too slowly.
        MotionEvent[][] gestures = {
                {event(0, MotionEvent.ACTION_DOWN, 500, 1500), event(50, MotionEvent.ACTION_MOVE, 505, 1000),
                        event(100, MotionEvent.ACTION_UP, 505, 1000)},
                {event(1000, MotionEvent.ACTION_DOWN, 500, 1500), event(1050, MotionEvent.ACTION_MOVE, 505, 1000),
                        event(1100, MotionEvent.ACTION_UP, 505, 1000)},
                {event(2000, MotionEvent.ACTION_DOWN, 500, 1500), event(2050, MotionEvent.ACTION_UP, 500, 1500),
                        event(2150, MotionEvent.ACTION_DOWN, 502, 1501), event(2200, MotionEvent.ACTION_UP, 502, 1501)},
                {event(3000, MotionEvent.ACTION_DOWN, 500, 1500),
                        twoFingers(3010, MotionEvent.ACTION_POINTER_DOWN, 500, 1500, 1500),
                        twoFingers(3060, MotionEvent.ACTION_MOVE, 500, 1000, 1000),
                        twoFingers(3100, MotionEvent.ACTION_POINTER_UP, 500, 1000, 1000),
                        event(3110, MotionEvent.ACTION_UP, 500, 1000)},
                {event(4000, MotionEvent.ACTION_DOWN, 500, 1000),
                        twoFingers(4010, MotionEvent.ACTION_POINTER_DOWN, 500, 1000, 1600),
                        twoFingers(4060, MotionEvent.ACTION_MOVE, 505, 1300, 1400),
                        twoFingers(4100, MotionEvent.ACTION_POINTER_UP, 505, 1300, 1400),
                        event(4110, MotionEvent.ACTION_UP, 505, 1300)},
                // a second tap 400 ms after the first one's down is no double tap
                {event(5000, MotionEvent.ACTION_DOWN, 500, 1500), event(5250, MotionEvent.ACTION_UP, 500, 1500),
                        event(5400, MotionEvent.ACTION_DOWN, 500, 1500), event(5450, MotionEvent.ACTION_UP, 500, 1500)},
        };
        // The expected values alternate because each recognised gesture flips the lock. The second
        // swipe unlocks, and the final row leaves it locked since no double tap fires.
        boolean[] lockedAfter = {true, false, true, false, true, true};
        for (int g = 0; g < gestures.length; g++) {
            for (int i = 0; i < gestures[g].length; i++) {
                workspace.dispatchTouchEvent(gestures[g][i]);
                // The idle span runs up to the next event's time or, after a row's last event, up
                // to 1000*(g+1), the start of the next row. For example, row 0 ends at 100 ms, so
                // the clock advances 900 ms. Advancing the clock lets the detector's delayed
                // callbacks fire in the same order as on a device.
                long next = i + 1 < gestures[g].length ? gestures[g][i + 1].getEventTime() : 1000 * (g + 1);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(next - gestures[g][i].getEventTime()));
            }
            // The flag is checked once per row, after the whole gesture has been fed in and time
            // has passed.
            assertEquals(lockedAfter[g], LauncherPreference.getInstance().getLayoutLocked());
        }
    }

    @Test
    public void noGestureDoesNothingAndDoubleTapWorksWithoutAContext() {
        // A one-element array lets the anonymous subclass record the call, since a captured local
        // must be effectively final.
        final boolean[] tapped = {false};
        GestureActionListener listener = new GestureActionListener(launcher) {
            @Override
            public boolean onDoubleTap() {
                tapped[0] = true;
                return super.onDoubleTap();
            }
        };
        // The detector is given a null context; the test name says double tap must still work
        // without one.
        MultiTouchGestureDetector detector = new MultiTouchGestureDetector(null, listener);
        detector.onTouchEvent(event(0, MotionEvent.ACTION_DOWN, 100, 100));
        detector.onTouchEvent(event(40, MotionEvent.ACTION_UP, 100, 100));
        // The first tap's up event goes to both entry points. The second down comes 120 ms after
        // the first, 2 px right and 1 px down, which is expected to count as a double tap even
        // though onTouchEvent returns false.
        detector.onMultiTouchEvent(event(40, MotionEvent.ACTION_UP, 100, 100));
        assertFalse(detector.onTouchEvent(event(120, MotionEvent.ACTION_DOWN, 102, 101)));
        assertTrue(tapped[0]);
    }

    @Test
    public void aLauncherShortcutChosenForAGestureOpensIt() {
        GestureDetectorActivity screen = Robolectric.buildActivity(GestureDetectorActivity.class).setup().get();
        // The dialog is tagged with the preference key it edits, and idling commits it so it can
        // be looked up.
        new ShortcutDialogFragment().show(screen.getFragmentManager().beginTransaction(), "pref_swipe_up");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) ((ShortcutDialogFragment) screen.getFragmentManager()
                .findFragmentByTag("pref_swipe_up")).getDialog().findViewById(R.id.recycler_view);
        // Measuring and laying out the list at 1000 by 4000 px makes the RecyclerView bind its
        // rows; before layout, getChildCount is 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        View appLock = null;
        // The row whose title equals the app-lock string is picked, and its line_app view is the
        // clickable part.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (screen.getString(R.string.abc_app_lock).equals(title.getText().toString())) {
                appLock = list.getChildAt(i).findViewById(R.id.line_app);
            }
        }
        appLock.performClick();
        // Choosing a launcher shortcut stores the generic action name "launcher_shortcut" under
        // the key.
        assertEquals("launcher_shortcut", GestureActionListener.loadActions().get("pref_swipe_up"));

        // The same 500 px swipe up now starts ABCAppLockActivity, which the shadow records as the
        // next started activity.
        launcher.getWorkspace().dispatchTouchEvent(event(0, MotionEvent.ACTION_DOWN, 500, 1500));
        launcher.getWorkspace().dispatchTouchEvent(event(50, MotionEvent.ACTION_MOVE, 505, 1000));
        assertEquals(ABCAppLockActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }
}
