package com.zenrinor.setdefault.resolver;

/**
 * The chooser of devices that have the Ginee resolver.
 */
public class GineeResolverActivity extends StdResolverActivity {
}
