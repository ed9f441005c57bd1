package com.zenrinor.launcher.swidget;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrinor.launcher.LauncherWidgetView;
import com.zenrinor.launcher.R;
import com.zenrinor.launcher.StartHome;
import com.zenrinor.launcher.WidgetInfo;
import com.zenrinor.launcher.ZenriNor;

import com.zenrinor.launcher.preference.LauncherPreference;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test host: the running launcher, and a widget added to it from the widgets panel. */
final class WidgetHost {
    private WidgetHost() {
    }

    static ZenriNor start() {
        // The news feed (another area) stays off: these tests look at the widgets.
        LauncherPreference.setApplicationContext(RuntimeEnvironment.getApplication());
        LauncherPreference.getInstance().setAbcNews(false);
        return StartHome.launch();
    }

    /** The home past its first-run welcome, closed with its start button as a user does. */
    static ZenriNor home() {
        ZenriNor launcher = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        launcher.findViewById(R.id.come_immediately).performClick();
        return launcher;
    }

    /** A finger at the middle of the view, sent to the home as the screen sends it. */
    static void touch(ZenriNor launcher, View view, int action) {
        Rect r = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(view, r);
        long t = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(t, t, action, r.centerX(), r.centerY(), 0));
    }

    /** Adds the widget as the widgets panel does and returns its view on the workspace. */
    static View add(ZenriNor launcher, WidgetInfo widget) {
        launcher.pubshowWidgetsView(false, true);
        row(launcher.getWidgetsView(), widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<LauncherWidgetView> views = launcher.getWorkspace()
                .getWidgetViewsForProvider(new ComponentName(launcher, widget.getClass()));
        return views.get(views.size() - 1).getChildAt(0);
    }

    /** The panel row of this widget: its label and its preview. */
    private static View row(View view, WidgetInfo widget) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (group.getChildCount() == 2 && group.getChildAt(0) instanceof ImageView
                    && group.getChildAt(1) instanceof TextView
                    && ((TextView) group.getChildAt(1)).getText().toString().startsWith(widget.getLabel() + "  ")
                    && shadowOf(((ImageView) group.getChildAt(0)).getDrawable()).getCreatedFromResId()
                    == widget.getPreviewImage()) {
                return group;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = row(group.getChildAt(i), widget);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
