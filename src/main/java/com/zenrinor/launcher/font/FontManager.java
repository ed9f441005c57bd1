/*
 * Process-wide holder of the known font list, backed by a JSON file named local_font.json that is
 * read at construction and rewritten by saveFonts. startScan runs a FontScanTask on a new thread;
 * that task adds found fonts straight into this manager's list and name map and then calls
 * persistFonts. Every save first drops entries whose files no longer exist. getFonts hands out a
 * copy of the list and rereads the file first when the dirty flag is set.
 */
package com.zenrinor.launcher.font;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenrinor.launcher.util.FileUtils;
import com.zenrinor.launcher.util.FontLoader;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description The Font manager for manage fonts
 */

public class FontManager {

    /**
     * Lazily created single instance, built from the application context by getInstance.
     */
    private static FontManager instance;
    /**
     * Shared with FontScanTask, which inserts new fonts at the front and locks on this list
     * object.
     */
    List<FontDialogFragment> fonts;
    /**
     * Maps display names to fonts and is used to skip a scanned font whose name is already known;
     * saveFonts only ever adds to it.
     */
    HashMap<String, FontDialogFragment> fontsByName = new HashMap<String, FontDialogFragment>();
    /**
     * Set by startScan and cleared by the scan task when it finishes or stops on cancel, so a
     * second start is ignored while a scan is running.
     */
    boolean scanning = false;
    /**
     * When true, the next getFonts rereads the JSON file instead of returning the cached list.
     */
    private boolean dirty = false;

    private FontScanTask scanTask;
    private Context context;

    final static String TAG = FontLoader.class.getSimpleName();

    private FontManager(Context context) {
        this.context = context;
        // Reads the stored list (pruned of missing files) before the instance is handed out.
        loadFonts();
    }

    public static FontManager getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding a reference to the caller's
            // activity.
            instance = new FontManager(context.getApplicationContext());
        }
        return instance;
    }

    private void loadFonts() {
        fonts = readFonts();
    }

    /** Stop scan local fonts */
    public void cancelScan() {
        // Only sets the task's cancel flag; the scan thread notices it between files.
        if (scanTask != null) {
            scanTask.cancel();
        }
    }

    /**
     * Start scan local fonts
     *
     * @param scanListener The scan listener
     */
    public void startScan(ScanListener scanListener) {
        if (!scanning) {
            scanning = true;
            // The listener receives onFontFound for each parsed font and onScanComplete at the
            // end, both on the scan thread.
            scanTask = new FontScanTask(this, scanListener);
            new Thread(scanTask).start();
        }
    }

    /**
     * Select the font by font path
     *
     * @param value Font path
     */
    public void selectFont(String value) {
        // A null or empty path changes nothing and saves nothing.
        if (!TextUtils.isEmpty(value)) {
            boolean in = false;
            // Path equality selects the matching entry and clears the flag on all others; more
            // than one entry with the same path would all be selected.
            for (FontDialogFragment font : fonts) {
                if (font.path.equals(value)) {
                    font.selected = true;
                    in = true;
                } else {
                    font.selected = false;
                }
            }

            // A path that isn't in the list yet is parsed from disk and added at the front already
            // selected; if the file is missing, no font stays selected.
            if (!in) {
                File file = new File(value);
                if (file.exists()) {
                    FontFileParser fileReader = new FontFileParser();
                    try {
                        fileReader.loadFile(file.getAbsolutePath());
                        FontDialogFragment model = new FontDialogFragment();
                        // Falls back to the file name when the font file yields no preferred name.
                        model.name = fileReader.getPreferredName() == null ? file.getName() : fileReader.getPreferredName();
                        model.path = file.getPath();
                        model.selected = true;
                        fonts.add(0, model);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Saving also drops entries whose files are gone and records new names in the name
            // map.
            saveFonts(fonts);
        }
    }

    /**
     * Save fonts
     *
     * @param fonts The font list
     */
    public void saveFonts(List<FontDialogFragment> fonts) {
        // A null or empty list returns before writing, so it never overwrites the stored JSON.
        if (fonts == null || fonts.size() == 0) {
            return;
        }
        Gson gson = new Gson();
        // Walks backward so a removal doesn't shift entries that are still unvisited; for example,
        // [a, b(missing), c] becomes [a, c].
        for (int i = fonts.size() - 1; i >= 0; i--) {
            FontDialogFragment fontDialogFragment = fonts.get(i);
            File file = new File(fontDialogFragment.path);
            if (!file.exists()) {
                fonts.remove(i);
            }
        }
        // Registers only names not already present, so the first font seen under a name stays
        // mapped.
        for (FontDialogFragment model : fonts) {
            if (fontsByName.get(model.name) == null) {
                fontsByName.put(model.name, model);
            }
        }
        String jsonStr = gson.toJson(fonts);
        FileUtils.writeFile(context, "local_font.json", jsonStr);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Get font lsit */
    public List<FontDialogFragment> getFonts() {
        if (dirty) {
            fonts = readFonts();
            dirty = false;
        }
        // A new list each call, so callers can clear or reorder it without touching the manager's
        // list; the font objects inside are shared.
        return new ArrayList<FontDialogFragment>(fonts);
    }

    /**
     * Get font file from the file , which name is local_font.json
     *
     * @return The font list
     */
    public List<FontDialogFragment> readFonts() {
        String localFontJson = FileUtils.readFile(context, "local_font.json");
        Gson gson = new Gson();
        List<FontDialogFragment> fonts = new ArrayList<FontDialogFragment>();
        // An empty or unreadable file leaves an empty list, and a parse error is logged and also
        // leaves the list empty.
        if (!TextUtils.isEmpty(localFontJson)) {
            try {
                fonts = gson.fromJson(localFontJson, new FontListType(this).getType());
            } catch (Exception ex) {
                Log.e(TAG, "parse font json Error: " + ex.getMessage());
            }
        }
        // Writes the parsed list back, which prunes fonts whose files were deleted since the last
        // save.
        saveFonts(fonts);
        return fonts;
    }

    /** Save the fonts */
    public void persistFonts() {
        saveFonts(fonts);
    }
}
