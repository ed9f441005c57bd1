/*
 * Draws a looping gear animation inside a fixed-size ring. onDraw moves the origin to the view
 * centre, draws the round background and ring scaled to a ringWidth square, then clips to a circle
 * of innerRadius. Inside that circle it draws two side gears turning against the centre gear. A
 * ValueAnimator sweeps 0 to 360 every 3000 ms and passes its updates to
 * GearAnimatorUpdateListener. Detaching cancels a running animation and marks it to resume on the
 * next attach.
 */
package com.zenrinor.launcher.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenrinor.launcher.R;

public class ToothedGearView extends View {

    int width, height;
    float bitmapWidth, bitmapSkewing, rotation;
    float ringWidth, innerRadius;
    private Bitmap gearRightOne, gearRightTwo, gearCenter, ringBitmap, roundBackground;
    private Paint paint;
    private Context context;
    private ValueAnimator animator;
    private boolean restartOnAttach;
    private Matrix gearRightOneMatrix, gearRightTwoMatrix, centerMatrix, ringMatrix, roundBackgroundMatrix;

    public ToothedGearView(Context context) {
        this(context, null);
    }

    public ToothedGearView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToothedGearView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initGear();
    }

    private void initGear() {

        // A software layer is used so the clipPath in onDraw also takes effect on
        // hardware-accelerated canvases that cannot clip to a path.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ringWidth = getResources().getDimensionPixelSize(R.dimen.ring_width);
        bitmapWidth = getResources().getDimensionPixelSize(R.dimen.bitmap_width);
        // For example, ringWidth 200 and inner_ring_width 20 give innerRadius 80, the clip circle
        // for the gears.
        innerRadius = ringWidth / 2 - getResources().getDimensionPixelSize(R.dimen.inner_ring_width);
        bitmapSkewing = getResources().getDimensionPixelSize(R.dimen.bitmap_skewing);

        paint = new Paint();
        paint.setColor(0xff888888);

        gearRightOne = BitmapFactory.decodeResource(context.getResources(), R.drawable.gear_right1);
        // Decodes the same drawable as gearRightOne, so both side gears show one image.
        gearRightTwo = BitmapFactory.decodeResource(context.getResources(), R.drawable.gear_right1);
        gearCenter = BitmapFactory.decodeResource(context.getResources(), R.drawable.gear_center1);
        ringBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ring);
        roundBackground = BitmapFactory.decodeResource(context.getResources(), R.drawable.round_bg);

        roundBackgroundMatrix = new Matrix();
        RectF roundBackgroundMatrixSrcRect = new RectF(0, 0, roundBackground.getWidth(), roundBackground.getHeight());
        // Centred on the origin because onDraw translates the canvas to the view centre before
        // drawing.
        RectF roundBackgroundMatrixDstRect = new RectF(-ringWidth / 2, -ringWidth / 2, ringWidth / 2, ringWidth / 2);
        roundBackgroundMatrix.setRectToRect(roundBackgroundMatrixSrcRect, roundBackgroundMatrixDstRect, Matrix.ScaleToFit.FILL);


        ringMatrix = new Matrix();
        RectF ringMatrixSrcRect = new RectF(0, 0, ringBitmap.getWidth(), ringBitmap.getHeight());
        RectF ringMatrixDstRect = new RectF(-ringWidth / 2, -ringWidth / 2, ringWidth / 2, ringWidth / 2);
        ringMatrix.setRectToRect(ringMatrixSrcRect, ringMatrixDstRect, Matrix.ScaleToFit.FILL);


        gearRightOneMatrix = new Matrix();
        RectF rightSrcRect = new RectF(0, 0, gearRightOne.getWidth(), gearRightOne.getHeight());
        RectF dstRect = new RectF(0, 0, bitmapWidth, bitmapWidth);
        gearRightOneMatrix.setRectToRect(rightSrcRect, dstRect, Matrix.ScaleToFit.FILL);

        gearRightTwoMatrix = new Matrix();
        gearRightTwoMatrix.setRectToRect(rightSrcRect, dstRect, Matrix.ScaleToFit.FILL);


        centerMatrix = new Matrix();
        RectF centerMatrixSrcRect = new RectF(0, 0, ringBitmap.getWidth(), ringBitmap.getHeight());
        RectF centerMatrixDstRect = new RectF(-ringWidth / 2, -ringWidth / 2, ringWidth / 2, ringWidth / 2);
        centerMatrix.setRectToRect(centerMatrixSrcRect, centerMatrixDstRect, Matrix.ScaleToFit.FILL);

    }

    public void startAnimation() {

        // The previous animator is cancelled so repeated calls never leave two animators running.
        if (animator != null) {
            animator.cancel();
        }
        animator = new ValueAnimator();
        animator.setFloatValues(0, 360);
        animator.setDuration(3000);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // A null interpolator means linear interpolation, so the angle advances at a constant 120
        // degrees per second.
        animator.setInterpolator(null);
        animator.addUpdateListener(new GearAnimatorUpdateListener(this));
        animator.start();

    }

    public void stopAnimation() {
        // Cleared so a later attach does not resume an animation that was stopped on purpose.
        restartOnAttach = false;
        animator.end();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (restartOnAttach && animator != null) {
            restartOnAttach = false;
            // start() runs the animator again from its start value, 0 degrees.
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a running animator is cancelled and flagged, so a stopped one stays stopped after
        // reattaching.
        if (animator != null && animator.isStarted()) {
            restartOnAttach = true;
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xff888888);
        // Moves the origin to the view centre; integer division drops half a pixel on odd sizes.
        canvas.translate(width / 2, height / 2);
        canvas.drawBitmap(roundBackground, roundBackgroundMatrix, paint);
        canvas.drawBitmap(ringBitmap, ringMatrix, paint);

        //create clip path
        Path path = new Path();
        //set the circle
        path.addCircle(0, 0, innerRadius, Path.Direction.CCW);
        //clip to the circle
        canvas.clipPath(path);

        // The left gear is placed left of and below the centre and turns about the centre of a
        // bitmapWidth square at that spot. With rotation 90, its angle is 260.
        gearRightOneMatrix.setTranslate(-bitmapWidth - bitmapSkewing, bitmapSkewing);
        gearRightOneMatrix.postRotate(360 - rotation - 10, -bitmapWidth / 2 - bitmapSkewing, bitmapWidth / 2 + bitmapSkewing);
        canvas.drawBitmap(gearRightOne, gearRightOneMatrix, paint);

        // The right gear mirrors the left and gets +10 instead of -10, so with rotation 90 its
        // angle is 280.
        gearRightTwoMatrix.setTranslate(bitmapSkewing, bitmapSkewing);
        gearRightTwoMatrix.postRotate(360 - rotation + 10, bitmapWidth / 2 + bitmapSkewing, bitmapWidth / 2 + bitmapSkewing);
        canvas.drawBitmap(gearRightTwo, gearRightTwoMatrix, paint);

        centerMatrix.setTranslate(-bitmapWidth / 2, -bitmapWidth / 2);
        // The centre gear is centred on the origin and turns forward by rotation, opposite to the
        // side gears.
        centerMatrix.postRotate(rotation, 0, 0);
        canvas.drawBitmap(gearCenter, centerMatrix, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The measure specs are ignored, so the view is always a ringWidth square, matching the
        // size of the drawn ring.
        setMeasuredDimension((int) ringWidth, (int) ringWidth);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onDraw, which centres the drawing on half of each dimension.
        this.width = w;
        this.height = h;
    }

}
