package com.amigo.internal.app;

import com.android.internal.app.ResolverActivity;

/**
 * Stand-in for Gionee's chooser AmigoResolverActivity, a device class that only that maker's phones have: here the
 * platform's chooser (ResolverActivity) under that name, so that the set-default flow opens the
 * chooser it finds on such a device.
 */
public class AmigoResolverActivity extends ResolverActivity {
}
