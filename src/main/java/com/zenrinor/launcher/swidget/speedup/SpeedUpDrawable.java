/*
 * Implements the speed-up gauge that the clean animators drive. They set the memory percent, start
 * angle, rotation and scale, and draw applies the rotation and scale about the centre before
 * painting either the substitute drawable or the gauge. The gauge is a disc, a track ring, an arc
 * from startAngle sweeping the used share of a full turn, and the percent text, all sized from the
 * shorter bound side. Setters only store values and never invalidate, so callers must request the
 * redraw. resetParam restores angle, rotation and scale but keeps the percent and drawable.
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

import com.zenrinor.launcher.util.FontLoader;

/**
 * The default gauge: a dark disc with a ring, an arc over the used memory and the percent in the
 * middle. The arc is green below 60 %, orange below 80 % and red from there.
 */
public class SpeedUpDrawable extends BaseSpeedUpDrawable {
    /**
     * In Canvas angles -90 points straight up, so at rest the arc begins at twelve o'clock.
     */
    private static final float REST_ANGLE = -90f;

    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private Drawable drawable;
    private int memoryPercent;
    private float startAngle = REST_ANGLE;
    private float rotation;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public SpeedUpDrawable(Context context) {
        discPaint.setColor(Color.parseColor("#37474F"));
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.parseColor("#607D8B"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The shared font is applied only when FontLoader has one; otherwise the default typeface
        // stays.
        if (FontLoader.getInstance(context).getTypeface() != null) {
            textPaint.setTypeface(FontLoader.getInstance(context).getTypeface());
        }
    }

    @Override
    public void setMemoryPercent(int memoryPercent) {
        this.memoryPercent = memoryPercent;
    }

    @Override
    public int getMemoryPercent() {
        return memoryPercent;
    }

    @Override
    public float getStartAngle() {
        return startAngle;
    }

    @Override
    public void addStartAngle(float append) {
        // Java's remainder keeps the sign, so the angle stays within (-360, 360): -90 + 30 gives
        // -60, and 350 + 20 gives 10.
        startAngle = (startAngle + append) % 360;
    }

    @Override
    public void resetParam() {
        startAngle = REST_ANGLE;
        rotation = 0;
        scaleX = 1f;
        scaleY = 1f;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void setScaleX(float scale) {
        scaleX = scale;
    }

    @Override
    public void setScaleY(float scale) {
        scaleY = scale;
    }

    @Override
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving here and restoring to this count at the end keeps the rotation and scale from
        // leaking into whatever is drawn on the canvas next.
        int save = canvas.save();
        canvas.rotate(rotation % 360, bounds.exactCenterX(), bounds.exactCenterY());
        canvas.scale(scaleX, scaleY, bounds.exactCenterX(), bounds.exactCenterY());
        if (drawable != null) {
            // The substitute drawable gets the full bounds, so it is rotated and scaled exactly as
            // the gauge would be.
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        } else {
            drawGauge(canvas, bounds);
        }
        canvas.restoreToCount(save);
    }

    private void drawGauge(Canvas canvas, Rect bounds) {
        float size = Math.min(bounds.width(), bounds.height());
        // The stroke is a twelfth of the side. A 96 px icon gets an 8 px ring drawn at radius 40,
        // so the ring stays inside the 48 px disc.
        float stroke = size / 12;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        canvas.drawCircle(cx, cy, size / 2, discPaint);
        float radius = size / 2 - stroke;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        // The colour is chosen by thresholds: 59 is green, 60 to 79 is orange, and 80 or above is
        // red.
        arcPaint.setColor(memoryPercent < 60 ? Color.parseColor("#4CAF50")
                : memoryPercent < 80 ? Color.parseColor("#FF9800") : Color.parseColor("#F44336"));
        canvas.drawOval(arcRect, trackPaint);
        // The sweep is the percent of 360 degrees, e.g. 45 % sweeps 162 degrees clockwise from
        // startAngle.
        canvas.drawArc(arcRect, startAngle, memoryPercent * 360f / 100, false, arcPaint);
        textPaint.setTextSize(size / 4);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Moving the baseline by half of ascent plus descent centres the text vertically on cy.
        canvas.drawText(memoryPercent + "%", cx, cy - (metrics.ascent + metrics.descent) / 2, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // The track paint keeps its alpha, and only the arc paint takes the colour filter.
        discPaint.setAlpha(alpha);
        arcPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        arcPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
