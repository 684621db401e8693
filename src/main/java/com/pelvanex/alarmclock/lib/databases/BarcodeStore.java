/*
 * Puts the barcode database behind one shared instance that keeps a writable connection open for
 * the life of the process. Codes rows hold a scanned value with a description, an enabled flag and
 * an order key. Links rows hold the codes and lock text for an alarm and whether it is random;
 * most link methods match rows by alarmId, not by their own _id. Methods build where clauses by
 * concatenating ids or quote-escaped text, and return a Cursor the caller must close, a row id, or
 * whether any row changed. cleanUp asks the alarm database which alarms exist and drops links to
 * any others.
 */
package com.pelvanex.alarmclock.lib.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.velvatro.logger.Logger;

public class BarcodeStore {
    private static final String TABLE_LINKS = "links";
    private static final String COLUMN_ALARMID = "alarmId";
    private static final String COLUMN_CODES = "codes";
    private static final String COLUMN_LOCK = "lock";
    private static final String COLUMN_RANDOM = "random";
    private static final String TABLE_CODES = "codes";
    private static final String COLUMN_CODE = "code";
    private static final String COLUMN_DESC = "desc";
    private static final String COLUMN_ENABLED = "enabled";
    private static final String COLUMN_ORDER = "order_key";
    private SQLiteDatabase database;
    private BarcodeDbHelper dbHelper;
    private final Context context;
    private static BarcodeStore instance = null;

    /**
     * Keeps the application context rather than the caller's, so the long-lived instance holds no
     * activity; the first call opens the database.
     */
    public static BarcodeStore getInstance(Context c) {
        if (instance == null) {
            instance = new BarcodeStore(c.getApplicationContext());
        }
        return instance;
    }

    private BarcodeStore(Context ctx) {
        context = ctx;
        dbHelper = new BarcodeDbHelper(context);
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Returns n comma-separated question marks, e.g. n=3 gives "?,?,?". n must be at least 1,
     * because for 0 the builder capacity is -1 and construction throws.
     */
    private String buildPlaceholders(int n) {
        StringBuilder s = new StringBuilder(n * 2 - 1);
        s.append("?");
        for (int i = 1; i < n; i++) {
            s.append(",?");
        }
        return s.toString();
    }

    public String dump() {
        String dumpStr = "";
        dumpStr += "printing all barcodes info\n";
        // Each row becomes its column values read with getString and joined by ";", so a null
        // column shows as "null".
        Cursor c = queryAllCodes(null);
        if (c == null) {
            dumpStr += "c == null, cant print\n";
        } else {
            dumpStr += "noBarcodes: " + c.getCount() + "\n";
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                String row = "";
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row += c.getString(i) + ";";
                }
                dumpStr += row + "\n";
                c.moveToNext();
            }
            c.close();
        }
        c = queryAllLinks(null);
        if (c == null) {
            dumpStr += "c == null, cant print\n";
        } else {
            dumpStr += "noLinks: " + c.getCount() + "\n";
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                String row = "";
                for (int i = 0; i < c.getColumnCount(); i++) {
                    row += c.getString(i) + ";";
                }
                dumpStr += row + "\n";
                c.moveToNext();
            }
            c.close();
        }
        dumpStr += "all barcodes printed\n";
        return dumpStr;
    }

    public void logDump() {
        String dumpStr = dump();
        Logger.log(dumpStr);
    }


    public long insertCode(ContentValues cv) {
        return database.insert(TABLE_CODES, null, cv);
    }

    public long addCode(String code, String desc) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_CODE, code);
        cv.put(COLUMN_DESC, desc);
        // New codes start disabled with order key 0, so queryEnabledCodes leaves them out until
        // they are enabled.
        cv.put(COLUMN_ENABLED, false);
        cv.put(COLUMN_ORDER, 0);
        return insertCode(cv);
    }

    public Cursor getCodeById(long id, String[] columns) {
        // The query is on the primary key, so it finds at most one row; the cursor is moved onto
        // that row so callers can read it directly, and it is empty for an unknown id.
        Cursor c = database.query(true, TABLE_CODES, columns, "_id=" + id, null, null, null, null, null);
        if (c != null)
            c.moveToFirst();
        return c;
    }

    public Cursor findCodeByValue(String code) {
        // The value is wrapped in double quotes with inner double quotes doubled, and
        // String.valueOf turns a null code into "null". Unlike getCodeById, this cursor is left
        // before its first row.
        Cursor c = database.query(TABLE_CODES, null, "code=\"" + String.valueOf(code).replace("\"", "\"\"") + "\"", null, null, null, null);
        return c;
    }

    public boolean setLinkRandom(long id, boolean rand) {
        ContentValues c = new ContentValues();
        c.put(COLUMN_RANDOM, rand);
        // Matches by alarmId, so every link row of that alarm gets the flag; false means the alarm
        // has no link row.
        return database.update(TABLE_LINKS, c, "alarmId=" + id, null) > 0;
    }

    public boolean updateCodeColumn(long id, String column, String value) {
        ContentValues c = new ContentValues();
        c.put(column, value);
        return database.update(TABLE_CODES, c, "_id=" + id, null) > 0;
    }

    public boolean copyLinkSettings(long frm, long to) {
        // Only the first link row of frm is copied; if frm has no link, nothing is written and the
        // method returns false.
        Cursor c = database.query(TABLE_LINKS, new String[]{COLUMN_CODES, COLUMN_LOCK, COLUMN_RANDOM}, "alarmId=" + frm, null, null, null, null);

        boolean updated = false;
        if (c.moveToFirst()) {
            ContentValues cv = new ContentValues();
            cv.put(COLUMN_CODES, c.getString(0));
            cv.put(COLUMN_LOCK, c.getString(1));
            // The random flag is stored as 0 or 1, so it is read back as an int and turned into a
            // boolean.
            cv.put(COLUMN_RANDOM, c.getInt(2) != 0);

            // With no row for the target alarm, a new one is inserted with alarmId set; otherwise
            // every existing row of that alarm is overwritten.
            long no = DatabaseUtils.longForQuery(database, "select count(*) from links where alarmId=" + to, null);
            if (no == 0) {
                cv.put(COLUMN_ALARMID, to);
                updated = insertLink(cv) != -1;
            } else {
                updated = database.update(TABLE_LINKS, cv, COLUMN_ALARMID + "=" + to, null) > 0;
            }
        }
        c.close();
        return updated;
    }

    public long insertLink(ContentValues cv) {
        return database.insert(TABLE_LINKS, null, cv);
    }

    public boolean deleteCode(long rowId) {
        return database.delete(TABLE_CODES, "_id=" + rowId, null) > 0;
    }

    public boolean deleteLinksForAlarm(long rowId) {
        return database.delete(TABLE_LINKS, COLUMN_ALARMID + "=" + rowId, null) > 0;
    }

    public int deleteAllCodes() {
        return database.delete(TABLE_CODES, null, null);
    }

    public int deleteAllLinks() {
        return database.delete(TABLE_LINKS, null, null);
    }

    public Cursor queryCodesByIds(String[] ids, String[] except) {
        // The ids are bound as arguments, so the array must hold at least one id (see
        // buildPlaceholders). A null projection returns every column.
        String ws = buildPlaceholders(ids.length);
        Cursor c = database.query(TABLE_CODES,
                except,
                "_id in (" + ws + ")",
                ids, null, null, null);
        return c;
    }

    public Cursor queryAllCodes(String[] columns) {
        return database.query(TABLE_CODES, columns, null, null, null, null, null);
    }

    public Cursor queryEnabledCodes(String[] columns) {
        // Booleans are stored as 1 or 0, so enabled=1 picks the enabled codes, sorted by ascending
        // order_key.
        return database.query(TABLE_CODES, columns, COLUMN_ENABLED + "=1", null, null, null, COLUMN_ORDER);
    }

    public Cursor queryLinksForAlarm(long id, String[] columns) {
        return database.query(TABLE_LINKS, columns, COLUMN_ALARMID + "=" + id, null, null, null, null);
    }

    public Cursor queryLinksForCodeExcludingAlarm(long id, long ex, String[] columns) {
        // Matches rows whose codes text contains the decimal id anywhere as a substring, leaving
        // out the alarm ex.
        return database.query(TABLE_LINKS, columns, COLUMN_CODES + " like '%" + id + "%' and " + COLUMN_ALARMID + "!=" + ex, null, null, null, null);
    }

    public long insertLinkWithCodes(long id, String code, boolean rand) {
        return insertLinkWithValues(id, code, "", rand);
    }

    public long insertLinkWithValues(long id, String code, String lock, boolean rand) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ALARMID, id);
        cv.put(COLUMN_CODES, code);
        cv.put(COLUMN_LOCK, lock);
        cv.put(COLUMN_RANDOM, rand);
        return insertLink(cv);
    }

    public long insertDefaultLink(long id) {
        // A default link has no codes, an empty lock and random off.
        return insertLinkWithCodes(id, "", false);
    }

    public Cursor queryAllLinks(String[] columns) {
        return queryLinks(columns, null);
    }

    public long countCodes(String selection) {
        // The selection is appended as given, so callers must double any single quotes in text
        // values before passing it in.
        return DatabaseUtils.longForQuery(database, "select count(*) from codes where " + selection, null);
    }

    public long countCodeByValue(String code) {
        // String.valueOf turns null into "null", and doubling quotes keeps a value such as it's
        // inside the literal as 'it''s'.
        code = String.valueOf(code).replace("'", "''");
        return countCodes("code='" + code + "'");
    }

    public long countDescription(String desc) {
        // desc must not be null, because replace is called on it directly.
        desc = desc.replace("'", "''");
        return countCodes("desc='" + desc + "'");
    }

    public long countDescriptionExcluding(String desc, long id) {
        desc = desc.replace("'", "''");
        // Counts other codes with the same description and skips the row being edited; for
        // example, a check for id 7 ignores _id 7.
        return countCodes("desc='" + desc + "' AND _id!=" + id);
    }

    public Cursor queryLinks(String[] columns, String selection) {
        return database.query(TABLE_LINKS, columns, selection, null, null, null, null);
    }

    public boolean moveLinks(long fId, long tId) {
        ContentValues val = new ContentValues();
        val.put(COLUMN_ALARMID, tId);
        return database.update(TABLE_LINKS, val, "alarmId=" + fId, null) > 0;
    }

    public boolean updateLinkColumn(long id, String column, String value) {
        ContentValues c = new ContentValues();
        c.put(column, value);
        // Unlike the other link updates, this one matches the link's own _id, not alarmId.
        return database.update(TABLE_LINKS, c, "_id=" + id, null) > 0;
    }

    public boolean updateLinkCodeAndLock(long id, String code, String lock) {
        ContentValues c = new ContentValues();
        c.put(COLUMN_CODES, code);
        c.put(COLUMN_LOCK, lock);
        // Matches by alarmId, so all link rows of that alarm get the same code and lock text.
        return database.update(TABLE_LINKS, c, "alarmId=" + id, null) > 0;
    }

    /**
     * Deletes the link rows of alarms that no longer exist. Negative alarm ids (links prepared
     * for an unsaved alarm and the fixed screen ids) are kept. Returns the number of rows removed.
     */
    public int cleanUp() {
        Cursor c = AlarmsDatabase.getInstance(context).queryAll(new String[] {"_id"});
        String[] ids = new String[c.getCount()];
        // The cursor starts before the first row, so moveToNext both advances it and ends the
        // loop, filling ids in query order.
        for (int i = 0; c.moveToNext(); i++) {
            ids[i] = c.getString(0);
        }
        c.close();
        String where = COLUMN_ALARMID + ">=0";
        // The NOT IN clause is added only when alarms exist, because buildPlaceholders needs n of
        // at least 1; with no alarms, every link with a non-negative alarmId is removed. For
        // example, alarms 3 and 5 give "alarmId>=0 AND alarmId NOT IN (?,?)" with arguments "3"
        // and "5".
        if (ids.length > 0) {
            where += " AND " + COLUMN_ALARMID + " NOT IN (" + buildPlaceholders(ids.length) + ")";
        }
        int removed = database.delete(TABLE_LINKS, where, ids.length > 0 ? ids : null);
        Logger.log("links of missing alarms removed: " + removed);
        return removed;
    }
}
