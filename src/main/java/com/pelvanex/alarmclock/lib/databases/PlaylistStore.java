/*
 * Keeps playlists and their files in one shared, always-open database. Files point at their
 * playlist only through the listId value, so deleteList leaves the list's files in place until
 * deleteFilesInList is called with the same id. New files get an ord equal to their row id, so
 * they sort after earlier files until setFileOrder changes it. Queries return cursors that the
 * caller positions and closes.
 */
package com.pelvanex.alarmclock.lib.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velvatro.logger.Logger;

public class PlaylistStore {
    private static final String TABLE_FILES = "files";
    private static final String COLUMN_LISTID = "listId";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PATH = "path";
    private static final String COLUMN_ORDER = "ord";
    private static final String TABLE_LISTS = "lists";
    private SQLiteDatabase database;
    private PlaylistDbHelper dbHelper;
    private final Context context;
    private static PlaylistStore instance = null;

    public static PlaylistStore getInstance(Context c) {
        if (instance == null) {
            // Keeps the application context, so the long-lived instance holds no activity.
            instance = new PlaylistStore(c.getApplicationContext());
        }
        return instance;
    }

    private PlaylistStore(Context ctx) {
        context = ctx;
        dbHelper = new PlaylistDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    public void logDump() {
        String dumpStr = dump();
        Logger.log(dumpStr);
    }

    public String dump() {
        String dumpStr = "";
        dumpStr += "printing all Lists info\n---------------------------\n";
        Cursor c = queryAllLists(new String[]{"_id", COLUMN_NAME});
        dumpStr += "noLists: " + c.getCount() + "\n";

        c.moveToFirst();
        while (c.isAfterLast() == false) {
            long listId = c.getLong(0);

            // Opens one file cursor per list, ordered by ord, and closes it before moving to the
            // next list.
            Cursor files = queryFilesForList(listId, new String[]{"_id", COLUMN_LISTID, COLUMN_ORDER, COLUMN_NAME, COLUMN_PATH}, COLUMN_ORDER);
            dumpStr += listId + ": " + c.getString(1) + " noFiles:" + files.getCount() + "\n";

            files.moveToFirst();
            while (files.isAfterLast() == false) {
                String row = "";
                for (int i = 0; i < files.getColumnCount(); i++) {
                    row += files.getString(i) + "; ";
                }
                dumpStr += row + "\n";
                files.moveToNext();
            }

            files.close();
            c.moveToNext();
        }
        c.close();
        dumpStr += "---------------------------\n";
        return dumpStr;
    }

    public long insertFile(ContentValues cv) {
        return database.insert(TABLE_FILES, null, cv);
    }

    public long insertList(String name) {
        ContentValues c = new ContentValues();
        c.put(COLUMN_NAME, name);
        return database.insert(TABLE_LISTS, null, c);
    }

    public Cursor getListById(long id, String[] columns) {
        // The cursor is returned before its first row, so callers must move it themselves.
        return database.query(TABLE_LISTS, columns, "_id=" + id, null, null, null, null);
    }

    public Cursor queryAllLists(String[] columns) {
        return database.query(TABLE_LISTS, columns, null, null, null, null, null);
    }

    public Cursor queryFiles(String[] columns, String orderBy) {
        return database.query(TABLE_FILES, columns, null, null, null, null, orderBy);
    }

    public Cursor queryFilesForList(long id, String[] columns, String orderBy) {
        // orderBy is passed as given; with null, SQLite picks the row order.
        return database.query(TABLE_FILES, columns, COLUMN_LISTID + "=" + id, null, null, null, orderBy);
    }

    public Cursor queryAllFiles(String[] columns) {
        return queryFiles(columns, null);
    }

    public boolean deleteList(long rowId) {
        return database.delete(TABLE_LISTS, "_id=" + rowId, null) > 0;
    }

    public boolean deleteFile(long rowId) {
        return database.delete(TABLE_FILES, "_id=" + rowId, null) > 0;
    }

    public int deleteFilesInList(long rowId) {
        return database.delete(TABLE_FILES, COLUMN_LISTID + "=" + rowId, null);
    }

    public int deleteAllLists() {
        return database.delete(TABLE_LISTS, null, null);
    }

    public int deleteAllFiles() {
        return database.delete(TABLE_FILES, null, null);
    }

    public long countLists(String selection) {
        // The selection is appended as given, so text values must have their single quotes
        // doubled, as countListByName does.
        return DatabaseUtils.longForQuery(database, "select count(*) from lists where " + selection, null);
    }

    public long countListByName(String name) {
        name = name.replace("'","''");
        return countLists("name='" + name + "'");
    }

    public long countListNameExcluding(String name, long idList) {
        name = name.replace("'","''");
        // Checks for a name clash while ignoring list idList itself, so renaming list 2 to its
        // current name counts 0.
        return countLists("name='" + name + "' AND _id!=" + idList);
    }

    public long countFilesInList(long listId) {
        return DatabaseUtils.longForQuery(database, "select count(*) from files where listId=" + listId, null);
    }

    public boolean updateListColumn(long id, String column, String value) {
        ContentValues c = new ContentValues();
        c.put(column, value);
        return database.update(TABLE_LISTS, c, "_id=" + id, null) > 0;
    }

    public long insertFileWithOrder(long listId, String name, String path) {
        //set order to unique row ID
        ContentValues c = new ContentValues();
        c.put(COLUMN_LISTID, listId);
        c.put(COLUMN_NAME, name);
        c.put(COLUMN_PATH, path);
        // ord is not null, so it needs a placeholder of 0 until the row id is known.
        c.put(COLUMN_ORDER, 0);

        long rowId = insertFile(c);

        ContentValues c2 = new ContentValues();
        c2.put(COLUMN_ORDER, rowId);
        // For example, a file inserted as row 12 gets ord 12 and sorts after row 11. If the insert
        // failed, rowId is -1, this update matches nothing, and -1 is returned.
        database.update(TABLE_FILES, c2, "_id=" + rowId, null);

        return rowId;
    }

    /**
     * Returns false if no file has this _id.
     */
    public boolean setFileOrder(long fid, int order) {
        ContentValues c = new ContentValues();
        c.put(COLUMN_ORDER, order);
        return database.update(TABLE_FILES, c, "_id=" + fid, null) > 0;
    }
}
