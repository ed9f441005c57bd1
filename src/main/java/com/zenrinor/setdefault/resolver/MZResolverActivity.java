package com.zenrinor.setdefault.resolver;

/**
 * The chooser of devices that have the MZ resolver.
 */
public class MZResolverActivity extends StdResolverActivity {
}
