/*
 * Base activity that places every layout set by resource id inside a SlidingPanelLayout, itself
 * inside a RelativeLayout, and registers itself as that panel's swipe listener. getSwipeLayout
 * returns null and setDragEdge cannot reach a panel until setContentView(int) has created it.
 */
package com.zenrinor.launcher.battery.view;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class SwipeBackActivity extends AppCompatActivity implements DragPositionListener {

    private SlidingPanelLayout swipeLayout;

    private View createSwipeLayout() {
        RelativeLayout layout = new RelativeLayout(this);
        swipeLayout = new SlidingPanelLayout(this);
        swipeLayout.setOnSwipeBackListener(this);
        layout.addView(swipeLayout);
        return layout;
    }

    public SlidingPanelLayout getSwipeLayout() {
        return swipeLayout;
    }

    @Override
    public void onPositionChanged(float mPercent, float offset) {

    }

    public void setDragEdge(DragEdge dragEdge) {
        swipeLayout.setDragEdge(dragEdge);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(createSwipeLayout());
        // Inflated with no parent, so the layout parameters of the root element are not applied
        // before it is added.
        View v = LayoutInflater.from(this).inflate(layoutResID, null);
        swipeLayout.addView(v);
    }
}
