/*
 * Drawing hooks that IndicatorController calls to put each dot fully or partly into its selected
 * or unselected look.
 */
package com.zenrinor.launcher.share.ShareIndicator;

public interface IndicatorCallback {
    void setDotSelected(int position, int count);

    /**
     * fraction runs from 0 to 1 for how far the animation has progressed. stable is passed as the
     * scroll direction or as a settled flag.
     */
    void animateDotSelected(int position, int count, float fraction, boolean stable);

    void setDotUnselected(int position, int count);

    void animateDotUnselected(int position, int count, float fraction, boolean stable);
}
