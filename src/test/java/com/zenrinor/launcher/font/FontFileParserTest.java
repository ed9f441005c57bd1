/*
 * Builds minimal TrueType files in memory, writes them to a temporary folder and checks which name
 * FontFileParser reports. font lays out an offset table with one table record, followed by a
 * format-0 name table whose records all use Windows, Unicode BMP, US English. The tests require
 * the full name (id 4) to win over the family name (id 1), the family name to serve as fallback,
 * and a file with no table tagged name to give null.
 */
package com.zenrinor.launcher.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FontFileParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A TrueType file holding only a name table with the given (nameId, text) records. */
    static byte[] font(String tag, Object... records) throws IOException {
        // Records come as (nameId, text) pairs, so count is half the arguments; an odd trailing
        // argument is ignored.
        int count = records.length / 2;
        ByteArrayOutputStream strings = new ByteArrayOutputStream();
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        DataOutputStream t = new DataOutputStream(table);
        t.writeShort(0);
        t.writeShort(count);
        // String storage starts after the 6-byte header and 12 bytes per record; with two records
        // that is 6 + 24 = 30.
        t.writeShort(6 + 12 * count);
        for (int i = 0; i < count; i++) {
            byte[] text = ((String) records[2 * i + 1]).getBytes(StandardCharsets.UTF_16BE);
            // Platform 3, encoding 1 and language 0x409 are the Windows, Unicode BMP and US
            // English codes, which match the UTF-16BE text.
            t.writeShort(3);
            t.writeShort(1);
            t.writeShort(0x409);
            t.writeShort((Integer) records[2 * i]);
            t.writeShort(text.length);
            // Each string's offset is the storage size before it is appended. "Stub Sans" is 9
            // chars, or 18 bytes, so the next string starts at 18.
            t.writeShort(strings.size());
            strings.write(text);
        }
        t.write(strings.toByteArray());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream o = new DataOutputStream(out);
        // Version 0x00010000 is written as two shorts, then one table, searchRange 16 (16 * 2^0),
        // entrySelector 0 and rangeShift 0.
        o.writeShort(1);
        o.writeShort(0);
        o.writeShort(1);
        o.writeShort(16);
        o.writeShort(0);
        o.writeShort(0);
        // The tag must be exactly four ASCII characters; otherwise the record is no longer 16
        // bytes and the fixed offset below is wrong.
        o.write(tag.getBytes(StandardCharsets.US_ASCII));
        o.writeInt(0);
        // Offset 28 = the 12-byte offset table + one 16-byte table record; the checksum before it
        // is left 0.
        o.writeInt(28);
        o.writeInt(table.size());
        o.write(table.toByteArray());
        return out.toByteArray();
    }

    /**
     * Returns the file so the call can be nested; FontScanTest reuses it together with font.
     */
    static File write(File file, byte[] bytes) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private String preferredName(byte[] bytes) throws IOException {
        FontFileParser parser = new FontFileParser();
        parser.loadFile(write(folder.newFile(), bytes).getPath());
        return parser.getPreferredName();
    }

    @Test
    public void readsTheFullNameFromTheNameTable() throws IOException {
        assertEquals("Stub Sans Bold", preferredName(font("name", 1, "Stub Sans", 4, "Stub Sans Bold")));
    }

    @Test
    public void fallsBackToTheFamilyName() throws IOException {
        assertEquals("Stub Serif", preferredName(font("name", 1, "Stub Serif")));
    }

    @Test
    public void fileWithoutNameTableHasNoName() throws IOException {
        assertNull(preferredName(font("cmap", 4, "Hidden")));
    }
}
