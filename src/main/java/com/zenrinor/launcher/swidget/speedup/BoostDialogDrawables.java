/*
 * Draws the boost card background in one pass. It paints a white rounded rectangle, then a light
 * band inset by the corner radius, then a darker fill over the left share of the band, sized by
 * the current percent. Callers reset to 100 and then push smaller percents to animate the fill.
 * Each change invalidates the drawable so it redraws.
 */
package com.zenrinor.launcher.swidget.speedup;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Background of the boost result card: a rounded white card with a band along its top whose
 * filled part shows the memory percent after the boost.
 */
public class BoostDialogDrawables extends Drawable {
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private int currentPercent = 100;

    public BoostDialogDrawables(Context context) {
        // Converts the 8 dp corner radius to pixels, e.g. 24 px at density 3. The same value also
        // sets the band's inset and height.
        radius = 8 * context.getResources().getDisplayMetrics().density;
        cardPaint.setColor(Color.WHITE);
        bandPaint.setColor(Color.parseColor("#C8E6C9"));
        fillPaint.setColor(Color.parseColor("#43A047"));
    }

    /** Back to a full band, as the show animation starts from 100 %. */
    public void resetParam() {
        currentPercent = 100;
        invalidateSelf();
    }

    public void setCurrentPercent(int percent) {
        // Clamped to 0..100 so the fill never runs past the band or goes negative: 150 becomes 100
        // and -5 becomes 0.
        currentPercent = Math.max(0, Math.min(100, percent));
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        canvas.drawRoundRect(rect, radius, radius, cardPaint);
        float bandHeight = radius;
        rect.set(bounds.left + radius, bounds.top + radius, bounds.right - radius, bounds.top + radius + bandHeight);
        canvas.drawRect(rect, bandPaint);
        // Narrows the band rectangle to the filled share, e.g. a band 200 px wide at 40 % gives a
        // fill 80 px wide from the band's left edge.
        rect.right = rect.left + rect.width() * currentPercent / 100;
        canvas.drawRect(rect, fillPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Only the card paint takes alpha and the colour filter; the band and fill paints keep
        // their own.
        cardPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        cardPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
