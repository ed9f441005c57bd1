/*
 * A TextView that, whenever it has a top compound drawable, shifts its drawing so that drawable
 * and text together sit vertically centred.
 */
package com.zenrinor.launcher.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

/**
 * Subclasses TextView only to move the canvas before the normal draw.
 */
public class WeatherTextView extends TextView {

    public WeatherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        if(drawables != null) {
            // drawables[0] = left drawables[1] = top
            Drawable drawableTop = drawables[1];
            if (drawableTop != null) {
                Rect textBound = new Rect();
                float textHeight = 0;
                if (!TextUtils.isEmpty(getText())) {
                    getPaint().getTextBounds(getText().toString(), 0, getText().length(), textBound);
                    textHeight = textBound.bottom - textBound.top;
                }
                Log.d("onDraw",""+getCompoundDrawablePadding());
                // Compound drawable padding is logged but left out of this sum.
                float bodyHeight = textHeight + drawableTop.getIntrinsicHeight();
                // Moves the canvas down by half the free space. E.g. a height of 100, text 20 and
                // drawable 40 gives a 20 px shift; empty text counts as height 0.
                canvas.translate(0, ((float)getHeight() - bodyHeight) / 2);
            }
        }
        super.onDraw(canvas);
    }
}
