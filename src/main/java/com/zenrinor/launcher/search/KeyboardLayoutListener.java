/*
 * Infers from each global layout pass whether the soft keyboard is open and stores the answer in
 * the page's searchShown flag.
 */
package com.zenrinor.launcher.search;

import android.graphics.Rect;
import android.util.Log;
import android.view.ViewTreeObserver;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final SearchPage page;

    KeyboardLayoutListener(SearchPage page) {
        this.page = page;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        page.contentLayout.getWindowVisibleDisplayFrame(r);
        int screenHeight = page.contentLayout.getRootView().getHeight();
        int heightDifference = screenHeight - (r.bottom - r.top);
        // The keyboard counts as shown when the hidden strip is over a third of the root height;
        // e.g. root 1920 and visible 1000 give 920 > 640, so true.
        page.searchShown = heightDifference > screenHeight / 3;
        Log.d("SearchPage", "onGlobalLayout: keyboard status --->" + page.searchShown);
    }
}
