package com.zenrinor.setdefault.resolver;

import android.os.Bundle;

import com.android.internal.app.ResolverActivityEx;

/**
 * The chooser of devices that have the LG resolver, opened on the home intent.
 */
public class LGResolverActivity extends ResolverActivityEx {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StdResolverActivity.asHomeChooser(this);
        super.onCreate(savedInstanceState);
        StdResolverActivity.guide(this);
    }
}
