package com.zenrinor.launcher.font;

/**
 * One 16-byte table directory entry: tag, checksum, offset and length.
 */
class TableDirectoryEntry {
    String tag;
    int checksum;
    int offset;
    int length;
}
