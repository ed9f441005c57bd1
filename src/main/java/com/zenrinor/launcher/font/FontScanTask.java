/*
 * Background font search run on its own thread: it checks the font directory and /system/fonts one
 * level deep while holding the manager's list lock, then walks everything under the root directory
 * except the font directory. Each .ttf or .TTF file is parsed for its preferred name, added to the
 * front of the manager's list if that name is new, and reported to the listener. At the end it
 * persists the list, clears the manager's scanning flag and reports completion, which happens even
 * after a cancel.
 */
package com.zenrinor.launcher.font;

import android.util.Log;

import com.zenrinor.launcher.ThemeConstants;

import java.io.File;
import java.io.IOException;

public class FontScanTask implements Runnable {
    final FontManager manager;
    /**
     * Volatile because cancel() is called from another thread while the scan loops read it.
     */
    private volatile boolean cancelled;
    private ScanListener listener;
    private FontFileParser fileReader;

    FontScanTask(FontManager manager, ScanListener listener) {
        this.manager = manager;
        // run() sets it to false before any scanning begins.
        this.cancelled = true;
        this.listener = listener;
        fileReader = new FontFileParser();
    }

    /**
     * Lists one directory without descending; on cancel it clears the manager's scanning flag and
     * stops, and scanAll still goes on to the next directory, which also stops at its first entry.
     */
    private void scanDirectory(String fontDir) {
        File dir = new File(fontDir);
        File[] files = dir.listFiles();
        // listFiles returns null for a missing path or a read error, and then nothing is scanned.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (cancelled) {
                    manager.scanning = false;
                    break;
                }
                // The suffix check matches only all-lowercase or all-uppercase ".ttf", so a name
                // like "a.Ttf" is skipped.
                if (file.exists() && !file.isDirectory() && (file.getName().endsWith(".ttf") || file.getName().endsWith(".TTF"))) {
                    try {
                        fileReader.loadFile(file.getAbsolutePath());
                        if (fileReader.getPreferredName() != null) {
                            FontDialogFragment model = new FontDialogFragment();
                            model.name = fileReader.getPreferredName() == null ? file.getName() : fileReader.getPreferredName();
                            model.path = file.getPath();
                            Log.d(FontManager.TAG, "searchFile: " + model.path);
                            // A name already in the map is not added again, but the listener below
                            // is still told about the font.
                            if (manager.fontsByName.get(model.name) == null) {
                                manager.fonts.add(0, model);
                                manager.fontsByName.put(model.name, model);
                            }
                            listener.onFontFound(model);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Depth-first walk; on cancel the current level returns, and each parent level returns at its
     * next entry because it sees the same flag.
     */
    private void scanDirectoryRecursive(String fontDir, int level) {
        File dir = new File(fontDir);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (!cancelled) {
                        File file = files[i];
                        // Skips the font directory, which scanAll has already covered; File.equals
                        // compares the paths as given.
                        if (file.isDirectory() && !file.equals(new File(ThemeConstants.FONT_DIR))) {
                            scanDirectoryRecursive(file.getPath(), level++);
                        } else {
                            if (file.getName().endsWith(".ttf") || file.getName().endsWith(".TTF")) {
                                try {
                                    fileReader.loadFile(file.getAbsolutePath());
                                    FontDialogFragment model = new FontDialogFragment();
                                    // Unlike scanDirectory, a font with no preferred name is kept
                                    // under its file name.
                                    model.name = fileReader.getPreferredName() == null ? file.getName() : fileReader.getPreferredName();
                                    model.path = file.getPath();
                                    // Locks the shared list while both the list and the name map
                                    // change, matching the lock held in scanAll.
                                    synchronized (manager.fonts) {
                                        if (manager.fontsByName.get(model.name) == null) {
                                            manager.fonts.add(0, model);
                                            manager.fontsByName.put(model.name, model);
                                        }
                                    }
                                    listener.onFontFound(model);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        manager.scanning = false;
                        return;
                    }
                }
            }
        }
    }

    private void scanAll() {
        // Holds the list lock across both directory scans.
        synchronized (manager.fonts) {
            scanDirectory(ThemeConstants.FONT_DIR);
            scanDirectory("/system/fonts");
        }
    }

    public void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        // Clears any earlier cancel state; the steps after scanning run even if the scan was
        // cancelled.
        cancelled = false;
        scanAll();
        scanDirectoryRecursive(ThemeConstants.ROOT_DIR, 1);
        // Writes the updated list to disk, dropping any entry whose file is gone.
        manager.persistFonts();
        manager.scanning = false;
        // Called on the scan thread, after the scanning flag is cleared.
        listener.onScanComplete();
    }
}
