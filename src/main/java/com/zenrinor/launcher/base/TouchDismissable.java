/*
 * Declares a touch handler that returns a boolean and a dismissView callback.
 */
package com.zenrinor.launcher.base;

import android.view.MotionEvent;

public interface TouchDismissable {
    boolean handleTouchEvent(MotionEvent ev);

    void dismissView();
}
