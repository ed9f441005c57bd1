package com.zenrinor.launcher;

/**
 * Attribute sets of the app's custom views and preferences (declared in res/values/attrs_core.xml).
 * ShimmerView {0: highlight colour}; FixedSwitchPreference {0 summaryOn, 1 summaryOff, 2 textOn,
 * 3 textOff, 4 disableDependentsState}; colorView {0 fill colour, 1 stroke colour}.
 */
public class ShimmerAttributes {

    public static final int[] ShimmerView = R.styleable.ShimmerView;
    public static final int[] FixedSwitchPreference = R.styleable.FixedSwitchPreference;
    public static final int[] colorView = R.styleable.colorView;
}
