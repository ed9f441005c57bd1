/*
 * Empty type with no fields or methods.
 */
package com.zenrinor.launcher.font;

class FontPlaceholder {
}
