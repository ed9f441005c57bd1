/*
 * Keeps each home-screen item as a row of one SQLite table: values() turns an ItemInfo into
 * columns for add and update, and loadAll rebuilds typed items from the rows. add() stores the row
 * id that SQLite assigns in item.id, and update, updateTitle and delete all select their row by
 * that id. Every public method is synchronized on the helper, so calls from different threads run
 * one at a time.
 */
package com.zenrinor.launcher;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the home-screen items sit (table favorites): one row per icon, folder or widget on the
 * workspace or hotseat, and per icon in a folder (container = the folder's id).
 */
public class LauncherDb extends SQLiteOpenHelper {

    public static final String TABLE = "favorites";
    private static final int VERSION = 1;

    public LauncherDb(Context context) {
        super(context, "launcher.db", null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY is SQLite's rowid, so insert() returns the new item's id without
        // a separate query.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY, title TEXT, customTitle TEXT, intent TEXT,"
                + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER,"
                + " itemType INTEGER, iconType INTEGER, icon BLOB, iconPackage TEXT, iconResource TEXT,"
                + " appWidgetId INTEGER, appWidgetProvider TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * _id is never put here, so update() never changes a row's key and insert() lets SQLite choose
     * it; the widget columns are written only for WidgetItemInfo and stay null for other rows.
     */
    private static ContentValues values(ItemInfo item) {
        ContentValues v = new ContentValues();
        v.put("title", item.title == null ? null : item.title.toString());
        v.put("customTitle", item.customTitle);
        Intent intent = item instanceof ShortcutInfo ? ((ShortcutInfo) item).intent : null;
        // toUri(0) here pairs with Intent.parseUri(uri, 0) in loadAll, so a shortcut's intent
        // comes back in the same form.
        v.put("intent", intent == null ? null : intent.toUri(0));
        if (item instanceof WidgetItemInfo) {
            WidgetItemInfo widget = (WidgetItemInfo) item;
            v.put("appWidgetId", widget.appWidgetId);
            v.put("appWidgetProvider", widget.providerName == null ? null : widget.providerName.flattenToString());
        }
        v.put("container", item.container);
        v.put("screen", item.screenId);
        v.put("cellX", item.cellX);
        v.put("cellY", item.cellY);
        v.put("spanX", item.spanX);
        v.put("spanY", item.spanY);
        v.put("itemType", item.itemType);
        return v;
    }

    public synchronized void add(ItemInfo item) {
        // insert() returns -1 when the row cannot be written, and that value becomes the item's
        // id.
        item.id = getWritableDatabase().insert(TABLE, null, values(item));
    }

    public synchronized void update(ItemInfo item) {
        // If the item's row no longer exists, no row matches and nothing is written.
        getWritableDatabase().update(TABLE, values(item), "_id=?", new String[]{String.valueOf(item.id)});
    }

    /** Saves the item's title (a rename). */
    public synchronized void updateTitle(ItemInfo item) {
        ContentValues v = new ContentValues();
        v.put("title", item.title == null ? null : item.title.toString());
        // customTitle is given the same text so that LauncherModel.loadWorkspace, which only
        // replaces title with the app's label when customTitle is null, keeps the rename on later
        // loads.
        v.put("customTitle", item.title == null ? null : item.title.toString());
        getWritableDatabase().update(TABLE, v, "_id=?", new String[]{String.valueOf(item.id)});
    }

    public synchronized void delete(long id) {
        getWritableDatabase().delete(TABLE, "_id=?", new String[]{String.valueOf(id)});
    }

    public synchronized void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * Every saved item: folders as FolderInfo, widgets as WidgetItemInfo, the rest as ShortcutInfo
     * with its intent parsed back (a row whose intent no longer parses is skipped).
     */
    public synchronized List<ItemInfo> loadAll() {
        List<ItemInfo> items = new ArrayList<>();
        // Rows come back in _id order, which is insert order, so when two rows name the same app,
        // loadWorkspace keeps the older one and deletes the newer.
        Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(c.getColumnIndexOrThrow("itemType"));
                ItemInfo item;
                if (itemType == ItemInfo.ITEM_TYPE_FOLDER) {
                    item = new FolderInfo();
                } else if (itemType == ItemInfo.ITEM_TYPE_APPWIDGET || itemType == ItemInfo.ITEM_TYPE_CUSTOM_WIDGET) {
                    // A null provider column stays a null ComponentName rather than being parsed.
                    String provider = c.getString(c.getColumnIndexOrThrow("appWidgetProvider"));
                    item = new WidgetItemInfo(c.getInt(c.getColumnIndexOrThrow("appWidgetId")),
                            provider == null ? null : ComponentName.unflattenFromString(provider));
                } else {
                    item = new ShortcutInfo();
                }
                item.id = c.getLong(c.getColumnIndexOrThrow("_id"));
                item.title = c.getString(c.getColumnIndexOrThrow("title"));
                item.customTitle = c.getString(c.getColumnIndexOrThrow("customTitle"));
                item.container = c.getLong(c.getColumnIndexOrThrow("container"));
                item.screenId = c.getLong(c.getColumnIndexOrThrow("screen"));
                item.cellX = c.getInt(c.getColumnIndexOrThrow("cellX"));
                item.cellY = c.getInt(c.getColumnIndexOrThrow("cellY"));
                item.spanX = c.getInt(c.getColumnIndexOrThrow("spanX"));
                item.spanY = c.getInt(c.getColumnIndexOrThrow("spanY"));
                // Overwrites any type the constructor set, so a ShortcutInfo row keeps its saved
                // kind.
                item.itemType = itemType;
                if (item instanceof ShortcutInfo) {
                    ShortcutInfo shortcut = (ShortcutInfo) item;
                    String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                    try {
                        shortcut.intent = uri == null ? null : Intent.parseUri(uri, 0);
                    } catch (java.net.URISyntaxException e) {
                        // The unparsable row is skipped for this load only; it stays in the table.
                        continue;
                    }
                    // packageName is left unset for an intent without an explicit component, so
                    // LauncherModel.findShortcut cannot match such an item by package.
                    if (shortcut.intent != null && shortcut.intent.getComponent() != null) {
                        shortcut.packageName = shortcut.intent.getComponent().getPackageName();
                    }
                }
                items.add(item);
            }
        } finally {
            // Runs even when getColumnIndexOrThrow throws on a missing column, so the cursor is
            // always closed.
            c.close();
        }
        return items;
    }
}
