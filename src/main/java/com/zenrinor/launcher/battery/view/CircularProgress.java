/*
 * Draws a ring centred in the largest square the view allows, using two stroke paints sized by
 * screen density. setCircularProgress clamps the value and redraws, and onDraw turns it into a
 * sweep angle.
 */
package com.zenrinor.launcher.battery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows the battery level: a faint full circle with an arc from the top, clockwise,
 * over the given percent.
 */
public class CircularProgress extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private int progress;

    public CircularProgress(Context context) {
        this(context, null);
    }

    public CircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke is 6 dp, so a density of 3 gives 18 px.
        float stroke = 6 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        // The track is white at alpha 0x40, about a quarter opaque.
        trackPaint.setColor(Color.argb(0x40, 0xFF, 0xFF, 0xFF));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    /** Percent, 0 to 100. */
    public void setCircularProgress(int progress) {
        // Out-of-range input is pinned: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getCircularProgress() {
        return progress;
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke so the stroke stays inside the square. For a 300 x
        // 200 view with an 18 px stroke, the square is 200 wide from x 50, and the oval spans
        // 59..241 by 9..191.
        float half = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        arcRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawOval(arcRect, trackPaint);
        // The arc starts at -90 degrees, which is 12 o'clock, so 25 % sweeps 90 degrees clockwise.
        canvas.drawArc(arcRect, -90, progress * 360f / 100, false, progressPaint);
    }
}
