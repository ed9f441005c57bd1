/*
 * Two folder grid sizes with their numeric values: the default of 3 and the alternative of 2.
 */
package com.zenrinor.launcher.preference;

public enum FolderGridSize {
    FolderDefault(3), FolderNewValue(2);
    private int value = 0;
    private FolderGridSize(int value) {
        this.value = value;
    }
    public int getValue()
    {
        return value;
    }
}
