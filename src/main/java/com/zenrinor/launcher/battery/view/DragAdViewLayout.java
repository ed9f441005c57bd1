/*
 * Hosts an ad panel that the user can swipe left or right, handing touch handling to a
 * ViewDragHelper whose DragCallback reads and writes this layout's fields directly. Each layout
 * pass records the panel's resting position and width. During a drag the callback updates dragSide
 * and dragOffset, and on release it uses them to slide the panel off or back and to notify a
 * DragListener. The panel and hint texts are found by id after inflation, so the inflated content
 * must contain them before any layout or touch.
 */
package com.zenrinor.launcher.battery.view;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenrinor.launcher.R;

public class DragAdViewLayout extends FrameLayout {
    /**
     * Static, so one value is shared by every instance; DragCallback uses it in its alpha formula.
     */
    static float unitScale = 1.0f;
    //ad view, which can be dragged left and right
    View adView;
    TextView removeText;
    TextView openText;
    ViewDragHelper dragHelper;
    Point adPosition = new Point();
    DragListener dragListener;
    DragSide dragSide = DragSide.LEFT;
    float maxFlingVelocity;
    float adWidth;
    float dragOffset;


    public DragAdViewLayout(Context context) {
        this(context, null);
    }

    public DragAdViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragAdViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        ViewConfiguration.get(context);
        // Half the platform's maximum fling speed; on release DragCallback compares the release
        // speed with a quarter or a third of this.
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity()/2;
    }

    private void init(){
        dragHelper =  ViewDragHelper.create(this, 1f, new DragCallback(this));
    }

    public void settleView(){
        try{
            // Starts an animated return to the spot recorded in onLayout; computeScroll then
            // advances it on each frame.
            if (dragHelper.smoothSlideViewTo(adView, adPosition.x, adPosition.y)) {
                ViewCompat.postInvalidateOnAnimation(DragAdViewLayout.this);
            }
        }catch(Exception e){

        }

    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        adView = findViewById(R.id.battery_ad_main_rl);
        openText = (TextView)findViewById(R.id.open_tv);
        removeText  = (TextView)findViewById(R.id.remove_tv);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Refreshed on every layout pass, so the settle target follows the panel's laid-out
        // position.
        adPosition.x = adView.getLeft();
        adPosition.y = adView.getTop();
        adWidth = adView.getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Always consumes the event so the helper receives the rest of the gesture.
        return true;
    }

    public void setOnDragListener(DragListener listener){
        dragListener = listener;
    }
}
