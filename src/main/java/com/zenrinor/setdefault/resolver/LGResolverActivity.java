package com.zenrinor.setdefault.resolver;

/**
 * The chooser of devices that have the LG resolver.
 */
public class LGResolverActivity extends StdResolverActivity {
}
