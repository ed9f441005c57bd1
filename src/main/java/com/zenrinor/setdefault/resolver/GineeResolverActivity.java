package com.zenrinor.setdefault.resolver;

import android.os.Bundle;

import com.amigo.internal.app.AmigoResolverActivity;

/**
 * The chooser of devices that have the Gionee (Amigo) resolver, opened on the home intent.
 */
public class GineeResolverActivity extends AmigoResolverActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StdResolverActivity.asHomeChooser(this);
        super.onCreate(savedInstanceState);
        StdResolverActivity.guide(this);
    }
}
