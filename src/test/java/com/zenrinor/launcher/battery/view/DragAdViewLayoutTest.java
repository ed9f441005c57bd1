/*
 * Drives the charging screen's drag layout with synthetic touch streams. It checks where the ad
 * card ends up, which side callback fires and which hint texts hide. The fixed screen qualifier
 * keeps pixel sizes, and with them any distance or speed thresholds, the same on every run. Each
 * test inflates the layout into a bare activity and waits for layout so widths are non-zero. It
 * then drags the card past one edge and lets settle animations finish before asserting.
 */
package com.zenrinor.launcher.battery.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenrinor.launcher.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The charging screen's ad card, dragged sideways: right opens the ad, left removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DragAdViewLayoutTest {
    private DragAdViewLayout layout;
    /**
     * Collects callback names in order, so a callback fired twice would read rightright and fail
     * the equality check.
     */
    private final StringBuilder opened = new StringBuilder();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_battery_main);
        layout = (DragAdViewLayout) activity.findViewById(R.id.battery_main_drag_layout);
        layout.setVisibility(View.VISIBLE);
        layout.setOnDragListener(new DragListener() {
            @Override
            public void onRightOpened() {
                opened.append("right");
            }

            @Override
            public void onLeftOpened() {
                opened.append("left");
            }
        });
        // Runs the pending layout pass; getWidth and adView.getHeight return 0 before it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags the card from its middle to x, slowly, and lets go there. */
    private void dragTo(float x) {
        float startX = layout.getWidth() / 2f;
        float y = layout.adView.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, startX, y, 0));
        // Twenty moves 100 ms apart spread the drag over 2 s, keeping it slow. For x = 2 * width,
        // each step adds (2w - w/2) / 20 = 0.075w.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE,
                    startX + (x - startX) * i / 20, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, x, y, 0));
        // One second of clock lets any settle animation finish before positions are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void cardDroppedOnTheRightEdgeOpensTheAdAndHidesTheHints() {
        // A target of twice the width lies well past the right edge.
        dragTo(layout.getWidth() * 2f);
        // A left edge equal to the layout's width means the card has slid entirely off to the
        // right.
        assertEquals(layout.getWidth(), layout.adView.getLeft());
        assertEquals("right", opened.toString());
        assertEquals(View.INVISIBLE, layout.openText.getVisibility());
        assertEquals(View.INVISIBLE, layout.removeText.getVisibility());
    }

    @Test
    public void cardDroppedOnTheLeftEdgeRemovesTheAd() {
        // Dragging to minus the width takes the card past the left edge.
        dragTo(-layout.getWidth());
        assertEquals("left", opened.toString());
        assertEquals(View.INVISIBLE, layout.removeText.getVisibility());
    }
}
