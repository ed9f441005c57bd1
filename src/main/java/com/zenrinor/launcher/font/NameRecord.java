/*
 * Mutable holder for one name-table record; parseNameTable reuses a single instance for every
 * record.
 */
package com.zenrinor.launcher.font;

class NameRecord {

    int platformId;
    int encodingId;
    int languageId;
    int nameId;
    int length;
    int offset;
}
