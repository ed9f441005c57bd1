/*
 * An ImageView that draws its image as a filled circle through a BitmapShader. This happens only
 * when setShowShader(true) has been called, the drawable is a BitmapDrawable and the view has a
 * size. In every other case it falls back to the ordinary ImageView drawing.
 */
package com.zenrinor.launcher.swidget.speedup.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Ad icon. With the shader on, the bitmap is drawn through a BitmapShader as a round icon;
 * otherwise it draws as a plain ImageView.
 */
public class ShaderView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showShader;

    public ShaderView(Context context) {
        super(context);
    }

    public ShaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowShader(boolean showShader) {
        this.showShader = showShader;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // With a non-bitmap drawable or a view that has not been laid out there is nothing to
        // scale, so these cases take the plain path.
        if (!showShader || !(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The bitmap is stretched to the view size on each draw so the shader's pixels line up
        // with the view. The circle's diameter is the shorter side.
        Bitmap bitmap = Bitmap.createScaledBitmap(((BitmapDrawable) drawable).getBitmap(), getWidth(), getHeight(), true);
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
