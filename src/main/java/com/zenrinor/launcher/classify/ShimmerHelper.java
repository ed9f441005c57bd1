/*
 * Draws a shimmer on a host view by sliding a base-highlight-base LinearGradient across that
 * view's Paint. The highlight color comes from styled attributes at construction. start() builds
 * the gradient from the view's current width and tells the listener the first time. After that,
 * setOffset triggers a redraw, and updateLocalMatrix, called while drawing, either moves the
 * shader or removes it when shimmering is off.
 */
package com.zenrinor.launcher.classify;

import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenrinor.launcher.ShimmerAttributes;

public class ShimmerHelper {
    private View view;
    private Paint paint;
    private Matrix gradientMatrix;
    private LinearGradient gradient;
    private float offset;
    private int baseColor;
    private int highlightColor;
    private ShimmerListener listener;
    private boolean shimmering;
    private boolean started;

    public ShimmerHelper(View view, Paint paint, AttributeSet attr) {
        this.view = view;
        this.paint = paint;
        readAttributes(attr);
    }

    private void readAttributes(AttributeSet attrs) {
        // Default used when no attributes are given or the attribute is absent; baseColor stays 0
        // until setBaseColor is called.
        highlightColor = 0xFF673BB7;
        if (attrs != null) {
            TypedArray a = view.getContext().obtainStyledAttributes(attrs, ShimmerAttributes.ShimmerView, 0, 0);
            if (a != null) {
                try {
                    highlightColor = a.getColor(0, 0xFF673BB7);
                } catch (Exception e) {
                    Log.e("ShimmerTextView", "Error while creating the view:", e);
                } finally {
                    // Recycled in finally so the TypedArray is released even when reading the
                    // color throws.
                    a.recycle();
                }
            }
        }
        gradientMatrix = new Matrix();
    }

    private void updateShader() {
        int width = view.getWidth();
        // The gradient spans x = -width to 0, so at offset 0 the highlight sits left of the view;
        // CLAMP paints baseColor beyond both ends.
        gradient = new LinearGradient(-width, 0, 0, 0, new int[]{baseColor, highlightColor, baseColor}, new float[]{0.0f, 0.5f, 1.0f}, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
        view.invalidate();
    }

    public void setBaseColor(int color) {
        baseColor = color;
        // Before start() there is no gradient to rebuild, and start() picks up the new color
        // itself.
        if (started)
            updateShader();
    }

    public void setListener(ShimmerListener listener) {
        this.listener = listener;
    }

    public void setShimmering(boolean shimmer) {
        shimmering = shimmer;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;

        if(started)
            updateShader();
    }

    public boolean isStarted() {
        return started;
    }

    public int getBaseColor() {
        return baseColor;
    }

    public int getHighlightColor() {
        return highlightColor;
    }

    protected void start() {
        updateShader();
        // start() always rebuilds the shader so a changed width is used, but the listener fires
        // only on the first call.
        if (!started) {
            started = true;
            if (listener != null)
                listener.onShimmerStart(view);
        }
    }

    public void updateLocalMatrix() {
        if (shimmering) {
            // Restores the shader after an earlier non-shimmering pass set it to null.
            if (paint.getShader() == null) {
                paint.setShader(gradient);
            }
            //update the localMatrix for the shader
            gradientMatrix.setTranslate(2 * offset, 0);
            gradient.setLocalMatrix(gradientMatrix);
        } else {
            paint.setShader(null);
        }
    }
}
