/*
 * Reads a font file's name table and keeps its strings by name id, so a display name can be picked
 * for the font. loadFile clears earlier results, opens the file read-only and passes it to
 * parseNameTable. parseNameTable finds the table directory entry tagged name and copies every name
 * record into the map. getPreferredName then prefers id 4 over id 1, and returns null if neither
 * was read, which includes a file whose header was rejected.
 */
package com.zenrinor.launcher.font;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class FontFileParser {

    /**
     * Name id of the family name; getPreferredName falls back to it when no full name was read.
     */
    public static int familyNameId = 1;
    public static int fullNameId = 4;

    private Map<Integer, String> names = new HashMap<Integer, String>();

    private void parseNameTable(RandomAccessFile f) throws IOException {
        boolean found = true;
        short scalerType = f.readShort();
        short version = f.readShort();
        short numTables = f.readShort();

        // The header must read 1 then 0, which is 0x00010000 split into two shorts; any other file
        // leaves names empty.
        if (scalerType != 1 || version != 0) {
            return;
        }

        // Skips the rest of the 12-byte offset table so that reading starts at the first 16-byte
        // directory entry.
        f.seek(12);
        byte[] buffer = new byte[4];
        TableDirectoryEntry table = new TableDirectoryEntry();
        int tableIndex;
        // Each entry is tag, checksum, offset and length; on a match the loop breaks, leaving
        // table holding the name entry.
        for (tableIndex = 0; tableIndex < numTables; tableIndex++) {
            f.read(buffer);
            table.tag = new String(buffer);
            table.checksum = f.readInt();
            table.offset = f.readInt();
            table.length = f.readInt();
            if ("name".equalsIgnoreCase(table.tag)) {
                break;
            }
            if (table.tag == null) {
                found = false;
                break;
            } else if (table.tag.length() == 0) {
                found = false;
                break;
            }
        }
        // No "name" table among the directory entries
        if (tableIndex >= numTables) {
            found = false;
        }
        if (!found)
            return;

        f.seek(table.offset);
        NameTableHeader nameTable = new NameTableHeader();
        nameTable.format = f.readShort();
        nameTable.count = f.readShort();
        nameTable.stringOffset = f.readShort();

        NameRecord record = new NameRecord();
        for (int i = 0; i < nameTable.count; i++) {
            record.platformId = f.readShort();
            record.encodingId = f.readShort();
            record.languageId = f.readShort();
            record.nameId = f.readShort();
            record.length = f.readShort();
            record.offset = f.readShort();

            // Remembers where the next 12-byte record starts, because reading the string moves the
            // file pointer.
            long pos = f.getFilePointer();
            byte[] name = new byte[record.length];
            // Strings sit at table offset plus record offset plus string storage offset; for
            // example, 400 + 10 + 60 reads from byte 470.
            f.seek(table.offset + record.offset + nameTable.stringOffset);
            f.read(name);
            // Every record is decoded as UTF-16, whatever its platform and encoding ids; Java
            // reads it big-endian unless a byte order mark says otherwise.
            String value = new String(name, Charset.forName("utf-16"));
            // A later record with the same name id, such as another language, replaces the earlier
            // value.
            names.put(record.nameId, value);
            f.seek(pos);
        }
    }

    public String getPreferredName() {
        if (names.containsKey(fullNameId))
            return names.get(fullNameId);
        else if (names.containsKey(familyNameId))
            return names.get(familyNameId);
        else
            return null;
    }

    public void loadFile(String fileName) throws IOException {
        names.clear();
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(fileName, "r");
            parseNameTable(f);
        } finally {
            try {
                // If opening failed, f is still null; the exception that close then throws is
                // swallowed, so the original IOException propagates.
                f.close();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public String toString() {
        return names.toString();
    }

}
