package com.pelvanex.alarmclock.lib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Restores the old backup format: one file per part in the app folder, each holding only rows
 * written like BackupManager.writeRow (values escaped and ended by the list separator).
 * - barcodes: the BackupManager barcode columns (code, desc, _id);
 * - alarms: the BackupManager alarm columns followed by the alarm's barcode link (codes, lock,
 *   random); an alarm without barcodes has empty codes and lock and random 0;
 * - preferences: type, key and value, with the types of BackupManager.writePreferences.
 */
public class SettingsDefaults {
	private static final String barcodesFile = "backup_barcodes.txt";
	private static final String alarmsFile = "backup_alarms.txt";
	private static final String preferencesFile = "backup_preferences.txt";

	private static final String[] linkColumns = {"codes", "lock", "random"};

	/**
	 * Restores whichever of the three files exist. removeExisting deletes the alarms, barcodes and
	 * links first, as BackupManager.restoreBackup does. Returns the message to show.
	 */
	public static String restoreBackupFiles(Context context, boolean removeExisting) {
		File folder = new File(Environment.getExternalStorageDirectory(), context.getString(ResourceIds.app_folder));
		File barcodes = new File(folder, barcodesFile);
		File alarms = new File(folder, alarmsFile);
		File preferences = new File(folder, preferencesFile);
		if (!barcodes.exists() && !alarms.exists() && !preferences.exists())
			return context.getString(ResourceIds.backup_error_nofile);

		AlarmsDatabase alarmsDb = AlarmsDatabase.getInstance(context);
		BarcodeStore barcodeStore = BarcodeStore.getInstance(context);
		String msg = "";
		if (removeExisting) {
			alarmsDb.deleteAll();
			barcodeStore.deleteAllCodes();
			barcodeStore.deleteAllLinks();
			msg += context.getString(ResourceIds.backup_load_over_done) + "\n";
		}

		String error = "";
		// Barcodes come first, so that the alarms' links can be given the new barcode ids.
		Map<Long, Long> barcodeIds = new HashMap<Long, Long>();
		if (barcodes.exists()) {
			int count = 0;
			boolean failed = false;
			for (Object row : readFile(barcodes))
				try {
					ContentValues values = BackupManager.parseRow((String) row, BackupManager.barcodeColumns);
					long oldId = values.getAsLong("_id");
					String code = values.getAsString("code");
					Cursor existing = barcodeStore.findCodeByValue(code);
					if (existing.moveToFirst()) {
						// The same code is stored already: the alarms use that one.
						barcodeIds.put(oldId, existing.getLong(existing.getColumnIndex("_id")));
					} else {
						String desc = values.getAsString("desc");
						while (barcodeStore.countDescription(desc) > 0)
							desc = Utils.incrementCopySuffix(desc);
						barcodeIds.put(oldId, barcodeStore.addCode(code, desc));
						count++;
					}
					existing.close();
				} catch (Exception e) {
					Logger.logStackTrace(e, "Can't load: " + row);
					failed = true;
				}
			if (failed)
				error += "\n- " + context.getString(ResourceIds.backup_load_err_bar_err);
			msg += "\n" + context.getString(ResourceIds.backup_text_barcodes) + ": " + count;
		}

		if (alarms.exists()) {
			int count = 0;
			boolean failed = false, linksFailed = false;
			String[] columns = Arrays.copyOf(BackupManager.alarmColumns, BackupManager.alarmColumns.length + linkColumns.length);
			System.arraycopy(linkColumns, 0, columns, BackupManager.alarmColumns.length, linkColumns.length);
			for (Object row : readFile(alarms))
				try {
					ContentValues values = BackupManager.parseRow((String) row, columns);
					String codes = values.getAsString("codes");
					String lock = values.getAsString("lock");
					String random = values.getAsString("random");
					for (String column : linkColumns)
						values.remove(column);
					values.remove("_id");
					// These columns start fresh, as in BackupManager.loadAlarms.
					values.put("skips", 0);
					values.put("timeM", 0);
					values.put("fsnooze_u", 0);
					values.put("defaults", 0);
					long alarmId = alarmsDb.insert(values);
					if (alarmId == -1)
						throw new Exception("insert failed");
					count++;
					if (codes.length() != 0)
						try {
							ContentValues link = new ContentValues();
							link.put("alarmId", alarmId);
							link.put("codes", remapIds(codes, barcodeIds));
							link.put("lock", remapIds(lock, barcodeIds));
							link.put("random", random);
							barcodeStore.insertLink(link);
						} catch (Exception e) {
							Logger.logStackTrace(e, "Can't load links: " + row);
							linksFailed = true;
						}
				} catch (Exception e) {
					Logger.logStackTrace(e, "Can't load: " + row);
					failed = true;
				}
			if (failed)
				error += "\n- " + context.getString(ResourceIds.backup_load_err_alarm);
			if (linksFailed)
				error += "\n- " + context.getString(ResourceIds.backup_load_err_alarm_bar);
			msg += "\n" + context.getString(ResourceIds.backup_text_alarms) + ": " + count;
		}

		if (preferences.exists()) {
			int count = 0;
			boolean failed = false;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			for (Object row : readFile(preferences))
				try {
					// split with -1 keeps an empty string value.
					String[] vals = ((String) row).split(Utils.listSeparator, -1);
					String key = vals[1];
					String value = Utils.unescapeSeparators(vals[2]);
					if (Arrays.asList(BackupManager.excludedPreferences).contains(key))
						continue;
					switch (Integer.valueOf(vals[0])) {
						case 1:
							editor.putBoolean(key, Boolean.valueOf(value));
							break;
						case 2:
							editor.putFloat(key, Float.valueOf(value));
							break;
						case 3:
							editor.putInt(key, Integer.valueOf(value));
							break;
						case 4:
							editor.putLong(key, Long.valueOf(value));
							break;
						case 5:
							editor.putString(key, value);
							break;
						default:
							continue;
					}
					count++;
				} catch (Exception e) {
					Logger.logStackTrace(e, "Can't load: " + row);
					failed = true;
				}
			editor.remove("alarmLast");
			editor.commit();
			if (failed)
				error += "\n- " + context.getString(ResourceIds.backup_load_err_prefs);
			msg += "\n" + context.getString(ResourceIds.backup_text_prefs) + ": " + count;
		}

		if (error.length() == 0)
			msg += "\n\n" + context.getString(ResourceIds.backup_load_ok);
		else
			msg += "\n\n" + context.getString(ResourceIds.backup_load_error) + error;
		return msg + "\n\n" + context.getString(ResourceIds.backup_load_restart);
	}

	/**
	 * The rows of one file; a file that can't be read gives no rows.
	 */
	private static Vector readFile(File file) {
		try {
			FileInputStream stream = new FileInputStream(file);
			try {
				return BackupManager.readSectionFromStream(stream);
			} finally {
				stream.close();
			}
		} catch (IOException e) {
			Logger.logStackTrace(e, "Can't read " + file);
			return new Vector();
		}
	}

	/**
	 * Maps a "|"-joined list of old barcode ids to the new ids; an empty list stays empty and an
	 * unknown id throws.
	 */
	private static String remapIds(String ids, Map<Long, Long> barcodeIds) throws Exception {
		if (ids.length() == 0)
			return "";
		String out = "";
		for (String id : ids.split("\\|")) {
			Long newId = barcodeIds.get(Long.valueOf(id));
			if (newId == null)
				throw new Exception("unknown barcode id " + id);
			out += (out.length() == 0 ? "" : "|") + newId;
		}
		return out;
	}
}
