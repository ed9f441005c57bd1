/*
 * Holds one decoded image and a crop frame kept in bitmap pixels, so the frame does not depend on
 * the view's size. loadImage must run first: it decodes the bitmap and centres the largest frame
 * of the current ratio in it. onDraw and onTouchEvent recompute a fit-centre matrix from the
 * current view size, draw through it and turn finger movement back into bitmap pixels. setCropMode
 * re-centres the frame and drops any drag, and startCrop cuts the frame's pixels out.
 */
package com.zenrinor.launcher.theme.view.cropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenrinor.launcher.theme.view.cropview.callback.CropCallback;
import com.zenrinor.launcher.theme.view.cropview.callback.CropModeCallback;
import com.zenrinor.launcher.theme.view.cropview.callback.LoadCallback;

import java.io.InputStream;

/**
 * Shows an image fitted in the view with a crop frame of the chosen ratio over it. The frame is
 * the largest one of that ratio inside the image, and can be dragged. startCrop cuts the frame out
 * of the image.
 */
public class CropImageView extends View {
    /**
     * Neither side of the decoded bitmap may exceed this.
     */
    private static final int MAX_SIDE = 2048;

    private Bitmap bitmap;
    private CropRatio ratio = CropRatio.RATIO_9_16;
    /** The frame, in bitmap coordinates. */
    private final RectF frame = new RectF();
    private final Matrix matrix = new Matrix();
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private CropModeCallback cropModeCallback;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 0x99 black dims the image outside the frame.
        maskPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    /** Decodes the image (scaled down to at most 2048 px a side) and reports to the callback. */
    public void loadImage(Uri uri, LoadCallback callback) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass only reads the size without allocating pixels, and it consumes the
            // stream, so the stream is opened again for the real decode.
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Doubles the sample until both sides fit; for 5000x3000, sample goes 1, 2, 4, giving
            // about 1250x750.
            while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            in = getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (Exception e) {
            // Any failure, such as an unreadable uri, also drops the previous image, so the view
            // then shows nothing.
            bitmap = null;
        }
        if (bitmap == null) {
            callback.onError();
            return;
        }
        resetFrame();
        invalidate();
        callback.onLoadSuccess();
    }

    public void setCropModeCallBack(CropModeCallback callback) {
        cropModeCallback = callback;
    }

    public void setCropMode(CropRatio ratio) {
        this.ratio = ratio;
        // A new ratio re-centres the frame, losing any drag.
        resetFrame();
        invalidate();
        if (cropModeCallback != null) {
            cropModeCallback.onCropModeChanged(ratio.getId());
        }
    }

    /** Cuts the frame out of the image; onError when no image is loaded. */
    public void startCrop(CropCallback callback) {
        if (bitmap == null || frame.width() < 1 || frame.height() < 1) {
            callback.onError();
            return;
        }
        // Rounding can push the frame 1 pixel past the bitmap edge. With left 0.5 rounded to 1 and
        // width 1000 on a 1000-wide bitmap, the width is clamped to 999.
        Bitmap cropped = Bitmap.createBitmap(bitmap, Math.round(frame.left), Math.round(frame.top),
                Math.min(Math.round(frame.width()), bitmap.getWidth() - Math.round(frame.left)),
                Math.min(Math.round(frame.height()), bitmap.getHeight() - Math.round(frame.top)));
        callback.onCropSuccess(cropped);
    }

    /** The largest frame of the ratio that fits in the image, centred. */
    private void resetFrame() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float frameW = w;
        // Fits width first and falls back to height. For 1000x1500 at 9:16, the height 1777.8 is
        // too tall, so the frame is 843.75x1500 at left 78.125.
        float frameH = w * ratio.height / ratio.width;
        if (frameH > h) {
            frameH = h;
            frameW = h * ratio.width / ratio.height;
        }
        frame.set((w - frameW) / 2, (h - frameH) / 2, (w + frameW) / 2, (h + frameH) / 2);
    }

    private float updateMatrix() {
        // Fit-centre scale, returned so touch deltas can be turned into bitmap pixels; the bitmap
        // must be non-null.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing can be mapped until there is an image and a measured size.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        updateMatrix();
        canvas.drawBitmap(bitmap, matrix, null);
        RectF shown = new RectF();
        matrix.mapRect(shown, frame);
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        // The top and bottom bands span the full width, and the side bands cover only the frame's
        // height, so the corners are not dimmed twice.
        canvas.drawRect(image.left, image.top, image.right, shown.top, maskPaint);
        canvas.drawRect(image.left, shown.bottom, image.right, image.bottom, maskPaint);
        canvas.drawRect(image.left, shown.top, shown.left, shown.bottom, maskPaint);
        canvas.drawRect(shown.right, shown.top, image.right, shown.bottom, maskPaint);
        canvas.drawRect(shown, framePaint);
    }

    /** Dragging moves the frame, kept inside the image. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // Consuming DOWN is what makes the view receive the following MOVE events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float scale = updateMatrix();
                // With scale 0.5, a 10 px finger move shifts the frame 20 bitmap pixels.
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                // Clamps the move so the frame stays inside the bitmap; with left at 10, a move of
                // -30 becomes -10.
                dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
                dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                // The last point is taken from the finger even when the move was clamped, so
                // moving back shifts the frame immediately.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
