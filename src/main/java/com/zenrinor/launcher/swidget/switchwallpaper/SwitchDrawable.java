/*
 * Draws the shuffle icon as four pie halves. The two outer halves use the rim colours (index 1 of
 * each array), and two smaller halves in the main colours (index 0) are drawn over them, leaving a
 * rim of one sixteenth of the side. resetAngle replaces the angle and both arrays and invalidates;
 * the constructor only stores them. Each colour array must hold at least two entries.
 */
package com.zenrinor.launcher.swidget.switchwallpaper;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The shuffle icon: a disc split into two halves along a line at the given angle, one half in each
 * colour pair (a main colour and a darker rim). Turning the angle spins the split.
 */
public class SwitchDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;
    private int[] oldColors;
    private int[] newColors;

    public SwitchDrawable(int angle, int[] oldColors, int[] newColors) {
        this.angle = angle;
        this.oldColors = oldColors;
        this.newColors = newColors;
    }

    public void resetAngle(int angle, int[] oldColors, int[] newColors) {
        this.angle = angle;
        this.oldColors = oldColors;
        this.newColors = newColors;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float rim = size / 16;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        // The outer halves go first so the inner ones cover all but the rim, e.g. a 64 px icon
        // gets a 4 px rim around an inner radius of 28 px.
        drawHalf(canvas, cx, cy, size / 2, angle, oldColors[1]);
        // angle + 180 starts the opposite half, so the two halves meet along the line at angle.
        drawHalf(canvas, cx, cy, size / 2, angle + 180, newColors[1]);
        drawHalf(canvas, cx, cy, size / 2 - rim, angle, oldColors[0]);
        drawHalf(canvas, cx, cy, size / 2 - rim, angle + 180, newColors[0]);
    }

    private void drawHalf(Canvas canvas, float cx, float cy, float radius, float start, int color) {
        paint.setColor(color);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // useCenter true closes the 180 degree arc through the centre, giving a filled half disc.
        canvas.drawArc(oval, start, 180, true, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
