/*
 * Draws a text view with a bitmap highlight that sweeps across it repeatedly. A Handler loop that
 * reschedules itself moves the highlight every frameDelayMs: startSweep queues the first message,
 * FlashTextCallback calls advanceSweep, which shifts the matrix and queues the next, and stopSweep
 * clears the flag and any pending messages. Visibility changes and window attach or detach start
 * and stop that loop.
 */
package com.zenrinor.launcher.battery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenrinor.launcher.R;

public class FlashTextView extends TextView {

    private Handler handler;
    private Matrix matrix;
    private Bitmap sweepBitmap;
    private static int frameDelayMs = 15;
    /**
     * Replaced in initSweep by sweepWidth / 3000, so the highlight crosses sweepWidth in about
     * three seconds; being static, each new instance overwrites it.
     */
    private static float sweepSpeed = 62f / 1000;
    private Paint paint;
	boolean running = false;
    private float sweepX = 0;
    private int sweepWidth = 420;
    private int screenWidth;
    public FlashTextView(Context context){
        this(context, null);
    }

    public FlashTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public FlashTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler(new FlashTextCallback(this));
        initSweep();
        startSweep();
    }

    private void translateSweep(float x, float y) {
        // Centers the bitmap horizontally on x; y is ignored.
        float w = x - sweepBitmap.getWidth() / 2;
        matrix.reset();
        matrix.postTranslate(w, 0);
        invalidate();
    }

    final void advanceSweep() {
        if (sweepBitmap == null) return;
        // Each tick moves frameDelayMs * sweepSpeed pixels; a 1080-pixel screen gives sweepWidth
        // 720, speed 0.24 and 3.6 pixels per tick.
        sweepX += frameDelayMs * sweepSpeed;
        translateSweep(sweepX, 0);
        // Past sweepWidth plus the bitmap width, or while fully transparent, the highlight
        // restarts one bitmap width left of zero.
        if(getAlpha() == 0 || sweepX > sweepWidth + sweepBitmap.getWidth()){
            sweepX = -sweepBitmap.getWidth();
        }
        handler.sendEmptyMessageDelayed(1, frameDelayMs);
    }
 
    private void initSweep(){
        setLayerType(LAYER_TYPE_HARDWARE, null);
        matrix = new Matrix();
		sweepBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lc_bg_sweep);
        paint = new Paint();
        paint.setAntiAlias(true);
        // SRC_ATOP paints the highlight only over pixels this view already drew, drawn into the
        // hardware layer set above.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        if(screenWidth != 0){
            sweepWidth = screenWidth * 2 / 3;
        }
        sweepSpeed = sweepWidth / 3000f;
    }

	public void startSweep(){
		if(!running) {
			running = true;
			handler.sendEmptyMessageDelayed(1, frameDelayMs);
		}
	}

	public void stopSweep(){
		if(running) {
			running = false;
			handler.removeMessages(1);
			invalidate();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
        if (sweepBitmap == null) return;
        canvas.drawBitmap(sweepBitmap, matrix, paint);
	}

    @Override
	public void setVisibility(int visibility) {
		if(visibility != View.VISIBLE) {
			stopSweep();
		} else {
			startSweep();
		}
		super.setVisibility(visibility);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (getVisibility() == View.VISIBLE) {
			startSweep();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopSweep();
		super.onDetachedFromWindow();
	}
}
