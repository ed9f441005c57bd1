/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.zenrinor.launcher.classify;

class ClassifyPlaceholder {
}
