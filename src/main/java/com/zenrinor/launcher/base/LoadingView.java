/*
 * Draws six green bars that rise and fall in a staggered sine wave driven by the progress field.
 * The constructor marks the view animating and sends the first message to a handler backed by
 * HandlerCallback 10 ms later. This file does not change progress. Bar sizes are derived from the
 * measured size in onMeasure.
 */
package com.zenrinor.launcher.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class LoadingView extends View {
    /**
     * Stays −1 until the first measure pass, so drawing before layout uses meaningless bar
     * positions.
     */
    private int barWidth = -1;
    private int barSpacing;
    private int barHalfHeight;
    private Paint paint = new Paint();
    float progress = 0;
    boolean animating = false;
    /**
     * The Handler is bound to the Looper of the thread that constructs the view.
     */
    Handler handler = new Handler(new HandlerCallback(this));

    private int measuredWidth;
    private int measuredHeight;
    private int maxBarHeight;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.GREEN);
        paint.setAntiAlias(false);
        paint.setStyle(Paint.Style.FILL);
        startAnimating();
    }

    public void startAnimating() {
        animating = true;
        handler.sendEmptyMessageDelayed(0, 10);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bar i starts moving once progress reaches i × 0.3, and its extra height is maxBarHeight
        // × sin(π·q). For example, with progress 1.0, bar 2 has q = 0.4 and gains about 0.95 ×
        // maxBarHeight. When q is between 1 and 2 the sine is negative and the bar drops below
        // half height.
        for(int i = 0; i < 6; i++) {
            float p = i * 0.3f;
            int left = i * (barWidth + barSpacing);
            int right = left + barWidth;
            float h = 0;
            if(progress >= p) {
                float q = progress - p;
                h = maxBarHeight * (float)Math.sin(Math.PI * q);
            }
            canvas.drawRect(left, 0, right, barHalfHeight + h, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // The width is split into 11 equal slots, six bars with five gaps of the same width
        // between them, e.g. 110 px gives 10 px bars with bar 5 spanning 100–110.
        barWidth = measuredWidth / (11);
        barHalfHeight = measuredHeight / 2;
        barSpacing = barWidth;
        maxBarHeight = measuredHeight / 2;
    }
}
