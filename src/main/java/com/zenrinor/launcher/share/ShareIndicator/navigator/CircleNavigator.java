/*
 * Draws a centred row of page dots: setCircleCount sets how many, and the pager callbacks move the
 * filled one. onPageScrolled stores the page and its fraction so the dot sits between rings
 * mid-drag, while onPageSelected puts it back on a ring.
 */
package com.zenrinor.launcher.share.ShareIndicator.navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * A row of page dots, centred. Every page gets a ring in circleColor; a filled dot marks the
 * current page and slides along while the pager is dragged.
 */
public class CircleNavigator extends View {
    public int circleColor = Color.LTGRAY;
    private int circleCount;
    private int currentIndex;
    private float offset;
    /**
     * Sizes in pixels from density: at density 2 the radius is 6 and the gap 16.
     */
    private final float radius;
    private final float spacing;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNavigator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 3 * density;
        spacing = 8 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        invalidate();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentIndex = position;
        offset = positionOffset;
        invalidate();
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        offset = 0;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (circleCount <= 0) {
            return;
        }
        float step = radius * 2 + spacing;
        // The row is circleCount steps minus one trailing gap wide. With density 2, 3 circles and
        // width 200: step 28, row 68, startX 72, centres at 72, 100 and 128.
        float startX = (getWidth() - (circleCount * step - spacing)) / 2 + radius;
        float y = getHeight() / 2f;
        paint.setColor(circleColor);
        paint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < circleCount; i++) {
            canvas.drawCircle(startX + i * step, y, radius, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        // The filled dot moves by the page fraction: page 0 at offset 0.5 sits at 86, midway
        // between the first two rings.
        canvas.drawCircle(startX + (currentIndex + offset) * step, y, radius, paint);
    }
}
