/*
 * Shows a rotated loading image on a SurfaceView that sits above its window. Each drawn frame
 * renders the drawable into a fresh square bitmap, turned by the rotation field, and copies it
 * onto the surface. The stopped flag is shared with the surface callbacks. surfaceCreated clears
 * it and starts the DrawThread, which is handed this view and its holder. surfaceDestroyed sets
 * the flag again, interrupts that thread and builds a new one, because a Thread object can be
 * started only once. drawFrame and stop also check or set the same flag.
 */
package com.zenrinor.launcher.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenrinor.launcher.DisplayUtil;
import com.zenrinor.launcher.R;

public class LauncherLoadingSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = LauncherLoadingSurfaceView.class.getSimpleName() + " xxxxtest";
    boolean stopped = true;
    private SurfaceHolder holder;
    private DrawThread drawThread;
    private Drawable drawable;
    private int width;
    private int height;
    private int size;
    float rotation;
    private Canvas bufferCanvas;
    private float center;
    private Paint paint;

    public LauncherLoadingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Allocates a new size×size ARGB_4444 bitmap on every call and points the shared bufferCanvas
     * at it. It turns the canvas by the given angle about (center, center), draws the drawable,
     * and turns it back by the same angle. It then detaches the bitmap, so the canvas keeps no
     * reference to it between frames.
     */
    private Bitmap renderFrame(float rad) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_4444);
        bufferCanvas.setBitmap(bitmap);
        bufferCanvas.rotate(rad, center, center);
        bufferCanvas.save();
        drawable.draw(bufferCanvas);
        bufferCanvas.restore();
        bufferCanvas.rotate(-rad, size / 2, size / 2);
        bufferCanvas.setBitmap(null);
        return bitmap;
    }

    private void init() {
        setZOrderOnTop(true);
        holder = getHolder();
        // Only the last Xfermode set on a Paint stays in effect, so this paint draws in SRC mode:
        // bitmap pixels, alpha included, replace what is on the surface.
        paint = new Paint();
        // Push transparent pixels
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Push color pixels
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        drawable = getResources().getDrawable(R.drawable.launcher_loading);
        height = drawable.getIntrinsicHeight();
        width = drawable.getIntrinsicWidth();
        // The buffer is square and large enough for the longer side, e.g. an 80×60 drawable gives
        // an 80×80 bitmap.
        size = Math.max(width, height);
        Rect rect = new Rect(0, 0, width, height);
        // Bounds start at the origin, so the drawable is placed in the top-left of each frame
        // bitmap.
        drawable.setBounds(rect);
        bufferCanvas = new Canvas();
        // The thread is created here but only started from start(), which does nothing while
        // stopped is still true, i.e. until the first surfaceCreated.
        drawThread = new DrawThread(this, holder);
        holder.addCallback(this);
        // The pivot for the rotation is 41 dp converted to pixels for the current display.
        center = DisplayUtil.dpToPx(41f, getResources().getDisplayMetrics());
    }

    public void start() {
        if (!stopped) {
            drawThread.start();
        }
    }

    /**
     * Every check is repeated per frame because the surface can vanish between frames. If locking
     * or posting throws IllegalStateException, stopped is set so that later calls skip drawing
     * until a new surface is created.
     */
    public void drawFrame() {
        try {
            if (!stopped) {
                if (holder != null) {
                    Surface surface = holder.getSurface();
                    if (surface.isValid()) {
                        holder.setFormat(PixelFormat.TRANSLUCENT);
                        Canvas canvas = holder.lockCanvas();
                        if (canvas != null) {
                            canvas.drawColor(Color.TRANSPARENT);
                            Bitmap bitmap = renderFrame(rotation);
                            // CLEAR mode wipes the whole canvas to transparent before the new
                            // frame is copied in, so nothing from the previous angle is left
                            // behind.
                            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                            canvas.drawBitmap(bitmap, 0, 0, paint);
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
            }
        } catch(IllegalStateException e) {
            stopped = true;

        }
    }

    /**
     * Hides the view first, then pauses the loop only if it is running; stopped also makes any
     * drawFrame already queued do nothing.
     */
    public void stop() {
        setVisibility(GONE);
        if (drawThread.running) {
            drawThread.pause();
        }
        stopped = true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A valid surface exists from here on, so frames may be drawn; the thread is started only
        // if it is not already running.
        stopped = false;
        if (!drawThread.running) {
            start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Locking a destroyed surface is not allowed, so drawing stops here, and the frame loop
        // ends; a new surface gets a new loop.
        stopped = true;
        drawThread.interrupt();
        // The interrupted thread cannot be restarted, so a fresh instance is kept ready for the
        // next surfaceCreated.
        drawThread = new DrawThread(this, holder);
    }
}
