package com.zenrinor.launcher.font;

/**
 * Head of the name table: format, record count and the offset of the string storage.
 */
class NameTableHeader {
    int format;
    int count;
    int stringOffset;
}
