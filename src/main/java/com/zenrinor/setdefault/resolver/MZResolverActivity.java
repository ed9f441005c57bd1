package com.zenrinor.setdefault.resolver;

import android.os.Bundle;

import com.android.internal.app.MzResolverActivity;

/**
 * The chooser of devices that have the Meizu (Flyme) resolver, opened on the home intent.
 */
public class MZResolverActivity extends MzResolverActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StdResolverActivity.asHomeChooser(this);
        super.onCreate(savedInstanceState);
        StdResolverActivity.guide(this);
    }
}
