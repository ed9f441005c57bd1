package com.zenrinor.launcher.font;

/**
 * Plain holder of a name and three ints. The name starts null and the ints start at 0.
 */
class TableDirectoryEntry {
    String name;
    int first;
    int second;
    int third;
}
