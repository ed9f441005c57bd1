/*
 * Exposes the horizontal number picker to accessibility services as one host node with three
 * virtual children: the two step buttons and the input text. Node requests, actions and text
 * searches are switched on the virtual view id and routed to per-child helpers. Button nodes and
 * button events carry the text of the neighbouring value from getNextText or getPreviousText. The
 * only mutable state is accessibilityFocusedId, which focus actions set or clear and every node
 * builder reads to offer either the focus action or the clear-focus action. Actions that step the
 * value go through NumberPickerHorizontal.changeValueByOne.
 */
package com.zenrinor.launcher.preference;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

// Virtual view ids: 1 is the increment button, 2 the input text, 3 the decrement button.
class NumberPickerAccessibilityProvider extends AccessibilityNodeProvider {

    final NumberPickerHorizontal owner;
    // Id of the virtual view holding accessibility focus, Integer.MIN_VALUE when none does.
    private int accessibilityFocusedId = Integer.MIN_VALUE;

    // Temporary rectangle to minimize object creation.
    private final Rect tmpRect = new Rect();

    /**
     * Receives the owner's screen position from getLocationOnScreen, with x at index 0 and y at
     * index 1, and is reused by every node builder.
     */
    private final int[] tmpLocation = new int[2];

    NumberPickerAccessibilityProvider(NumberPickerHorizontal numberPickerHorizontal) {
        owner = numberPickerHorizontal;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // Bounds are in the owner's coordinates, shifted by its scroll. The input text lies
        // between the lower edge of the top divider and the upper edge of the bottom divider. The
        // increment button runs from that upper edge to the bottom, and the decrement button runs
        // from the top to the top divider's lower edge.
        switch (virtualViewId) {
            case HOST_VIEW_ID:
                return createAccessibilityNodeInfoForNumberPicker(owner.getScrollX(), owner.getScrollY(),
                        owner.getScrollX() + (owner.getRight() - owner.getLeft()),
                        owner.getScrollY() + (owner.getBottom() - owner.getTop()));

            case 2:
                return createAccessibilityNodeInfoForInputText(owner.getScrollX(),
                        owner.topSelectionDividerTop + owner.selectionDividerHeight,
                        owner.getScrollX() + (owner.getRight() - owner.getLeft()),
                        owner.bottomSelectionDividerBottom - owner.selectionDividerHeight);

            case 1:
                String nextText = getNextText();
                return createAccessibilityNodeInfoForVirtualButton(1,
                        nextText, owner.getScrollX(),
                        owner.bottomSelectionDividerBottom - owner.selectionDividerHeight,
                        owner.getScrollX() + (owner.getRight() - owner.getLeft()),
                        owner.getScrollY() + (owner.getBottom() - owner.getTop()));

            case 3:
                String previousText = getPreviousText();
                return createAccessibilityNodeInfoForVirtualButton(3,
                        previousText, owner.getScrollX(), owner.getScrollY(),
                        owner.getScrollX() + (owner.getRight() - owner.getLeft()),
                        owner.topSelectionDividerTop + owner.selectionDividerHeight);
        }

        // Any other id is left to the base provider.
        return super.createAccessibilityNodeInfo(virtualViewId);
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Each id goes to its own action handler, and the handler's result says whether the action
        // was taken.
        switch (virtualViewId) {
            case HOST_VIEW_ID: {
                return performActionForNumberPicker(virtualViewId, action, arguments);
            }
            case 2: {
                return performActionForInputText(virtualViewId, action, arguments);
            }
            case 1: {
                return performActionForVirtualIncrementButton(virtualViewId, action, arguments);
            }
            case 3: {
                return performActionForVirtualDecrementButton(virtualViewId, action, arguments);
            }
        }

        return super.performAction(virtualViewId, action, arguments);
    }

    @Override
    public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String searched,
                                                                        int virtualViewId) {
        // An empty or null query matches nothing, so an empty list is returned before any node is
        // built.
        if (TextUtils.isEmpty(searched)) {
            return Collections.emptyList();
        }
        // Matching is case-insensitive: the query is lowered once here, and each candidate text is
        // lowered in findAccessibilityNodeInfosByTextInChild.
        String searchedLowerCase = searched.toLowerCase();
        List<AccessibilityNodeInfo> result = new ArrayList<AccessibilityNodeInfo>();
        switch (virtualViewId) {
            // From the host all three children are searched, so matches are listed in the order
            // decrement button, input text, increment button.
            case HOST_VIEW_ID: {
                findAccessibilityNodeInfosByTextInChild(searchedLowerCase, 3, result);
                findAccessibilityNodeInfosByTextInChild(searchedLowerCase, 2, result);
                findAccessibilityNodeInfosByTextInChild(searchedLowerCase, 1, result);
                return result;
            }
            case 1:
            case 2:
            case 3: {
                findAccessibilityNodeInfosByTextInChild(searchedLowerCase, virtualViewId, result);
                return result;
            }
        }
        return super.findAccessibilityNodeInfosByText(searched, virtualViewId);
    }

    /**
     * Events for the input text are built from inputText itself. Button events are only sent while
     * that button can still step the value, and they carry the text of the value it would move to.
     * Ids other than 1, 2 and 3 send nothing.
     */
    public void sendVirtualEvent(int virtualViewId, int eventType) {
        switch (virtualViewId) {
            case 2:
                sendAccessibilityEvent(eventType);
                break;

            case 1:
                if (canIncrement()) {
                    sendButtonEvent(virtualViewId, eventType, getNextText());
                }
                break;

            case 3:
                if (canDecrement()) {
                    sendButtonEvent(virtualViewId, eventType, getPreviousText());
                }
                break;
        }
    }

    private boolean canIncrement() {
        // Example: with no wrapping, min 0, max 10 and value 10, this gives false; with wrapping
        // it is always true.
        return owner.getWrapSelectorWheel() || owner.getValue() < owner.getMaxValue();
    }

    private boolean canDecrement() {
        return owner.getWrapSelectorWheel() || owner.getValue() > owner.getMinValue();
    }

    /**
     * Returns the text of the value one step up, or null when that value lies past maxValue. With
     * wrapping, the value is first passed through getWrappedSelectorIndex. With displayedValues,
     * the entry is picked by its offset from minValue, so min 1 and value 3 give next 4 and index
     * 3; without them, the number goes through formatNumber.
     */
    private String getNextText() {
        int nextValue = owner.value + 1;
        if (owner.wrapSelectorWheel) {
            nextValue = owner.getWrappedSelectorIndex(nextValue);
        }
        if (nextValue <= owner.maxValue) {
            if (owner.displayedValues == null) {
                return owner.formatNumber(nextValue);
            } else {
                return owner.displayedValues[nextValue - owner.minValue];
            }
        }
        return null;
    }

    /**
     * Mirrors getNextText one step down, and gives null when the value falls below minValue.
     */
    private String getPreviousText() {
        int previousValue = owner.value - 1;
        if (owner.wrapSelectorWheel) {
            previousValue = owner.getWrappedSelectorIndex(previousValue);
        }
        if (previousValue >= owner.minValue) {
            if (owner.displayedValues == null) {
                return owner.formatNumber(previousValue);
            } else {
                return owner.displayedValues[previousValue - owner.minValue];
            }
        }
        return null;
    }

    /**
     * Adds the node for one child when that child's current text contains the lowered query. The
     * buttons use the neighbour texts, and the input text uses what inputText now shows. Ids
     * outside 1 to 3 add nothing.
     */
    private void findAccessibilityNodeInfosByTextInChild(String searchedLowerCase,
                                                         int virtualViewId, List<AccessibilityNodeInfo> outResult) {
        switch (virtualViewId) {
            case 3: {
                String text = getPreviousText();
                if (!TextUtils.isEmpty(text)
                        && text.toString().toLowerCase().contains(searchedLowerCase)) {
                    outResult.add(createAccessibilityNodeInfo(3));
                }
            } return;

            case 2: {
                CharSequence text = owner.inputText.getText();
                if (!TextUtils.isEmpty(text) &&
                        text.toString().toLowerCase().contains(searchedLowerCase)) {
                    outResult.add(createAccessibilityNodeInfo(2));
                    return;
                }
                text = owner.inputText.getText();
                if (!TextUtils.isEmpty(text) &&
                        text.toString().toLowerCase().contains(searchedLowerCase)) {
                    outResult.add(createAccessibilityNodeInfo(2));
                }
            } return;
            case 1: {
                String text = getNextText();
                if (!TextUtils.isEmpty(text)
                        && text.toString().toLowerCase().contains(searchedLowerCase)) {
                    outResult.add(createAccessibilityNodeInfo(1));
                }
            } return;
        }
    }

    private AccessibilityNodeInfo createAccessibilityNodeInfoForNumberPicker(int left, int top,
                                                                             int right, int bottom) {
        // A button child is only listed while that button can step the value, so with the value at
        // maxValue and no wrapping the increment child is left out. The input text is always
        // listed.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        info.setClassName(NumberPickerHorizontal.class.getName());
        info.setPackageName(owner.getContext().getPackageName());
        info.setSource(owner);
        if (canDecrement()) {
            info.addChild(owner, 3);
        }
        info.addChild(owner, 2);
        if (canIncrement()) {
            info.addChild(owner, 1);
        }
        info.setParent((View) owner.getParentForAccessibility());
        info.setEnabled(owner.isEnabled());
        info.setScrollable(true);

        // tmpRect is shared by every builder, and the same Rect becomes the screen bounds below,
        // so setBoundsInParent must take it before the offset changes it.
        Rect boundsInParent = tmpRect;
        boundsInParent.set(left, top, right, bottom);
        info.setBoundsInParent(boundsInParent);

        Rect boundsInScreen = boundsInParent;
        owner.getLocationOnScreen(tmpLocation);
        boundsInScreen.offset(tmpLocation[0], tmpLocation[1]);
        info.setBoundsInScreen(boundsInScreen);

        // Exactly one of the two focus actions is offered, depending on whether the host holds
        // accessibility focus.
        if (accessibilityFocusedId != HOST_VIEW_ID) {
            info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }
        if (accessibilityFocusedId == HOST_VIEW_ID) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }
        // Scroll actions use the same tests as canIncrement and canDecrement, and are only offered
        // while the picker is enabled.
        if (owner.isEnabled()) {
            if (owner.getWrapSelectorWheel() || owner.getValue() < owner.getMaxValue()) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
            }
            if (owner.getWrapSelectorWheel() || owner.getValue() > owner.getMinValue()) {
                info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
            }
        }
        return info;
    }

    private AccessibilityNodeInfo createAccessibilityNodeInfoForInputText(int left, int top,
                                                                          int right, int bottom) {
        // Starts from inputText's own node so that its text and editing state carry over, then
        // re-sources the node as virtual child 2 of the owner.
        AccessibilityNodeInfo info = owner.inputText.createAccessibilityNodeInfo();
        info.setSource(owner, 2);
        if (accessibilityFocusedId != 2) {
            info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }
        if (accessibilityFocusedId == 2) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }

        Rect boundsInParent = tmpRect;
        boundsInParent.set(left, top, right, bottom);
        info.setBoundsInParent(boundsInParent);

        Rect boundsInScreen = boundsInParent;
        owner.getLocationOnScreen(tmpLocation);
        boundsInScreen.offset(tmpLocation[0], tmpLocation[1]);
        info.setBoundsInScreen(boundsInScreen);

        return info;
    }

    private AccessibilityNodeInfo createAccessibilityNodeInfoForVirtualButton(int virtualViewId,
                                                                              String text, int left, int top, int right, int bottom) {
        // Step buttons are reported as Button nodes with the neighbour value as their text; that
        // text may be null when there is no such value.
        AccessibilityNodeInfo info = AccessibilityNodeInfo.obtain();
        info.setClassName(Button.class.getName());
        info.setPackageName(owner.getContext().getPackageName());
        info.setSource(owner, virtualViewId);
        info.setParent(owner);
        info.setText(text);
        info.setClickable(true);
        info.setLongClickable(true);
        info.setEnabled(owner.isEnabled());

        Rect boundsInParent = tmpRect;
        boundsInParent.set(left, top, right, bottom);
        info.setBoundsInParent(boundsInParent);

        Rect boundsInScreen = boundsInParent;
        owner.getLocationOnScreen(tmpLocation);
        boundsInScreen.offset(tmpLocation[0], tmpLocation[1]);
        info.setBoundsInScreen(boundsInScreen);

        if (accessibilityFocusedId != virtualViewId) {
            info.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }
        if (accessibilityFocusedId == virtualViewId) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        }
        // Click is offered only while the picker is enabled, matching the guard in the click
        // handlers.
        if (owner.isEnabled()) {
            info.addAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
        return info;
    }

    /**
     * The host only tracks accessibility focus and sends no event for it. Scroll actions repeat
     * the node's guard before stepping, and return false when the step is not allowed.
     */
    private boolean performActionForNumberPicker(int virtualViewId, int action, Bundle arguments) {
        switch (action) {
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId != virtualViewId) {
                    accessibilityFocusedId = virtualViewId;
                    return true;
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId == virtualViewId) {
                    accessibilityFocusedId = Integer.MIN_VALUE;
                    return true;
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_SCROLL_FORWARD: {
                if (!owner.isEnabled()
                        || !(owner.getWrapSelectorWheel() || owner.getValue() < owner.getMaxValue())) {
                    return false;
                }
                NumberPickerHorizontal.changeValueByOne(owner, true);
            }
            return true;

            case AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD: {
                if (!owner.isEnabled()
                        || !(owner.getWrapSelectorWheel() || owner.getValue() > owner.getMinValue())) {
                    return false;
                }
                NumberPickerHorizontal.changeValueByOne(owner, false);
            }
            return true;
        }
        // Other actions go to the base provider.
        return super.performAction(virtualViewId, action, arguments);
    }

    private boolean performActionForInputText(int virtualViewId, int action, Bundle arguments) {
        switch (action) {
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId != virtualViewId) {
                    accessibilityFocusedId = virtualViewId;
                    // The event is sent and inputText is redrawn so that the focus change is both
                    // announced and drawn.
                    sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    owner.inputText.invalidate();
                    return true;
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId == virtualViewId) {
                    accessibilityFocusedId = Integer.MIN_VALUE;
                    sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    owner.inputText.invalidate();
                    return true;
                }
            } return false;

            // A click opens the soft keyboard for typing a value.
            case AccessibilityNodeInfo.ACTION_CLICK: {
                if (owner.isEnabled()) {
                    owner.showSoftInput();
                    return true;
                }
            } return false;

            // Input focus is only requested when it is not already held, and the result of
            // requestFocus is returned.
            case AccessibilityNodeInfo.ACTION_FOCUS: {
                if (owner.isEnabled() && !owner.inputText.isFocused()) {
                    return owner.inputText.requestFocus();
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_CLEAR_FOCUS: {
                if (owner.isEnabled() && owner.inputText.isFocused()) {
                    owner.inputText.clearFocus();
                    return true;
                }
            } return false;
        }
        // Actions not handled here are passed to inputText itself.
        return owner.inputText.performAccessibilityAction(action, arguments);
    }

    /**
     * Focus changes redraw only the increment button's area of the owner, the same area that
     * NumberPickerPressRunnable redraws for its button 1.
     */
    private boolean performActionForVirtualIncrementButton(int virtualViewId, int action,
                                                           Bundle arguments) {
        switch (action) {
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId != virtualViewId) {
                    accessibilityFocusedId = virtualViewId;
                    sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    owner.invalidate(owner.bottomSelectionDividerBottom, 0,
                            owner.getRight(), owner.getBottom());
                    return true;
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId == virtualViewId) {
                    accessibilityFocusedId = Integer.MIN_VALUE;
                    sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    owner.invalidate(owner.bottomSelectionDividerBottom, 0,
                            owner.getRight(), owner.getBottom());
                    return true;
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_CLICK: {
                if (owner.isEnabled()) {
                    // increment is true here because this handler serves id 1. Each click steps
                    // the value once and then reports a click event.
                    final boolean increment = (virtualViewId == 1);
                    NumberPickerHorizontal.changeValueByOne(owner, increment);
                    sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    return true;
                }
            } return false;
        }
        // Unhandled actions are refused.
        return false;
    }

    /**
     * Counterpart for the decrement button: it redraws from the left edge to
     * topSelectionDividerTop, and a click steps down because id 3 is not 1.
     */
    private boolean performActionForVirtualDecrementButton(int virtualViewId, int action,
                                                           Bundle arguments) {
        switch (action) {
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId != virtualViewId) {
                    accessibilityFocusedId = virtualViewId;
                    sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                    owner.invalidate(0, 0,
                            owner.topSelectionDividerTop, owner.getBottom());
                    return true;
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS: {
                if (accessibilityFocusedId == virtualViewId) {
                    accessibilityFocusedId = Integer.MIN_VALUE;
                    sendVirtualEvent(virtualViewId,
                            AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                    owner.invalidate(0, 0,
                            owner.topSelectionDividerTop, owner.getBottom());
                    return true;
                }
            } return false;

            case AccessibilityNodeInfo.ACTION_CLICK: {
                if (owner.isEnabled()) {
                    boolean increment = (virtualViewId == 1);
                    NumberPickerHorizontal.changeValueByOne(owner, increment);
                    sendVirtualEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_CLICKED);
                    return true;
                }
            } return false;
        }
        return false;
    }

    /**
     * Nothing is built unless the accessibility manager is enabled. The event is filled from
     * inputText's state, then re-sourced as virtual child 2 and handed to the owner to send.
     */
    private void sendAccessibilityEvent(int eventType) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) owner.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            owner.inputText.onInitializeAccessibilityEvent(event);
            owner.inputText.onPopulateAccessibilityEvent(event);
            event.setSource(owner, 2);
            owner.requestSendAccessibilityEvent(owner, event);
        }
    }

    /**
     * Button events are assembled by hand with the Button class name and the given neighbour text.
     * Each is sourced as the virtual child given by virtualViewId and is sent only while the
     * accessibility manager is enabled.
     */
    private void sendButtonEvent(int virtualViewId, int eventType, String text) {
        AccessibilityManager accessibilityManager =
                (AccessibilityManager) owner.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
            event.setClassName(Button.class.getName());
            event.setPackageName(owner.getContext().getPackageName());
            event.getText().add(text);
            event.setEnabled(owner.isEnabled());
            event.setSource(owner, virtualViewId);
            owner.requestSendAccessibilityEvent(owner, event);
        }
    }
}
