package com.android.internal.app;

/**
 * Stand-in for LG's chooser ResolverActivityEx, a device class that only that maker's phones have: here the
 * platform's chooser (ResolverActivity) under that name, so that the set-default flow opens the
 * chooser it finds on such a device.
 */
public class ResolverActivityEx extends ResolverActivity {
}
