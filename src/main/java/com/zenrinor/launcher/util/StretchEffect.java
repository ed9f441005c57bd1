package com.zenrinor.launcher.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Draws an edge stretch effect: a filled circle whose bottom touches the bounds' bottom edge,
 * scaled vertically by the current stretch, faded by the current size, and shifted sideways by an
 * eased anchor. pullWithAnchor sets start and target values, and draw calls updateAnimation, which
 * blends start to target over the duration. PULL holds for 167 ms, then RELEASE fades to zero over
 * 2000 ms, then PULL_DECAY and IDLE; release() starts a 600 ms fade. setSize must run before
 * pulling or drawing, because the stretch, radius and vertical scale depend on it.
 */
public class StretchEffect {
    private final Rect bounds;
    private final Paint paint;

    private long startTime;
    private float startSize;
    private float currentSize;
    private float targetSize;

    private float startStretch;
    private float currentStretch;
    private float targetStretch;
    private float pullDistance;

    /**
     * In milliseconds; a float, so the elapsed time divided by it gives a fraction.
     */
    private float duration;

    private int state = STATE_IDLE;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_ABSORB = 2;
    private static final int STATE_PULL_DECAY = 3;
    private static final int STATE_RELEASE = 4;

    /**
     * Caps the size, which sets the paint alpha as 255 * size, so a pull reaches an alpha of at
     * most 127.
     */
    private static final float MAX_SIZE_WHEN_PULLING = 0.5f;
    private static final float MAX_SIZE_WHEN_PULLING_FACTOR = 0.8f;

    private final Interpolator interpolator;

    public StretchEffect() {
        bounds = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        interpolator = new DecelerateInterpolator();
    }

    public void pull(float deltaDistance) {
        pullWithAnchor(deltaDistance, 0.5f);
    }

    /**
     * Pull current to bottom with skew
     *
     * @param deltaDistance delta distance
     * @param anchor        percent of anchor in displayWidth
     */
    public void pullWithAnchor(float deltaDistance, float anchor) {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // The anchor target is updated even when the pull below is ignored.
        anchorTarget = anchor;
        //ignore when last release is not finished.
        if (state == STATE_RELEASE && currentTime - startTime < duration) return;
        if (state != STATE_PULL) {
            // Drops a leftover negative stretch when a new pull begins.
            currentStretch = Math.max(0, currentStretch);
        }
        state = STATE_PULL;

        startTime = currentTime;
        duration = 167;
        // Signed deltas accumulate across pulls until release() resets the total, so opposite
        // pulls cancel out.
        pullDistance += deltaDistance;
        startSize = currentSize;
        // Example: currentSize 0.1 and delta 0.25 give 0.1 + 0.25*0.8 = 0.3.
        startSize = Math.min(MAX_SIZE_WHEN_PULLING, startSize + Math.abs(deltaDistance) * MAX_SIZE_WHEN_PULLING_FACTOR);
        currentSize = startSize;

        if (pullDistance == 0) {
            startStretch = 0;
            currentStretch = 0;
        } else {
            float distance = Math.abs(pullDistance);
            // Example: distance 0.5 and height 200 give sqrt(100) = 10 and (1 - 0.1 - 0.3)/0.7 ≈
            // 0.857. Stretch stays 0 until distance*height exceeds about 2.04. A zero height
            // yields infinity inside the expression, which clamps to 0.
            startStretch = (float) Math.max(0, (1 - 1.0 / Math.sqrt(distance * bounds.height()) - 0.3) / 0.7);
            currentStretch = startStretch;
        }
        // Target equals start, so the values hold steady during the 167 ms PULL; updateAnimation
        // then switches to RELEASE.
        targetSize = currentSize;
        targetStretch = currentStretch;
    }

    public void release() {
        pullDistance = 0;
        // Only an active pull or release starts the 600 ms fade; in IDLE or PULL_DECAY this only
        // clears the distance.
        if (state == STATE_PULL || state == STATE_RELEASE) {
            state = STATE_PULL_DECAY;
            startSize = currentSize;
            startStretch = currentStretch;
            targetSize = 0;
            targetStretch = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            duration = 600;
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setSize(int width, int height) {
        // sin30 is 0.5, so the radius equals the width, and a chord of that circle at 30 degrees
        // spans the whole width.
        radius = width * 0.5f / sin30;
        float clipBottom = radius - cos30 * radius;

        float clipHeight = height * 0.75f / sin30;
        float clipHeightDiff = clipHeight - cos30 * clipHeight;
        // Example: width 1000 and height 400 give clipBottom ≈ 134, clipHeightDiff ≈ 80 and scaleY
        // ≈ 0.6, while the bounds height becomes 134. A zero width gives scaleY 1.
        scaleY = clipBottom > 0 ? Math.min(clipHeightDiff / clipBottom, 1) : 1;
        bounds.set(bounds.left, bounds.top, width, (int) Math.min(height, clipBottom));
    }

    /**
     * Draws the effect into the canvas.
     *
     * @return true while further frames are needed
     */
    public boolean draw(Canvas canvas) {

        boolean needsMoreDrawing = false;
        updateAnimation();

        float centerX = bounds.centerX();
        // Placing the centre one radius above bounds.height() puts the circle's lowest point on
        // the bottom edge.
        float centerY = bounds.height() - radius;

        float scale = Math.min(currentStretch, 1) * scaleY;
        // Scales about y = 0, so stretch 0 flattens the circle entirely. The canvas keeps this
        // scale after draw returns.
        canvas.scale(1, scale, centerX, 0);

        float anchorRange = bounds.width() / 2.0f;
        float anchor = Math.max(0, Math.min(this.anchor, 1));
        // Anchor 0..1 shifts the centre by up to a quarter width each way; for example, width 1000
        // and anchor 0.8 give 500 + 500*0.3 = 650.
        float startX = centerX + anchorRange * (anchor - 0.5f);
        paint.setAlpha((int) (255 * currentSize));

        canvas.drawCircle(startX, centerY, radius, paint);
        // Once the decay reaches zero stretch, the effect goes idle, but this call still returns
        // true, so one more frame is drawn.
        if (state == STATE_PULL_DECAY && currentStretch == 0) {
            state = STATE_IDLE;
            needsMoreDrawing = true;
        }
        return state != STATE_IDLE || needsMoreDrawing;
    }

    public boolean isFinished() {
        return state == STATE_IDLE;
    }

    private void updateAnimation() {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // Clamped to 1, so a frame arriving late lands exactly on the target.
        float t = Math.min((currentTime - startTime) / duration, 1);
        float value = interpolator.getInterpolation(t);
        currentSize = startSize + (targetSize - startSize) * value;
        currentStretch = startStretch + (targetStretch - startStretch) * value;
        // Eases the anchor halfway toward its target each frame; for example, 0.5 toward 1 goes to
        // 0.75, then 0.875.
        anchor = (anchor + anchorTarget) / 2.0f;

        if (t >= 0.999f) {
            switch (state) {
                case STATE_PULL:
                    state = STATE_RELEASE;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = 2000;
                    startSize = currentSize;
                    startStretch = currentStretch;
                    targetSize = 0;
                    targetStretch = 0;
                    break;
                case STATE_ABSORB:
                    state = STATE_PULL_DECAY;
                    startTime = AnimationUtils.currentAnimationTimeMillis();
                    duration = 600;
                    startSize = currentSize;
                    startStretch = currentStretch;
                    targetSize = 0;
                    targetStretch = 0;
                    break;
                case STATE_PULL_DECAY:
                    state = STATE_IDLE;
                    break;
                // startTime is not reset here, so t is still about 1 on the next frame and
                // PULL_DECAY passes straight to IDLE.
                case STATE_RELEASE:
                    state = STATE_PULL_DECAY;
                    break;
            }
        }
    }


    private float radius;
    private static final float sin30 = (float) Math.sin(Math.PI / 6);
    private static final float cos30 = (float) Math.cos(Math.PI / 6);

    /**
     * anchorTarget is the requested position, and anchor is the eased value that draw uses.
     */
    private float anchorTarget = 0.5f;
    private float anchor = 0.5f;

    private float scaleY;
}
