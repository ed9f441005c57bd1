package com.zenrinor.launcher.weather.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the daily highs and lows of the forecast as two lines, one point per day in equal
 * columns, with each temperature written by its point.
 */
public class TrendGraphView extends View {
    private final Paint mMaxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Element> mElements = new ArrayList<>();

    public TrendGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMaxPaint.setColor(0xffffb74d);
        mMaxPaint.setStyle(Paint.Style.STROKE);
        mMaxPaint.setStrokeWidth(2 * density);
        mMinPaint.set(mMaxPaint);
        mMinPaint.setColor(0xff4fc3f7);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * density);
    }

    public void setElements(List<Element> elements) {
        mElements = elements;
    }

    public void notifyDataSetChange() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mElements.isEmpty() || getWidth() == 0) {
            return;
        }
        float high = -Float.MAX_VALUE;
        float low = Float.MAX_VALUE;
        for (Element element : mElements) {
            high = Math.max(high, element.max);
            low = Math.min(low, element.min);
        }
        float range = Math.max(1, high - low);
        float pad = mTextPaint.getTextSize() * 1.5f;
        float plotHeight = getHeight() - 2 * pad;
        float column = (float) getWidth() / mElements.size();
        Path maxPath = new Path();
        Path minPath = new Path();
        for (int i = 0; i < mElements.size(); i++) {
            Element element = mElements.get(i);
            float x = column * i + column / 2;
            float yMax = pad + (high - element.max) / range * plotHeight;
            float yMin = pad + (high - element.min) / range * plotHeight;
            if (i == 0) {
                maxPath.moveTo(x, yMax);
                minPath.moveTo(x, yMin);
            } else {
                maxPath.lineTo(x, yMax);
                minPath.lineTo(x, yMin);
            }
            canvas.drawText(Math.round(element.max) + "°", x, yMax - pad / 3, mTextPaint);
            canvas.drawText(Math.round(element.min) + "°", x, yMin + pad, mTextPaint);
        }
        canvas.drawPath(maxPath, mMaxPaint);
        canvas.drawPath(minPath, mMinPaint);
    }

    public static class Element {
        final float max;
        final float min;

        public Element(float max, float min) {
            this.max = max;
            this.min = min;
        }
    }
}
