/*
 * Callback fired once, with the view, when its shimmer first starts.
 */
package com.zenrinor.launcher.classify;

import android.view.View;

public interface ShimmerListener {
    public void onShimmerStart(View last);
}
