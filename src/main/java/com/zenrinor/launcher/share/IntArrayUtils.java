/*
 * Reports whether an int array is non-empty and holds only zeros: {0, 0} gives true, while {} and
 * {0, 3} give false.
 */
package com.zenrinor.launcher.share;

public abstract class IntArrayUtils {

    public static boolean isAllZero(int[] a) {
        if (a.length < 1)
            return false;

        for (int i: a) {
            if (i != 0)
                return false;
        }

        return true;
    }
}
