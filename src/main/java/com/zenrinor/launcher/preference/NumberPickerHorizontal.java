/*
 * Draws three values of a numeric range on the canvas, the centre one between two dividers, and
 * turns touches into value steps. Taps and long presses on the side thirds, drags and flings all
 * end in setValueInternal, which clamps or wraps the value, refreshes selectorIndices and the
 * hidden EditText, and notifies the listener. Drags and flings move currentScrollOffset through
 * scrollBy, which steps the value every half element, and computeScroll drives the fling and snap
 * Scrollers frame by frame. Element width and divider positions come from onLayout, so scrolling
 * and side detection need a layout first.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityNodeProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Horizontal number picker used for the desktop grid columns. It shows the previous, current and
 * next values side by side. A tap on the left or right part steps by one, a long press there
 * keeps stepping, a drag or fling scrolls through the values, and a long press on the middle opens
 * the keyboard for the centre text field.
 * <p>
 * The divider fields keep the vertical picker's names: topSelectionDividerTop is the x of the
 * left divider and bottomSelectionDividerBottom the right edge of the right divider.
 */
public class NumberPickerHorizontal extends LinearLayout {
    static final char[] ACCEPTED_CHARACTERS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * Three slots: left, centre and right; onLayout gives each a third of the width.
     */
    private static final int SELECTOR_WHEEL_ITEM_COUNT = 3;
    private static final int SELECTOR_MIDDLE_ITEM_INDEX = 1;
    private static final int SNAP_DURATION_MILLIS = 300;
    private static final int BUTTON_INCREMENT = 1;
    private static final int BUTTON_DECREMENT = 2;

    final EditText inputText;
    int value;
    int minValue;
    int maxValue;
    boolean wrapSelectorWheel;
    /**
     * Optional labels; when set, displayedValues[value - minValue] is drawn instead of the number,
     * so textFor needs one entry per value in the range.
     */
    String[] displayedValues;
    long longPressUpdateInterval = 300;
    boolean incrementVirtualButtonPressed;
    boolean decrementVirtualButtonPressed;
    /**
     * Set in onLayout; a touch left of this x counts as the decrement side.
     */
    int topSelectionDividerTop;
    /**
     * Set in onLayout; a touch right of this x counts as the increment side.
     */
    int bottomSelectionDividerBottom;
    int selectionDividerHeight;
    boolean ignoreMoveEvents;

    private NumberPickerScrollListener onValueChangedListener;
    /**
     * Values shown in the left, centre and right slots, derived from value by
     * initializeSelectorWheelIndices.
     */
    private final int[] selectorIndices = new int[SELECTOR_WHEEL_ITEM_COUNT];
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private final Scroller flingScroller;
    private final Scroller snapScroller;
    private final NumberPickerPressRunnable pressRunnable;
    private final NumberPickerSelectionRunnable selectionRunnable;
    private final NumberPickerResetRunnable softInputRunnable;
    private NumberPickerAutoScrollRunnable autoScrollRunnable;
    private NumberPickerAccessibilityProvider accessibilityProvider;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private final int maximumFlingVelocity;
    private int elementWidth;
    /**
     * MIN_VALUE until the first layout, then 0; it is the rest position that drags and snaps
     * return to.
     */
    private int initialScrollOffset = Integer.MIN_VALUE;
    /**
     * Horizontal shift of the drawn values in pixels; scrollBy keeps it within half an element of
     * initialScrollOffset by stepping the value.
     */
    private int currentScrollOffset;
    /**
     * Scroller x at the last frame, so computeScroll can pass on only the change since then.
     */
    private int previousScrollerX;
    private float downX;
    private float lastMoveX;
    private boolean dragging;

    public NumberPickerHorizontal(Context context) {
        this(context, null);
    }

    public NumberPickerHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default; the values and dividers are painted there, so
        // drawing must be enabled.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // Flings are capped at an eighth of the system maximum, so one fling runs through fewer
        // values.
        maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity() / 8;
        selectionDividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());

        inputText = new EditText(context);
        inputText.setGravity(Gravity.CENTER);
        inputText.setBackground(null);
        inputText.setSingleLine(true);
        inputText.setTextColor(Color.WHITE);
        inputText.setFilters(new InputFilter[]{new NumberPickerKeyListener(this)});
        inputText.setRawInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        inputText.setOnFocusChangeListener(new NumberPickerFocusListener(this));
        // The centre value is drawn on the canvas; the field only shows while typing.
        inputText.setVisibility(INVISIBLE);
        addView(inputText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.WHITE);
        // The canvas text copies the field's size so the centre value keeps its size when the
        // field appears.
        textPaint.setTextSize(inputText.getTextSize());
        dividerPaint.setColor(getResources().getColor(com.zenrinor.launcher.R.color.pref_grid_color));

        flingScroller = new Scroller(context, null, true);
        snapScroller = new Scroller(context);
        pressRunnable = new NumberPickerPressRunnable(this);
        selectionRunnable = new NumberPickerSelectionRunnable(this);
        softInputRunnable = new NumberPickerResetRunnable(this);
        updateInputTextView();
    }

    public void setOnValueChangedListener(NumberPickerScrollListener listener) {
        this.onValueChangedListener = listener;
    }

    public int getValue() {
        return value;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public boolean getWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        // Ranges narrower than the wheel (max - min below 3) never wrap, as in
        // setWrapSelectorWheel.
        if (maxValue - minValue < SELECTOR_WHEEL_ITEM_COUNT) {
            wrapSelectorWheel = false;
        }
        // The value is pulled up into the new range before the slots and text are refreshed from
        // it.
        if (value < minValue) {
            value = minValue;
        }
        initializeSelectorWheelIndices();
        updateInputTextView();
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (maxValue - minValue < SELECTOR_WHEEL_ITEM_COUNT) {
            wrapSelectorWheel = false;
        }
        // The value is pulled down into the new range before the slots and text are refreshed from
        // it.
        if (value > maxValue) {
            value = maxValue;
        }
        initializeSelectorWheelIndices();
        updateInputTextView();
        invalidate();
    }

    /**
     * Sets the value without telling the listener, like the framework picker.
     */
    public void setValue(int value) {
        setValueInternal(value, false);
    }

    /**
     * Wrapping only takes effect when the range holds more values than the wheel shows.
     */
    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel && (maxValue - minValue >= SELECTOR_WHEEL_ITEM_COUNT);
        initializeSelectorWheelIndices();
        invalidate();
    }

    /**
     * Steps the picker one value forward or back, as a tap on either side does.
     */
    static void changeValueByOne(NumberPickerHorizontal picker, boolean increment) {
        // Hiding the field lets onDraw paint the centre value again.
        picker.inputText.setVisibility(INVISIBLE);
        picker.setValueInternal(increment ? picker.value + 1 : picker.value - 1, true);
    }

    /**
     * Reads the typed text back into the value once the field loses focus.
     */
    static void validateInputTextView(NumberPickerHorizontal picker, View view) {
        String text = String.valueOf(((EditText) view).getText());
        // Empty text keeps the old value and only restores its text in the field.
        if (text.isEmpty()) {
            picker.updateInputTextView();
        } else {
            picker.setValueInternal(getSelectedPos(picker, text), true);
        }
    }

    /**
     * Value for a typed text: the matching displayed label, else the number. Text that is
     * neither gives minValue.
     */
    static int getSelectedPos(NumberPickerHorizontal picker, String text) {
        if (picker.displayedValues == null) {
            try {
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                return picker.minValue;
            }
        }
        // Matching is a case-insensitive prefix and the first label wins: with labels
        // {"Four","Five"} and minValue 4, typing "f" gives 4. Text matching no label falls back to
        // a number.
        for (int i = 0; i < picker.displayedValues.length; i++) {
            if (picker.displayedValues[i].toLowerCase().startsWith(text.toLowerCase())) {
                return picker.minValue + i;
            }
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return picker.minValue;
        }
    }

    void postSetSelection(int selectionStart, int selectionEnd) {
        // Any pending selection is dropped first, so only the last requested range is applied.
        removeCallbacks(selectionRunnable);
        selectionRunnable.selectionStart = selectionStart;
        selectionRunnable.selectionEnd = selectionEnd;
        post(selectionRunnable);
    }

    void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputText.setVisibility(VISIBLE);
        inputText.requestFocus();
        if (imm != null) {
            imm.showSoftInput(inputText, 0);
        }
    }

    /**
     * Maps an index outside min..max back into range by its overshoot: with min 1 and max 10, 11
     * becomes 1, 12 becomes 2 and 0 becomes 10. This class calls it only while wrapping is on,
     * which it enables only with max - min of at least 3, so the divisor is not zero there.
     */
    int getWrappedSelectorIndex(int selectorIndex) {
        if (selectorIndex > maxValue) {
            return minValue + (selectorIndex - maxValue) % (maxValue - minValue) - 1;
        } else if (selectorIndex < minValue) {
            return maxValue - (minValue - selectorIndex) % (maxValue - minValue) + 1;
        }
        return selectorIndex;
    }

    String formatNumber(int number) {
        return String.valueOf(number);
    }

    private String textFor(int index) {
        // Indices outside the range, as in a non-wrapping wheel at either end, give empty text,
        // leaving that slot blank.
        if (index < minValue || index > maxValue) {
            return "";
        }
        return displayedValues == null ? formatNumber(index) : displayedValues[index - minValue];
    }

    /**
     * Clamps or wraps the new value. The listener hears only real changes made by the user.
     */
    private void setValueInternal(int newValue, boolean notify) {
        // Equal values return before clamping, so nothing is redrawn or reported.
        if (value == newValue) {
            return;
        }
        // Wrapping carries an overshoot to the other end; otherwise the value stops at minValue or
        // maxValue.
        newValue = wrapSelectorWheel ? getWrappedSelectorIndex(newValue) : Math.max(Math.min(newValue, maxValue), minValue);
        int oldValue = value;
        value = newValue;
        initializeSelectorWheelIndices();
        updateInputTextView();
        // setValue passes notify false, so only taps, drags, flings and typed text reach the
        // listener.
        if (notify && oldValue != newValue && onValueChangedListener != null) {
            onValueChangedListener.onScroll(this, oldValue, newValue);
        }
        invalidate();
    }

    private void initializeSelectorWheelIndices() {
        for (int i = 0; i < SELECTOR_WHEEL_ITEM_COUNT; i++) {
            // Slot i holds value + i - 1: for value 5 that is 4, 5, 6.
            int index = value + (i - SELECTOR_MIDDLE_ITEM_INDEX);
            selectorIndices[i] = wrapSelectorWheel ? getWrappedSelectorIndex(index) : index;
        }
    }

    private void updateInputTextView() {
        inputText.setText(textFor(value));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        // Example: a width of 300 gives 100 px per slot; with a 4 px divider the left divider
        // spans 98 to 102 and the right one 198 to 202, each straddling a slot boundary.
        elementWidth = width / SELECTOR_WHEEL_ITEM_COUNT;
        // The rest position is 0; a changed size also drops any partial scroll so the values line
        // up with the new slots.
        initialScrollOffset = 0;
        if (changed) {
            currentScrollOffset = 0;
        }
        topSelectionDividerTop = elementWidth - selectionDividerHeight / 2;
        bottomSelectionDividerBottom = 2 * elementWidth + selectionDividerHeight / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Baseline that centres the text vertically: ascent is negative, so subtracting the mean
        // of descent and ascent puts the baseline below mid-height.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Starts at the centre of the left slot, shifted by the scroll offset; each further slot
        // is one element to the right.
        float x = elementWidth / 2f + currentScrollOffset;
        for (int i = 0; i < SELECTOR_WHEEL_ITEM_COUNT; i++) {
            // The field draws the centre value itself while it is being edited.
            if (i != SELECTOR_MIDDLE_ITEM_INDEX || inputText.getVisibility() != VISIBLE) {
                textPaint.setAlpha(i == SELECTOR_MIDDLE_ITEM_INDEX ? 255 : 110);
                canvas.drawText(textFor(selectorIndices[i]), x, y, textPaint);
            }
            x += elementWidth;
        }
        canvas.drawRect(topSelectionDividerTop, 0, topSelectionDividerTop + selectionDividerHeight,
                getHeight(), dividerPaint);
        canvas.drawRect(bottomSelectionDividerBottom - selectionDividerHeight, 0,
                bottomSelectionDividerBottom, getHeight(), dividerPaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taking every down event from the child field routes the whole gesture to onTouchEvent,
        // so the field itself gets no touches.
        return isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps an enclosing scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = lastMoveX = event.getX();
                dragging = false;
                ignoreMoveEvents = false;
                // A new touch stops any fling or snap in progress, freezing the values where they
                // are.
                flingScroller.forceFinished(true);
                snapScroller.forceFinished(true);
                // Each side posts a press check and, after the long-press timeout, repeated steps
                // in its direction; the middle opens the keyboard after the long-press timeout
                // instead.
                if (downX < topSelectionDividerTop) {
                    pressRunnable.postTapCheck(BUTTON_DECREMENT);
                    postAutoScroll(false);
                } else if (downX > bottomSelectionDividerBottom) {
                    pressRunnable.postTapCheck(BUTTON_INCREMENT);
                    postAutoScroll(true);
                } else {
                    postDelayed(softInputRunnable, ViewConfiguration.getLongPressTimeout());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (ignoreMoveEvents) {
                    break;
                }
                float x = event.getX();
                // Movement past touch slop turns the touch into a drag and cancels the pending
                // press, auto-step and keyboard actions.
                if (!dragging && Math.abs(x - downX) > touchSlop) {
                    dragging = true;
                    cancelPendingActions();
                }
                if (dragging) {
                    // Only the change since the last move event is applied, since scrollBy adds
                    // into currentScrollOffset.
                    scrollBy((int) (x - lastMoveX), 0);
                    invalidate();
                }
                lastMoveX = x;
                break;
            case MotionEvent.ACTION_UP:
                // Measured before cancelling: a press held past the long-press timeout has been
                // auto-stepping, so it must not add a tap step.
                boolean longPressed = autoScrollRunnable != null && event.getEventTime() - event.getDownTime()
                        >= ViewConfiguration.getLongPressTimeout();
                cancelPendingActions();
                // Velocity in pixels per second, capped at maximumFlingVelocity.
                velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
                int velocity = (int) velocityTracker.getXVelocity();
                if (dragging && Math.abs(velocity) > minimumFlingVelocity) {
                    previousScrollerX = 0;
                    // The fling starts at 0 with no bounds; computeScroll feeds its movement to
                    // scrollBy, whose end checks stop a non-wrapping wheel.
                    flingScroller.fling(0, 0, velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    invalidate();
                } else if (dragging) {
                    snapToCentre();
                } else if (!ignoreMoveEvents && !longPressed) {
                    if (downX < topSelectionDividerTop) {
                        changeValueByOne(this, false);
                        pressRunnable.postPressCheck(BUTTON_DECREMENT);
                    } else if (downX > bottomSelectionDividerBottom) {
                        changeValueByOne(this, true);
                        pressRunnable.postPressCheck(BUTTON_INCREMENT);
                    }
                }
                // The tracker is released after an up and obtained anew on the next event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelPendingActions();
                // A cancelled gesture still snaps back so the values are not left between slots.
                snapToCentre();
                break;
        }
        return true;
    }

    /**
     * A long press on either side keeps stepping until the finger lifts.
     */
    private void postAutoScroll(boolean increment) {
        // Created once and reused; an earlier pending post is removed so only one auto-step is
        // queued.
        if (autoScrollRunnable == null) {
            autoScrollRunnable = new NumberPickerAutoScrollRunnable(this);
        } else {
            removeCallbacks(autoScrollRunnable);
        }
        autoScrollRunnable.setDirection(increment);
        postDelayed(autoScrollRunnable, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Stops everything a down event may have queued: auto-step, keyboard and press feedback.
     */
    private void cancelPendingActions() {
        if (autoScrollRunnable != null) {
            removeCallbacks(autoScrollRunnable);
        }
        removeCallbacks(softInputRunnable);
        pressRunnable.cancelPress();
    }

    /**
     * Moves the drawn values by dx. Every time they pass half an element the value steps, so a
     * drag to the left shows higher values.
     */
    @Override
    public void scrollBy(int dx, int dy) {
        // Before the first layout there are no slots to scroll through.
        if (elementWidth == 0) {
            return;
        }
        // A non-wrapping wheel at its end refuses movement past it and rests at the initial
        // offset.
        if (!wrapSelectorWheel && ((dx > 0 && value <= minValue) || (dx < 0 && value >= maxValue))) {
            currentScrollOffset = initialScrollOffset;
            return;
        }
        currentScrollOffset += dx;
        // Example with elementWidth 100: an offset of 60 becomes -40 and the value drops by one,
        // so the old left value now sits in the centre. Each loop pass handles one element, so a
        // large dx steps several values.
        while (currentScrollOffset - initialScrollOffset > elementWidth / 2) {
            currentScrollOffset -= elementWidth;
            setValueInternal(value - 1, true);
            // Reaching an end discards the leftover offset so a non-wrapping wheel cannot drift
            // past it.
            if (!wrapSelectorWheel && value <= minValue) {
                currentScrollOffset = initialScrollOffset;
            }
        }
        while (currentScrollOffset - initialScrollOffset < -elementWidth / 2) {
            currentScrollOffset += elementWidth;
            setValueInternal(value + 1, true);
            if (!wrapSelectorWheel && value >= maxValue) {
                currentScrollOffset = initialScrollOffset;
            }
        }
    }

    private void snapToCentre() {
        // Animates whatever offset remains back to rest over SNAP_DURATION_MILLIS.
        int distance = initialScrollOffset - currentScrollOffset;
        if (distance != 0) {
            // Reset so computeScroll measures deltas from the new scroller's start at 0.
            previousScrollerX = 0;
            snapScroller.startScroll(0, 0, distance, 0, SNAP_DURATION_MILLIS);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // A running fling takes precedence; the snap only runs once the fling has ended.
        Scroller scroller = !flingScroller.isFinished() ? flingScroller : snapScroller;
        if (scroller.isFinished()) {
            return;
        }
        scroller.computeScrollOffset();
        int currentX = scroller.getCurrX();
        // Scrollers report absolute positions; only the change since the last frame is applied.
        scrollBy(currentX - previousScrollerX, 0);
        previousScrollerX = currentX;
        if (scroller.isFinished()) {
            if (scroller == flingScroller) {
                // A finished fling can stop between slots, so it hands over to a snap.
                snapToCentre();
            }
        } else {
            // Requesting another draw keeps computeScroll being called until the scroller ends.
            invalidate();
        }
    }

    @Override
    public AccessibilityNodeProvider getAccessibilityNodeProvider() {
        if (accessibilityProvider == null) {
            accessibilityProvider = new NumberPickerAccessibilityProvider(this);
        }
        return accessibilityProvider;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the posted runnables so none of them runs after the view leaves the window.
        cancelPendingActions();
        removeCallbacks(selectionRunnable);
    }
}
