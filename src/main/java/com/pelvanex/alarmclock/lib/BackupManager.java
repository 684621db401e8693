/*
 * Saves alarms, barcodes, barcode links, playlists, playlist files and the default shared
 * preferences to a text file, and restores them. writeBackup writes a header line and a version
 * line, then each non-empty table as a section: separator line, name line, one escaped row per
 * line, closing separator. Preferences come last as Base64 entries with no closing separator. To
 * restore, readBackupVersion first moves the reader past the version line; restoreBackup then
 * hands each named section to a loader that inserts rows under new ids and records old-to-new id
 * maps. Links, files and sound settings are rewritten through these maps, so their source sections
 * must be read first, as the writer's order ensures.
 */
package com.pelvanex.alarmclock.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Pair;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class BackupManager {
	/**
	 * Any line starting with this ends a section in readSection, and in restoreBackup it means the
	 * next line is a section name; the header and version lines also start with it.
	 */
	protected static String separator = "###";
	private static final String backupHeader = separator + "I Can't Wake Up! - backup file";
	private static final String versionPrefix = separator + "Version ";
	private static final int BACKUP_VERSION = 3;

	/**
	 * Column order is both the write order and the parse order; version 1 files lack only the
	 * final "volume" column.
	 */
	protected static String[] alarmColumns = {"_id", "time", "desc",
			"motiv", "enabled", "days", "sound",
			"methods", "methDiff", "taskOrder", "r_wums",
			"r_lock", "vibrate", "dim", "awake",
			"awDelay", "awLeng", "app", "snoozeEnabled",
			"snooze", "sleeper", "sleeper2", "sleepertime",
			"fsnooze_s", "skips", "volume"};
	/**
	 * loadBarcodes reads these by index: 0 is the code, 1 the description, 2 the old id.
	 */
	protected static String[] barcodeColumns = {"code", "desc", "_id"};
	/**
	 * loadLinks reads these by index, so the order must stay alarmId, codes, lock, random.
	 */
	private static String[] linkColumns = {"alarmId", "codes", "lock", "random"};
	private static String[] playlistColumns = {"_id", "name"};
	/**
	 * parseRow uses this array for restoring too, so write and read stay in step.
	 */
	private static String[] fileColumns = {"listId", "name", "path", "ord"};

	/**
	 * Keys removed from the preference map before writing, so they are never backed up.
	 */
	protected final static String[] excludedPreferences = {"drt", "drt_ts",
			"version", "lCountedVisit", "showIcon", "mainUp", "alarmLast"};

	/**
	 * Returns -1 if no header line is found and -2 if no version line follows it. Otherwise it
	 * parses the text after the prefix, so "###Version 3" gives 3. The reader is left just after
	 * the version line, where restoreBackup expects to start.
	 */
	public static int readBackupVersion(Context context, BufferedReader reader) throws IOException {
		String line;
		do {
			line = reader.readLine();
		}
		while(line != null && !line.startsWith(backupHeader));

		String result;
		if(line == null || !line.startsWith(backupHeader))
			return -1;
		do {
			result = reader.readLine();
		}
		while(result != null && !result.startsWith(versionPrefix));

		return (result == null || !result.startsWith(versionPrefix)) ? -2 : Integer.valueOf(result.substring(versionPrefix.length()));
	}

	/**
	 * Bit flags OR-ed into a loader's status; for example, 5 means a database failure plus at
	 * least one renamed description.
	 */
	private final static int DB_FAILURE = 1;
	private final static int CODE_CONFLICT = 2; // keep old..
	private final static int DESC_CONFLICT = 4; // mark modified

	/**
	 * Rows whose code already exists are skipped and get no entry in barcodeIds. A clashing
	 * description is given a copy suffix until unique. New codes are inserted disabled, with order
	 * key 0.
	 */
	private static int loadBarcodes(BarcodeStore barcodeStore, BufferedReader reader, Map barcodeIds) throws IOException {
		int out = 0;
		for(String val : (Vector<String>) readSection(reader))
			try {
				String[] vals = val.split(Utils.listSeparator);
				if(barcodeStore.countCodeByValue(Utils.unescapeSeparators(vals[0])) > 0) {
					out |= CODE_CONFLICT;
				} else {
					vals[1] = Utils.unescapeSeparators(vals[1]);
					while (barcodeStore.countDescription(vals[1]) > 0) {
						vals[1] = Utils.incrementCopySuffix(vals[1]);
						out |= DESC_CONFLICT;
					}
					long oldId = Long.valueOf(vals[2]);
					ContentValues values = new ContentValues();
					values.put("code", Utils.unescapeSeparators(vals[0]));
					values.put("desc", vals[1]);
					values.put("enabled", false);
					values.put("order_key", 0);
					long newId = barcodeStore.insertCode(values);
					barcodeIds.put(oldId, newId);
				}
			} catch(Exception e) {
				out |= DB_FAILURE;
				Logger.logStackTrace(e, "Can't load: " + val);
			}
		return out;
	}

	private static final int PLAYLIST_NAME_CONFLICT = 2;

	/**
	 * Same pattern as loadBarcodes: names are suffixed until unique, and each inserted list's new
	 * id is stored under its old id.
	 */
	private static int loadPlaylists(PlaylistStore playlistStore, BufferedReader reader, Map playlistIds) throws IOException {
		int out = 0;
		for(String val : (Vector<String>) readSection(reader))
			try {
				String[] vals = val.split(Utils.listSeparator);
				long oldId = Long.valueOf(vals[0]);
				vals[1] = Utils.unescapeSeparators(vals[1]);
				while (playlistStore.countListByName(vals[1]) > 0) {
					vals[1] = Utils.incrementCopySuffix(vals[1]);
					out |= PLAYLIST_NAME_CONFLICT;
				}
				long newId = playlistStore.insertList((String) vals[1]);
				playlistIds.put(oldId, newId);
			} catch(Exception e) {
				out |= DB_FAILURE;
				Logger.logStackTrace(e, "Can't load: " + val);
			}
		return out;
	}

	/**
	 * Every value is stored as a string; the ContentValues getAs methods convert later.
	 * String.split drops trailing empty strings, so the separator writeRow puts after the last
	 * value adds no field.
	 */
	protected static ContentValues parseRow(String line, String[] columns) throws Exception {
		ContentValues values = new ContentValues();
		int noKeys = columns.length;
		String[] vals = line.split(Utils.listSeparator);
		if(vals.length != noKeys) {
			// A field count that does not match the column count rejects the row; callers catch
			// this and mark the load as failed.
			throw new Exception("vals.length=" + vals.length + " != noKeys=" + noKeys + " Info:" + line);
		}
		int v = 0;
		for(String key : columns) {
			String value = Utils.unescapeSeparators(vals[v]);
			values.put(key, value);
			v++;
		}
		return values;
	}

	/**
	 * Rewrites pipe-separated old barcode ids to new ones, e.g. "4|7" with {4→12, 7→13} gives
	 * "12|13". Map keys are Long, so each id is parsed to long before lookup. An id with no
	 * mapping makes the unboxing throw, which loadLinks catches.
	 */
	private static Pair<String, String> remapIds(String codesIn, String lockIn, Map barcodeIds) {
		String codesOut = "";
		for(String code : codesIn.split("\\|")) {
			long barcodeId = (Long) barcodeIds.get((long) Long.valueOf(code));
			codesOut += barcodeId + "|";
		}
		// Drops the trailing pipe added by the loop; codesIn must be non-empty, which loadLinks
		// checks.
		codesOut = codesOut.substring(0, codesOut.length() - 1);
		String lockOut = "";
		// An empty lock string yields an empty lock.
		if(lockIn.length() > 0) {
			String[] locks = lockIn.split("\\|");
			// A lock made only of pipes splits to an empty array and stays empty.
			if (locks.length != 0) {
				for (String lock : locks) {
					long barcodeId = (Long) barcodeIds.get((long) Long.valueOf(lock));
					lockOut += barcodeId + "|";
				}
				lockOut = lockOut.substring(0, lockOut.length() - 1);
			}
		}
		return new Pair<String, String>(codesOut, lockOut);
	}

	/**
	 * Only type 3 (playlist) values change: "3|5|a|b|c" with {5→9} becomes "3|9|a|b|c". If the
	 * playlist was not restored, a source is built from the fourth field instead and success is
	 * false.
	 */
	private static RemapResult remapSoundValue(Context context, String value, Map playlistIds) {
		RemapResult out = new RemapResult();
		String[] avals = value.split("\\|");
		switch(Integer.valueOf(avals[0])) {
			case 3: // sound taken from a playlist
				Long _id = (Long) playlistIds.get((long) Long.valueOf(avals[1]));
				if(_id != null)
					value = "3|" + _id + "|" + avals[2] + "|" + avals[3] + "|" + avals[4];
				else {
					value = MediaSourceUtils.buildSourceInfoFromId(context, avals[3]);
					out.success = false;
				}
				out.changed = true;
			// Case 3 has no break and falls through here, so the rewritten value is also stored in
			// out.value.
			default:
				out.value = value;
		}
		return out;
	}

	/**
	 * Returns null when external storage is mounted, otherwise a localized error message.
	 */
	public static String checkExternalStorage(Context context) {
		String externalStorageState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(externalStorageState))
			return null;
		return context.getString(R.string.error_external_notmounted);
	}

	/**
	 * The reader must already be past the version line (see readBackupVersion); it is closed here
	 * in every case. Section failures are collected rather than stopping the restore.
	 */
	public static String restoreBackup(Context context, BufferedReader reader, int version, boolean removeExisting) {
		String msg = "";
		AlarmsDatabase alarmsDb = AlarmsDatabase.getInstance(context);
		BarcodeStore barcodeStore = BarcodeStore.getInstance(context);
		PlaylistStore playlistStore = PlaylistStore.getInstance(context);

		if(removeExisting) {
			alarmsDb.deleteAll();
			barcodeStore.deleteAllCodes();
			barcodeStore.deleteAllLinks();
			playlistStore.deleteAllFiles();
			playlistStore.deleteAllLists();
			msg += context.getString(R.string.backup_load_over_done) + "\n";
		}

		try {
			String error = "", val;
			boolean hasSeriousError = false;
			Map alarmIds = new HashMap();
			Map barcodeIds = new HashMap();
			Map playlistIds = new HashMap();
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			SharedPreferences.Editor spEditor = sp.edit();
			// Captured before restoring so restoreMusicPreference can tell whether the backup
			// replaced this value.
			String music = sp.getString(context.getString(R.string.awake_music_key), "");
			// Lines outside a section start, such as the blank lines writeTable emits, are
			// skipped; unknown section names are ignored.
			while((val = reader.readLine()) != null)
				if(val.startsWith(separator)) {
					val = reader.readLine();
					if(val != null)
						if(val.startsWith("alarms")) {
							if(!loadAlarms(alarmsDb, reader, alarmIds, version)) {
								error += "\n- " + context.getString(R.string.backup_load_err_alarm);
								hasSeriousError = true;
							}
						} else if(val.startsWith("barcodes")) {
							int status = loadBarcodes(barcodeStore, reader, barcodeIds);
							if(status != 0) {
								if((status & CODE_CONFLICT) == CODE_CONFLICT)
									error += "\n- " + context.getString(R.string.backup_load_err_bar_code);
								if((status & DESC_CONFLICT) == DESC_CONFLICT)
									error += "\n- " + context.getString(R.string.backup_load_err_bar_desc);
								if((status & DB_FAILURE) == DB_FAILURE) {
									error += "\n- " + context.getString(R.string.backup_load_err_bar_err);
									hasSeriousError = true;
								}
							}
						} else if(val.startsWith("links")) {
							if(!loadLinks(barcodeStore, reader, alarmIds, barcodeIds)) {
								error += "\n- " + context.getString(R.string.backup_load_err_links);
								hasSeriousError = true;
							}
						} else if(val.startsWith("playlists")) {
							int status = loadPlaylists(playlistStore, reader, playlistIds);
							if(status != 0) {
								if((status & PLAYLIST_NAME_CONFLICT) == PLAYLIST_NAME_CONFLICT)
									error += "\n- " + context.getString(R.string.backup_load_err_playname);
								if((status & DB_FAILURE) == DB_FAILURE) {
									error += "\n- " + context.getString(R.string.backup_load_err_playlists);
									hasSeriousError = true;
								}
							}
						} else if(val.startsWith("files")) {
							if(!loadFiles(playlistStore, reader, playlistIds)) {
								error += "\n- " + context.getString(R.string.backup_load_err_playfiles);
								hasSeriousError = true;
							}
						} else if(val.startsWith("preferences"))
							if(!readPreferences(context, reader, spEditor)) {
								error += "\n- " + context.getString(R.string.backup_load_err_prefs);
								hasSeriousError = true;
							}
				}

			// Runs only after every section is read, because playlistIds must be complete before
			// sound values are remapped.
			if(!remapAlarmSounds(context, alarmsDb, alarmIds, playlistIds)) {
				error += "\n- " + context.getString(R.string.error_unknown);
				hasSeriousError = true;
			}
			// The restored preferences are stored first, so that the awake music read back is the restored one.
			spEditor.commit();
			if(!restoreMusicPreference(context, sp, spEditor, music, playlistIds)) {
				error += "\n- " + context.getString(R.string.error_unknown);
				hasSeriousError = true;
			}
			// Cleared after every restore, whether or not the backup or earlier settings held it.
			spEditor.remove("alarmLast");

			spEditor.commit();
			if(error.length() == 0)
				msg += "\n\n" + context.getString(R.string.backup_load_ok);
			else
				msg += "\n\n" + context.getString(hasSeriousError ? R.string.backup_load_error : R.string.backup_load_error_small) + error;
		} catch(Exception e) {
			Logger.logStackTrace(e);
			msg += "\n\n" + context.getString(R.string.backup_load_error) + "\n- " + context.getString(R.string.error_unknown);
		} finally {
			if(reader != null)
				try {
					reader.close();
				} catch(Exception e) {
					Logger.logStackTrace(e);
				}
		}
		return msg + "\n\n" + context.getString(R.string.backup_load_restart);
	}

	/**
	 * Each group has its own try, so one failing group does not stop the rest. Any failure changes
	 * the result to the generic error message; on success the file path replaces "$1".
	 */
	public static String writeBackup(Context context, File configFile) {
		boolean success = true;
		try {
			BufferedWriter writer = new BufferedWriter(new FileWriter(configFile));
			writer.append(backupHeader + Utils.lineSeparator);
			writer.append(versionPrefix + BACKUP_VERSION + Utils.lineSeparator);

			try {
				AlarmsDatabase db = AlarmsDatabase.getInstance(context);
				Cursor alarm = db.queryAll(alarmColumns);
				writeTable("alarms", alarm, writer, alarmColumns);
				alarm.close();
			} catch(Exception e) {
				success = false;
				Logger.logStackTrace(e);
			}

			try {
				BarcodeStore barcodeStore = BarcodeStore.getInstance(context);
				Cursor barcodes = barcodeStore.queryAllCodes(barcodeColumns);
				writeTable("barcodes", barcodes, writer, barcodeColumns);
				barcodes.close();
				Cursor links = barcodeStore.queryAllLinks(linkColumns);
				writeTable("links", links, writer, linkColumns);
				links.close();
			} catch(Exception e) {
				success = false;
				Logger.logStackTrace(e);
			}

			try {
				PlaylistStore playlistStore = PlaylistStore.getInstance(context);
				Cursor lists = playlistStore.queryAllLists(playlistColumns);
				writeTable("playlists", lists, writer, playlistColumns);
				lists.close();
				Cursor files = playlistStore.queryAllFiles(fileColumns);
				writeTable("files", files, writer, fileColumns);
				files.close();
			} catch(Exception e) {
				success = false;
				Logger.logStackTrace(e);
			}

			try {
				writePreferences(context, writer);
			} catch(Exception e) {
				success = false;
				Logger.logStackTrace(e);
			}

			writer.close();
		} catch(Exception e) {
			Logger.logStackTrace(e);
			success = false;
		}
		return success ? context.getString(R.string.backup_save_ok).replace("$1", configFile.getAbsolutePath()) : context.getString(R.string.error_unknown_plz_log);
	}

	/**
	 * Collects lines up to the next separator line or end of stream; the separator line is
	 * consumed.
	 */
	private static Vector readSection(BufferedReader reader) throws IOException {
		Vector vals = new Vector();
		String val;
		while((val = reader.readLine()) != null) {
			if(val.startsWith(separator))
				break;
			vals.add(val);
		}

		return vals;
	}

	/**
	 * Wraps the stream in a reader using the platform default charset.
	 */
	protected static Vector readSectionFromStream(FileInputStream stream) throws IOException {
		return readSection(new BufferedReader(new InputStreamReader(stream)));
	}

	/**
	 * Has no closing separator, so it must be the last section: readPreferences reads to end of
	 * stream. Each entry encodes "type, key, value" with type 1–5 for boolean, float, int, long
	 * and string; other types keep type 0, which readPreferences ignores.
	 */
	public static void writePreferences(Context context, BufferedWriter writer) throws IOException {
		writer.append(Utils.lineSeparator + separator + Utils.lineSeparator + "preferences" + Utils.lineSeparator);
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Map prefsMap = sp.getAll();
		for(String noSave : excludedPreferences)
			prefsMap.remove(noSave);

		for(Map.Entry<String, ?> entry : ((Iterable<Map.Entry<String, ?>>) prefsMap.entrySet())) {
			String key = entry.getKey();
			Object obj = entry.getValue();
			int type = 0;
			if(obj instanceof Boolean)
				type = 1;
			else if(obj instanceof Float)
				type = 2;
			else if(obj instanceof Integer)
				type = 3;
			else if(obj instanceof Long)
				type = 4;
			else if(obj instanceof String) {
				type = 5;
				obj = Utils.escapeSeparators((String)obj);
			}
			// Base64 keeps separators and line breaks inside keys or values from breaking the file
			// structure.
			String valStr = Base64.encodeToString((type + Utils.listSeparator + key + Utils.listSeparator + obj).getBytes(), Base64.DEFAULT);
			writer.append(valStr + Utils.lineSeparator);
		}
	}

	/**
	 * Each value, including the last, is followed by a list separator; parseRow relies on split
	 * dropping that trailing empty field.
	 */
	private static void writeRow(Cursor cursor, BufferedWriter writer, String[] columns) throws IOException {
		for(String column : columns) {
			String val = cursor.getString(cursor.getColumnIndex(column));
			writer.append(Utils.escapeSeparators(val) + Utils.listSeparator);
		}
		writer.append(Utils.lineSeparator);
	}

	/**
	 * An empty table writes no section, so on restore its id map stays empty.
	 */
	private static void writeTable(String tableName, Cursor table, BufferedWriter writer, String[] columns) throws IOException {
		if(table.getCount() == 0)
			return;
		writer.append(Utils.lineSeparator + separator + Utils.lineSeparator + tableName + Utils.lineSeparator);
		table.moveToFirst();
		while(!table.isAfterLast()) {
			writeRow(table, writer, columns);
			table.moveToNext();
		}
		writer.append(separator + Utils.lineSeparator);
	}

	/**
	 * Returns true at once if the restored music value equals the one before restore. Otherwise
	 * the value goes through remapSoundValue and is saved and committed at once if changed.
	 */
	private static boolean restoreMusicPreference(Context context, SharedPreferences sp, SharedPreferences.Editor spEditor, String music, Map playlistIds) {
		String alarmMusic = sp.getString(context.getString(R.string.awake_music_key), "");
		boolean success = true;
		if(alarmMusic.equals(music))
			return success;
		RemapResult result = remapSoundValue(context, alarmMusic, playlistIds);
		if(result.changed)
			spEditor.putString(context.getString(R.string.awake_music_key), result.value).commit();
		success = result.success;
		return success;
	}

	/**
	 * For each newly inserted alarm, remaps its "sound" and "snooze" columns; cursor column i
	 * matches toRemap[i]. A failure on one alarm is logged and the loop goes on.
	 */
	private static boolean remapAlarmSounds(Context context, AlarmsDatabase alarmsDb, Map alarmIds, Map playlistIds) {
		String[] toRemap = {"sound", "snooze"};
		boolean success = true;
		for(Object _alarmId : alarmIds.values()) {
			try {
				long alarmId = (Long) _alarmId;
				Cursor alarm = alarmsDb.queryById(alarmId, toRemap);
				for (int i = 0; i < toRemap.length; i++) {
					// Only a changed value is written back; a failed remap still stores its
					// fallback value.
					RemapResult result = remapSoundValue(context, alarm.getString(i), playlistIds);
					if (result.changed) {
						alarmsDb.setColumn(alarmId, toRemap[i], result.value);
						if (!result.success)
							success = false;
					}
				}
				alarm.close();
			} catch(Exception e) {
				Logger.logStackTrace(e);
				success = false;
			}
		}
		return success;
	}

	/**
	 * Each entry is its Base64 lines joined until a blank line, because Base64.DEFAULT wraps
	 * output over several lines. Entries that do not decode to three fields are skipped. A bad
	 * entry is logged and sets the result false, and reading continues.
	 */
	public static boolean readPreferences(Context context, BufferedReader reader, SharedPreferences.Editor editor) throws IOException {
		boolean success = true;
		String val;
		while((val = reader.readLine()) != null)
			try {
				StringBuilder build = new StringBuilder(val);
				while((val = reader.readLine()) != null) {
					if(val.length() == 0)
						break;
					build.append(val);
				}
				String[] vals = new String(Base64.decode(build.toString(), Base64.DEFAULT)).split(Utils.listSeparator);
				if(vals.length != 3)
					continue;
				switch(Integer.valueOf(vals[0])) {
					case 1:
						editor.putBoolean(vals[1], Boolean.valueOf(vals[2]));
						break;

					case 2:
						editor.putFloat(vals[1], Float.valueOf(vals[2]));
						break;

					case 3:
						editor.putInt(vals[1], Integer.valueOf(vals[2]));
						break;

					case 4:
						editor.putLong(vals[1], Long.valueOf(vals[2]));
						break;

					case 5:
						editor.putString(vals[1], String.valueOf(Utils.unescapeSeparators(vals[2])));
						break;
				}
			} catch(Exception e) {
				Logger.logStackTrace(e);
				success = false;
			}
		return success;
	}

	/**
	 * Each row's _id is removed so the database assigns a new one, and old→new is stored in
	 * alarmIds. Rows from older file versions are upgraded first.
	 */
	private static boolean loadAlarms(AlarmsDatabase alarmsDb, BufferedReader reader, Map alarmIds, int version) throws IOException {
		String[] vals;
		boolean success = true;
		for(String val : (Vector<String>) readSection(reader))
			try {
				// version 1 backups have no trailing volume column
				if(version == 1) {
					vals = new String[alarmColumns.length - 1];
					for(int i = 0; i < vals.length; i++)
						vals[i] = alarmColumns[i];
				} else
					vals = alarmColumns;
				ContentValues values = parseRow(val, vals);
				long oldId = values.getAsLong("_id");
				values.remove("_id");
				if(version < 2) {
					// Converts version 1 fields, e.g. sleeper 2 and sleeper2 8 give diff 3,
					// sleeper 5, volume 2, sleeper2 8; equal values just set volume.
					int sleepStart = values.getAsInteger("sleeper"), sleepEnd = values.getAsInteger("sleeper2");
					if(sleepStart == sleepEnd)
						values.put("volume", sleepStart);
					else {
						int diff = (sleepEnd - sleepStart) / 2;
						values.put("sleeper", sleepStart + diff);
						values.put("volume", sleepStart);
						values.put("sleeper2", sleepEnd);
					}
				}
				if(version < 3) {
					// Version 2 and older: motiv gets a "1|" prefix with its pipes escaped, and
					// line breaks in desc become two spaces.
					values.put("motiv", "1|" + Utils.escapePipes(values.getAsString("motiv")));
					values.put("desc", values.getAsString("desc").replace("\n", "  "));
				}
				// skips is reset whatever the backup held; the other three columns are not in
				// alarmColumns and get 0.
				values.put("skips", 0);
				values.put("timeM", 0);
				values.put("fsnooze_u", 0);
				values.put("defaults", 0);
				long newId = alarmsDb.insert(values);
				alarmIds.put(oldId, newId);
			} catch(Exception e) {
				success = false;
				Logger.logStackTrace(e, "Can't load: " + val);
			}
		return success;
	}

	/**
	 * Rows with an empty code list are skipped. Alarm and barcode ids are mapped to new ones; a
	 * missing mapping throws, is logged, and marks the load as failed.
	 */
	private static boolean loadLinks(BarcodeStore barcodeStore, BufferedReader reader, Map alarmIds, Map barcodeIds) throws IOException {
		boolean success = true;
		for(String val : (Vector<String>) readSection(reader))
			try {
				String[] vals = val.split(Utils.listSeparator);
				if(vals[1].length() != 0) {
					long alarmId = (Long) alarmIds.get((long) Long.valueOf(vals[0]));
					Pair<String, String> codeLock = remapIds(vals[1], vals[2], barcodeIds);
					ContentValues values = new ContentValues();
					values.put("alarmId", alarmId);
					values.put("codes", codeLock.first);
					values.put("lock", codeLock.second);
					values.put("random", vals[3]);
					barcodeStore.insertLink(values);
				}
			} catch(Exception e) {
				Logger.logStackTrace(e);
				success = false;
			}
		return success;
	}

	/**
	 * Each file row's listId is replaced by the new playlist id from playlistIds.
	 */
	private static boolean loadFiles(PlaylistStore playlistStore, BufferedReader reader, Map playlistIds) throws IOException {
		boolean success = true;
		for(String val : (Vector<String>) readSection(reader))
			try {
				ContentValues values = parseRow(val, fileColumns);
				long oldId = values.getAsLong("listId");
				values.put("listId", (Long) playlistIds.get(oldId));
				playlistStore.insertFile(values);
			} catch(Exception e) {
				success = false;
				Logger.logStackTrace(e, "Can't load: " + val);
			}
		return success;
	}
}
