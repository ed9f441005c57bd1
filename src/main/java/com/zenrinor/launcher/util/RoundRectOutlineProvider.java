/*
 * Gives a view an outline that is a round rect centred on a fixed point, with corner radius equal
 * to half its side, which makes it a circle. setProgress moves that radius between a start and an
 * end value. Until setProgress is called, the rectangle and radius are both zero, giving an empty
 * outline.
 */
package com.zenrinor.launcher.util;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RoundRectOutlineProvider extends ViewOutlineProvider {
    private int radius;
    private final Rect outlineRect;
    private float startRadius;
    private float endRadius;
    private int centerX;
    private int centerY;

    public RoundRectOutlineProvider(int centerX, int centerY, float startRadius, float endRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        outlineRect=new Rect();
    }

    public void setProgress(float f) {
        // A linear blend truncated to int: f = 0 gives startRadius and f = 1 gives endRadius. For
        // example, start 10, end 110 and f 0.25 give 10*0.75 + 110*0.25 = 35.
        radius = (int) (startRadius * (1 - f) + endRadius * f);
        outlineRect.left = centerX - radius;
        outlineRect.top = centerY - radius;
        outlineRect.right = centerX + radius;
        outlineRect.bottom = centerY + radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The rect is 2*radius wide and high, so a corner radius of radius produces a full circle.
        outline.setRoundRect(outlineRect, radius);
    }
}
