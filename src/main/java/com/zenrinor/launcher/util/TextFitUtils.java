package com.zenrinor.launcher.util;

import android.text.TextPaint;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks a text size until the view's text fits on one line of the view's width.
 */
public class TextFitUtils {

    /** Measures a fitted view again once a layout gives it another width, so its size follows that width. */
    private static final View.OnLayoutChangeListener REFIT = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(final View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (right - left != oldRight - oldLeft) {
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        v.requestLayout();
                    }
                });
            }
        }
    };

    /**
     * Returns the largest size in pixels, at most maxSize, at which the text fits the width the
     * view had at its last layout. A view not laid out yet keeps maxSize.
     */
    public static float fitTextSize(TextView view, float maxSize) {
        view.removeOnLayoutChangeListener(REFIT);
        view.addOnLayoutChangeListener(REFIT);
        int available = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        CharSequence text = view.getText();
        if (available <= 0 || text == null || text.length() == 0) {
            return maxSize;
        }
        TextPaint paint = new TextPaint(view.getPaint());
        float size = maxSize;
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(text, 0, text.length()) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        return size;
    }

    /** The date line is fitted the same way as any other text. */
    public static float fitDateSize(TextView view, float maxSize) {
        return fitTextSize(view, maxSize);
    }
}
