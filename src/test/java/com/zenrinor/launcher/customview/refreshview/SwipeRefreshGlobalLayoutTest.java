/*
 * Tests the pull-to-refresh layout by feeding it vertical touch streams and reading its refresh
 * count, refreshing flag and spinner view. setUp builds the layout in code with one plain child,
 * counts onRefresh calls, attaches it to an activity and lets layout run. pull then drags straight
 * down from y = 10 and gives animations a second of clock. The last test builds its own layout to
 * check a refresh toggled before attachment.
 */
package com.zenrinor.launcher.customview.refreshview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SwipeRefreshGlobalLayoutTest {
    private SwipeRefreshGlobalLayout layout;
    /**
     * Starts at 0 in every test, since JUnit creates a new test instance per test method.
     */
    private int refreshes;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SwipeRefreshGlobalLayout(activity);
        layout.addView(new View(activity));
        layout.setOnRefreshListener(new OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }
        });
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pull(float distance) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Ten moves 16 ms apart go down in equal steps. For pull(400) the finger sits at y = 50,
        // 90, ..., 410, and the up event lands at 10 + distance.
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, 10 + distance * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 10 + distance, 0));
        // One second of clock lets the spinner's move or hide animation finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void longPullRefreshesAndSpinnerHidesWhenDone() {
        // 400 px down must pass the refresh trigger and fire onRefresh exactly once.
        pull(400);
        assertEquals(1, refreshes);
        assertTrue(layout.isRefreshing());
        assertEquals(View.VISIBLE, layout.circleView.getVisibility());

        // Ending the refresh from code must animate the spinner away and leave it GONE.
        layout.setRefreshing(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(layout.isRefreshing());
        assertEquals(View.GONE, layout.circleView.getVisibility());
    }

    @Test
    public void shortPullGoesBackWithoutRefreshing() {
        // 60 px must fall short of the trigger, so the spinner returns to originalOffsetTop with
        // no refresh.
        pull(60);
        assertEquals(0, refreshes);
        assertFalse(layout.isRefreshing());
        assertEquals(layout.originalOffsetTop, layout.circleView.getTop());
    }

    @Test
    public void refreshTurnedOffBeforeTheFirstLayoutShowsNoSpinner() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeRefreshGlobalLayout fresh = new SwipeRefreshGlobalLayout(activity);
        fresh.addView(new View(activity));
        // Turned on and off before the layout is attached or measured; after attaching and a
        // second of clock, no spinner may show.
        fresh.setRefreshing(true);
        fresh.setRefreshing(false);
        activity.setContentView(fresh);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(fresh.isRefreshing());
        assertEquals(View.GONE, fresh.circleView.getVisibility());
    }
}
