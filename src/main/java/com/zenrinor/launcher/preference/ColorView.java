/*
 * Draws a color swatch as a ring around a filled disc. Both paints use FILL style, so the ring is
 * simply the edge of a larger disc in the stroke color left showing around a smaller disc in the
 * fill color. onMeasure caches the view size, and onDraw reads it. The enabled and pressed setters
 * change only the paints' alpha, while the color setters change the paint color; every setter then
 * redraws.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenrinor.launcher.ShimmerAttributes;

public class ColorView extends View {
    private int fillPaintColor;
    private int strokePaintColor;
    private Paint fillPaint;
    private Paint strokePaint;
    private int width;
    private int height;

    public ColorView(Context context) {
        super(context);
        initPaints();
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ShimmerAttributes.colorView);
        // Attribute index 0 is the fill color and index 1 the stroke color. Both fallbacks have a
        // zero alpha byte, so an unset attribute draws nothing visible.
        fillPaintColor = a.getColor(0, 0x00ffffff);
        strokePaintColor = a.getColor(1, 0x00c6c6c6);
        a.recycle();
        initPaints();
        // Clearing the background leaves only the two circles on screen.
        setBackground(null);
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(fillPaintColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setColor(strokePaintColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
    }

    public int getFillPaintColor() {
        return fillPaintColor;
    }

    public int getStrokePaintColor() {
        return strokePaintColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because width/2 and height/2 use integer division, an odd size such as 49 puts the
        // centre at 24.
        super.onDraw(canvas);

        // Outer circle acts as the border, inner circle as the fill
        canvas.drawCircle(width/2, height/2, Math.min(height/2,width/2) - 1.0f * getResources().getDisplayMetrics().density, strokePaint);
        // The inner radius is 2dp smaller than the outer one. For a 48x48 view at density 2, the
        // outer radius is 24-2=22px and the inner is 24-6=18px, which leaves a 4px ring in the
        // stroke color.
        canvas.drawCircle(width/2, height/2, Math.min(height/2,width/2) - 3.0f * getResources().getDisplayMetrics().density, fillPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These cached values are the only size source onDraw uses, so drawing depends on a
        // completed measure pass.
        height = getMeasuredHeight();
        width = getMeasuredWidth();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if(!enabled){
            // Alpha is set on the paint, not stored in the color fields. A later setFillPaintColor
            // or setStrokePaintColor therefore replaces it with the new color's own alpha.
            strokePaint.setAlpha(60);
            fillPaint.setAlpha(60);
            invalidate();
        }else{
            strokePaint.setAlpha(255);
            fillPaint.setAlpha(255);
            invalidate();
        }
    }

    public void setFillPaintColor(int fillPaintColor) {
        // The field is kept so the getter returns the color last set.
        this.fillPaintColor = fillPaintColor;
        fillPaint.setColor(this.fillPaintColor);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if(pressed){
            // A pressed swatch drops to alpha 70, and releasing it sets full opacity 255.
            strokePaint.setAlpha(70);
            fillPaint.setAlpha(70);
            invalidate();
        }else{
            strokePaint.setAlpha(255);
            fillPaint.setAlpha(255);
            invalidate();
        }
    }

    public void setStrokePaintColor(int strokePaintColor) {
        // The stroke color becomes the visible ring, because the fill disc covers everything
        // except the outer 2dp.
        this.strokePaintColor = strokePaintColor;
        strokePaint.setColor(this.strokePaintColor);
        invalidate();
    }
}
