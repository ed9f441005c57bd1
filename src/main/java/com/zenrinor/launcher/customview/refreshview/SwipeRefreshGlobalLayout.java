/*
 * Touch handling, the spinner circle and the animations all meet in currentTargetOffsetTop, which
 * mirrors the circle's top after every move and which onLayout uses to place the circle, so a
 * relayout keeps it where it was moved. A pull goes onInterceptTouchEvent or onTouchEvent, then
 * startDragging, then moveSpinner on each move and finishSpinner on release. A release past the
 * trigger distance calls setRefreshing(true, true) and animateOffsetToCorrectPosition; a shorter
 * release calls animateOffsetToStartPosition. setRefreshing(false) shrinks the circle through
 * reset. refreshListener ends the refresh moves: it starts the spinner and notifies the listener,
 * or hides the circle. The *Animation objects are handed this layout and use its package-visible
 * fields and methods, such as from, startingScale and moveToStart.
 */
package com.zenrinor.launcher.customview.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.widget.CircularProgressDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

/**
 * Pull-to-refresh container around one scrolling child. Pulling down while the child is at its
 * top brings a spinner circle down from above; letting go past the trigger distance starts the
 * refresh and calls the OnPullRefreshListener, otherwise the circle goes back up. The
 * animations are the package's *Animation classes.
 */
public class SwipeRefreshGlobalLayout extends ViewGroup {
    private static final int CIRCLE_DIAMETER_DP = 40;
    private static final int SPINNER_OFFSET_DP = 64;
    /**
     * Spinner alpha while the pull is short of the trigger distance; it rises to ALPHA_MAX past
     * it, on the scale of 0 to 255 that CircularProgressDrawable.setAlpha takes.
     */
    private static final int ALPHA_START = 76;
    private static final int ALPHA_MAX = 255;
    /**
     * The circle follows half the finger's travel: 200 px of drag past the slop gives an
     * overscroll of 100 px.
     */
    private static final float DRAG_RATE = .5f;
    private static final int ANIMATE_DURATION = 200;
    private static final int SCALE_DOWN_DURATION = 150;
    private static final int ALPHA_DURATION = 300;

    CircularProgressDrawable progressDrawable;
    ImageView circleView;
    /** Set when the spinner's start is given by the app; no caller does, so it stays false. */
    boolean usingCustomStart;
    /**
     * Pixels from the layout's top to the circle's bottom while refreshing; 64 dp is 128 px at
     * density 2.
     */
    float spinnerFinalOffset;
    /**
     * Resting top of the circle, one diameter above the layout (-80 px at density 2), so it is out
     * of sight until pulled.
     */
    int originalOffsetTop;
    /** Top the circle is animated from. */
    int from;
    float startingScale;
    /** Whether the circle grows with the pull instead of appearing at full size. */
    boolean scale;

    private View target;
    private OnPullRefreshListener listener;
    private boolean refreshing;
    /**
     * Whether the listener is told when the refresh move ends; true only for a refresh that a pull
     * started.
     */
    private boolean notify;
    private boolean beingDragged;
    /**
     * Stays false until the first onLayout; interception is refused before that, because the
     * circle has no place yet.
     */
    private boolean offsetSet;
    private float initialDownY;
    /**
     * Where the drag counts from: the down point plus the touch slop, so the slop itself does not
     * move the circle.
     */
    private float initialMotionY;
    /**
     * The circle's current top, re-read from the view after every offset.
     */
    private int currentTargetOffsetTop;
    private final int touchSlop;
    private final int circleDiameter;
    private final float totalDragDistance;
    private Animation alphaAnimation;
    /** The start posted before the first layout; a stop before that layout takes it back. */
    private final Runnable refreshStart = new RefreshStartRunnable(this);
    private final DecelerateInterpolator decelerate = new DecelerateInterpolator(2f);

    /** Ends each move: a started refresh spins and notifies, a finished one hides the circle. */
    private final Animation.AnimationListener refreshListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Refreshing here means the move to the refresh position has ended, so the arc is
            // shown at full alpha and spins. A shrink that ends while refreshing is false hides
            // the circle instead.
            if (refreshing) {
                progressDrawable.setAlpha(ALPHA_MAX);
                progressDrawable.start();
                if (notify && listener != null) {
                    listener.onRefresh();
                }
                // Stores the circle's final top, so the next relative offset starts from where the
                // animation left the circle.
                currentTargetOffsetTop = circleView.getTop();
            } else {
                hideCircle();
            }
        }
    };

    public SwipeRefreshGlobalLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshGlobalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        circleDiameter = (int) (CIRCLE_DIAMETER_DP * density);
        spinnerFinalOffset = SPINNER_OFFSET_DP * density;
        // The trigger distance equals the spinner offset, so at density 2 a release needs more
        // than 128 px of overscroll, which is 256 px of finger travel.
        totalDragDistance = spinnerFinalOffset;

        progressDrawable = new CircularProgressDrawable(context);
        progressDrawable.setStyle(CircularProgressDrawable.DEFAULT);
        progressDrawable.setColorSchemeColors(0xFF1E88E5);
        circleView = new ImageView(context);
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(Color.WHITE);
        circleView.setBackground(background);
        circleView.setImageDrawable(progressDrawable);
        circleView.setVisibility(View.GONE);
        addView(circleView);
        // Both fields start at -circleDiameter, so before any pull onLayout places the circle just
        // above the visible area.
        originalOffsetTop = currentTargetOffsetTop = -circleDiameter;
    }

    public void setOnRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the spinner without notifying the listener. Before the first layout the
     * start is posted until the layout has a size.
     */
    public void setRefreshing(boolean refreshing) {
        // Only a change from stopped to refreshing takes this branch; a second true call falls to
        // the else branch, where it changes nothing.
        if (refreshing && !this.refreshing) {
            // With no height yet, the refresh position cannot be laid out, so refreshStart is
            // posted and this method returns.
            if (getHeight() == 0) {
                post(refreshStart);
                return;
            }
            this.refreshing = true;
            // The offset is a difference, so this jumps the circle straight from its current top
            // to the refresh position, with no drag animation.
            setTargetOffsetTopAndBottom(endTarget() - currentTargetOffsetTop, true);
            // A refresh set in code never reaches listener.onRefresh, because refreshListener
            // checks notify.
            notify = false;
            circleView.setVisibility(View.VISIBLE);
            progressDrawable.setAlpha(ALPHA_MAX);
            Animation grow = new ProgressAnimation(this);
            grow.setDuration(ANIMATE_DURATION);
            grow.setAnimationListener(refreshListener);
            startCircleAnimation(grow);
        } else {
            // Takes back a start still waiting for the first layout, so a true followed quickly by
            // a false leaves no spinner.
            removeCallbacks(refreshStart);
            setRefreshing(refreshing, false);
        }
    }

    private void setRefreshing(boolean refreshing, boolean notify) {
        // A call that repeats the current state does nothing, so repeated stop calls start no
        // second shrink.
        if (this.refreshing != refreshing) {
            this.notify = notify;
            this.refreshing = refreshing;
            if (refreshing) {
                animateOffsetToCorrectPosition(currentTargetOffsetTop);
            } else {
                reset(refreshListener);
            }
        }
    }

    private int endTarget() {
        // Without a custom start, the circle's top ends at spinnerFinalOffset minus the diameter:
        // at density 2 that is 128 - 80 = 48, so its bottom sits 128 px below the layout's top.
        return !usingCustomStart ? (int) (spinnerFinalOffset - Math.abs(originalOffsetTop))
                : (int) spinnerFinalOffset;
    }

    /** Shrinks the circle away; the listener, if any, hears when it is gone. */
    void reset(Animation.AnimationListener listener) {
        Animation shrink = new ReverseProgressAnimation(this);
        shrink.setDuration(SCALE_DOWN_DURATION);
        shrink.setAnimationListener(listener);
        startCircleAnimation(shrink);
    }

    private void hideCircle() {
        // The running animation is cleared first, so it cannot move or scale the circle again
        // after it has been hidden.
        circleView.clearAnimation();
        progressDrawable.stop();
        circleView.setVisibility(View.GONE);
        // Scale goes back to 1, so the next pull without scale shows a full-size circle.
        setAnimationProgress(1f);
        setTargetOffsetTopAndBottom(originalOffsetTop - currentTargetOffsetTop, true);
        currentTargetOffsetTop = circleView.getTop();
    }

    void setAnimationProgress(float progress) {
        circleView.setScaleX(progress);
        circleView.setScaleY(progress);
    }

    /** Moves the circle from {@link #from} back toward its resting place above the top. */
    void moveToStart(float interpolatedTime) {
        // Linear step from from to originalOffsetTop: from 48 at interpolatedTime 0.5 gives 48 +
        // (-128 × 0.5) = -16.
        int targetTop = from + (int) ((originalOffsetTop - from) * interpolatedTime);
        setTargetOffsetTopAndBottom(targetTop - circleView.getTop(), false);
    }

    void setTargetOffsetTopAndBottom(int offset, boolean requiresUpdate) {
        // Kept above the target child, so the circle is drawn over the content it slides onto.
        circleView.bringToFront();
        circleView.offsetTopAndBottom(offset);
        // Offsets are relative, so the absolute top is read back after each one; onLayout and the
        // next offset both depend on it.
        currentTargetOffsetTop = circleView.getTop();
        if (requiresUpdate) {
            invalidate();
        }
    }

    private void animateOffsetToCorrectPosition(int from) {
        // Stored in a field because the animation object reads it on each frame, not from this
        // method.
        this.from = from;
        Animation move = new OffsetAnimation(this);
        move.setDuration(ANIMATE_DURATION);
        move.setInterpolator(decelerate);
        move.setAnimationListener(refreshListener);
        startCircleAnimation(move);
    }

    private void animateOffsetToStartPosition(int from, Animation.AnimationListener listener) {
        this.from = from;
        Animation move;
        if (scale) {
            // The scale at release is kept, so the shrinking return starts from the size the pull
            // reached.
            startingScale = circleView.getScaleX();
            move = new ProgressAndOffsetAnimation(this);
            move.setDuration(SCALE_DOWN_DURATION);
        } else {
            move = new ScrollUpdateAnimation(this);
            move.setDuration(ANIMATE_DURATION);
            move.setInterpolator(decelerate);
        }
        move.setAnimationListener(listener);
        startCircleAnimation(move);
    }

    private void startAlphaAnimation(int endAlpha) {
        // While a fade runs, a new one is not started; otherwise each move event would restart it
        // from the current alpha.
        if (alphaAnimation != null && alphaAnimation.hasStarted() && !alphaAnimation.hasEnded()) {
            return;
        }
        alphaAnimation = new AlphaFadeAnimation(this, progressDrawable.getAlpha(), endAlpha);
        alphaAnimation.setDuration(ALPHA_DURATION);
        startCircleAnimation(alphaAnimation);
    }

    private void startCircleAnimation(Animation animation) {
        // The circle runs one animation at a time; starting one cancels whatever was running, a
        // fade included.
        circleView.clearAnimation();
        circleView.startAnimation(animation);
    }

    /**
     * circleView is the constructor's child, so the target is the first other child, usually the
     * one from the layout file; once found it is kept.
     */
    private void ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != circleView) {
                    target = child;
                    break;
                }
            }
        }
    }

    private boolean canChildScrollUp() {
        // Direction -1 asks whether the content can still scroll toward its top; while it can, the
        // pull belongs to the child. With no target it is false.
        return target != null && target.canScrollVertically(-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        ensureTarget();
        if (target != null) {
            // The target fills the padded area exactly, whatever the specs allowed the layout
            // itself.
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        circleView.measure(MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(circleDiameter, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        ensureTarget();
        int width = getMeasuredWidth();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    width - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        }
        int circleWidth = circleView.getMeasuredWidth();
        // The circle is centred horizontally and placed at currentTargetOffsetTop, so a relayout
        // keeps offsets made with offsetTopAndBottom.
        circleView.layout(width / 2 - circleWidth / 2, currentTargetOffsetTop,
                width / 2 + circleWidth / 2, currentTargetOffsetTop + circleView.getMeasuredHeight());
        offsetSet = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        // No pull starts while disabled, while refreshing, while the child can scroll up or before
        // the first layout.
        if (!isEnabled() || refreshing || canChildScrollUp() || !offsetSet) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch puts the circle back at its resting top before any drag is
                // measured.
                setTargetOffsetTopAndBottom(originalOffsetTop - circleView.getTop(), true);
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragging(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returns true once the slop is crossed, which takes the rest of the gesture from the
        // child and sends it to onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || canChildScrollUp()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                startDragging(ev.getY());
                if (beingDragged) {
                    // Distance since the slop point, halved: slop 16, down at 100 and now at 216
                    // gives initialMotionY 116 and overscroll (216 - 116) × 0.5 = 50.
                    float overscrollTop = (ev.getY() - initialMotionY) * DRAG_RATE;
                    if (overscrollTop <= 0) {
                        // A finger moved back above the slop point ends handling here, and the
                        // circle stays where it was last moved.
                        return false;
                    }
                    moveSpinner(overscrollTop);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (beingDragged) {
                    beingDragged = false;
                    finishSpinner((ev.getY() - initialMotionY) * DRAG_RATE);
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                return false;
        }
        // True keeps the rest of the gesture coming to this view, including the down event that
        // starts it.
        return true;
    }

    private void startDragging(float y) {
        // Only downward movement past the slop counts; the check on beingDragged keeps
        // initialMotionY fixed once the drag has begun.
        if (y - initialDownY > touchSlop && !beingDragged) {
            initialMotionY = initialDownY + touchSlop;
            beingDragged = true;
            progressDrawable.setAlpha(ALPHA_START);
        }
    }

    private void moveSpinner(float overscrollTop) {
        float dragPercent = Math.min(1f, overscrollTop / totalDragDistance);
        // Without a custom start the circle's top travels at most twice spinnerFinalOffset from
        // its resting place: at density 2 it stops at -80 + 256 = 176.
        float slingshot = usingCustomStart ? spinnerFinalOffset - originalOffsetTop : spinnerFinalOffset;
        // Example at density 2 with overscroll 100: dragPercent is 100 / 128 ≈ 0.78 and targetY =
        // -80 + 100 = 20.
        int targetY = originalOffsetTop + (int) Math.min(overscrollTop, slingshot * 2);
        circleView.setVisibility(View.VISIBLE);
        if (!scale) {
            setAnimationProgress(1f);
        } else {
            setAnimationProgress(dragPercent);
        }
        if (overscrollTop < totalDragDistance) {
            if (progressDrawable.getAlpha() > ALPHA_START) {
                startAlphaAnimation(ALPHA_START);
            }
        } else if (progressDrawable.getAlpha() < ALPHA_MAX) {
            startAlphaAnimation(ALPHA_MAX);
        }
        progressDrawable.setArrowEnabled(true);
        // The arc grows with the pull, up to 80% of a circle: dragPercent 0.78 trims it to 0.625.
        progressDrawable.setStartEndTrim(0f, Math.min(.8f, dragPercent * .8f));
        progressDrawable.setArrowScale(dragPercent);
        progressDrawable.setProgressRotation(dragPercent * .5f);
        setTargetOffsetTopAndBottom(targetY - currentTargetOffsetTop, true);
    }

    private void finishSpinner(float overscrollTop) {
        if (overscrollTop > totalDragDistance) {
            setRefreshing(true, true);
        } else {
            // onTouchEvent returns early while refreshing, so the flag is already false; the short
            // release only sends the circle back.
            refreshing = false;
            // The arc and arrow are cleared, so the circle carries no partial progress while it
            // goes back up.
            progressDrawable.setStartEndTrim(0f, 0f);
            progressDrawable.setArrowEnabled(false);
            // With scale the return shrinks the circle and has no listener; without it, a
            // ResetAnimationListener built on this layout receives the end of the move.
            animateOffsetToStartPosition(currentTargetOffsetTop,
                    scale ? null : new ResetAnimationListener(this));
        }
    }
}
