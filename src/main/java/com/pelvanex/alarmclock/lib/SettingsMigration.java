/*
 * Upgrades stored alarm settings to a newer layout by rewriting database rows and staging
 * preference changes on one editor. upgrade is the entry point: it runs the steps in a fixed
 * order, then commits the editor once, so the preference writes from every step land together. The
 * sound and snooze columns and the awake-music preference share a pipe-separated format: the first
 * field is a source code, the second an id, and the fifth a path or source. The music steps
 * rewrite those fields and keep the third and fourth. Steps for versions before 61 also convert
 * code 4 entries, shift codes 5 and 6 down by one, and clear the defaults flag on alarms.
 */
package com.pelvanex.alarmclock.lib;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.Environment;
import android.util.Pair;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

import java.io.File;
import java.util.HashMap;

class SettingsMigration {

	/**
	 * Database writes take effect as each step runs, but puts on editor only apply at commit. So
	 * any prefs read in a later step still returns the pre-upgrade value, and when two steps put
	 * the same key the later put wins.
	 */
	public static void upgrade(Context context, SharedPreferences prefs, int oldVersion) {
		Editor editor = prefs.edit();

		copyBarcodeOrder(context, prefs, editor);

		AlarmUpgrader.applyDefaultsToAlarms(context, prefs);

		migrateAlarmMethods(context, prefs, editor);

		migrateAlarmMusic(context, prefs, editor);

		writeMethodDefaults(context, prefs, editor);

		resetLogSenderHint(context, prefs, editor);

		// Only for older installs: task music and the code shift run here, then every alarm
		// flagged defaults=1 has that flag set to 0.
		if (oldVersion < 61) {

			migrateTaskMusic(context, prefs, editor);

			AlarmsDatabase db = AlarmsDatabase.getInstance(context);
			Cursor cDefaultAlarm = db.queryWhere(new String[]{"_id"}, "defaults=1");
			if (cDefaultAlarm != null) {
				for (cDefaultAlarm.moveToFirst(); !cDefaultAlarm.isAfterLast(); cDefaultAlarm.moveToNext()) {
					db.setColumn(cDefaultAlarm.getLong(0), "defaults", "0");
				}
				cDefaultAlarm.close();
			}
		}

		editor.commit();
	}

	private static void migrateAlarmMethods(Context context, SharedPreferences prefs, Editor editor) {
		AlarmsDatabase db = AlarmsDatabase.getInstance(context);
		// The default order lists eight method indexes and the random flag is appended as a ninth
		// field, e.g. "0|1|2|3|4|5|6|7" with random off becomes "0|1|2|3|4|5|6|7|0". This one
		// string is written to every alarm's taskOrder.
		String methsOrder = prefs.getString(context.getString(R.string.methods_order_order_key), "0|1|2|3|4|5|6|7");
		boolean methsRandom = prefs.getBoolean(context.getString(R.string.methods_order_random_key), false);
		methsOrder += "|" + (methsRandom ? "1" : "0");
		// The defaults come from string resources parsed as integers, so those resources must hold
		// plain digits.
		int awakeDelay = prefs.getInt(context.getString(R.string.awake_delay_key),
			Integer.valueOf(context.getString(R.string.awake_delay_def)));
		int awakeWait = prefs.getInt(context.getString(R.string.awake_wait_key),
			Integer.valueOf(context.getString(R.string.awake_wait_def)));
		Cursor cAlarms = db.queryAll(new String[]{"_id", "sleeper", "methods"});
		int sleeperBegin = -1;
		int sleeperEnd = -1;
		// When the old long-press snooze option is on, its "begin-end" range (default "1-5")
		// widens each alarm's own sleeper below; -1 marks that there is no range.
		if (prefs.getBoolean(context.getString(R.string.old_snooze_longpress_key), false)) {
			String range = prefs.getString(context.getString(R.string.old_snooze_longpress_range_key), "1-5");
			String[] ranges = range.split("-");
			sleeperBegin = Integer.valueOf(ranges[0]);
			sleeperEnd = Integer.valueOf(ranges[1]);
		}
		for (cAlarms.moveToFirst(); !cAlarms.isAfterLast(); cAlarms.moveToNext()) {
			long id = cAlarms.getLong(0);
			int sleeper = cAlarms.getInt(1);
			String snooze = "1";
			// A sleeper of 0 is stored as 5 with snoozeEnabled "0", so the row keeps a nonzero
			// value while snooze stays disabled.
			if (sleeper == 0) {
				sleeper = 5;
				snooze = "0";
			}
			int sleeperBegin2 = sleeper;
			int sleeperEnd2 = sleeper;
			// Example: sleeper 10 with range 1-5 gives sleeper 1 and sleeper2 10; without a range
			// both stay 10.
			if (sleeperBegin != -1) {
				sleeperBegin2 = Math.min(sleeperBegin2, sleeperBegin);
				sleeperEnd2 = Math.max(sleeperEnd2, sleeperEnd);
			}
			String methods = cAlarms.getString(2);
			// The fifth character is read as a digit, and a '1' there is turned into '0', so
			// "11111111" becomes "11110111" while the other characters are kept.
			int capitalsMeth = Integer.valueOf(methods.charAt(4) - '0');
			if (capitalsMeth == 1) {
				methods = methods.substring(0, 4) + "0" + methods.substring(5);
			}
			// methDiff, skips and the awake values are the same for every alarm; the fifth
			// methDiff entry is 0.
			db.updateById(id,
				new String[]{"sleeper", "sleeper2", "snoozeEnabled", "taskOrder", "methDiff", "awDelay", "awLeng", "skips", "methods"},
				new String[]{sleeperBegin2 + "", sleeperEnd2 + "", snooze, methsOrder, "1|1|1|1|0|1|1|1", awakeDelay + "", awakeWait + "", "0", methods});
		}
		cAlarms.close();
		// Called once after the loop, so the scheduler sees every updated row.
		AlarmScheduler.refreshAlarms(context, db);
	}

	/**
	 * Points every code-3 sound or snooze entry naming alarmId at the default sound. Fields 0, 1
	 * and 4 come from findDefaultSounds, and fields 2 and 3 are kept from the old entry.
	 */
	private static void remapAlarmSounds(Context context, AlarmsDatabase db, long alarmId) {
		String[] soundInfo = MediaSourceUtils.findDefaultSounds(context);
		for (String column : new String[]{"sound", "snooze"}) {
			// The pattern ends in "|%", so alarm 5 matches "3|5|..." but not "3|55|...".
			Cursor cSounds = db.queryLike(column, "3|" + alarmId + "|%", new String[]{"_id", column});
			if (cSounds != null) {
				for (cSounds.moveToFirst(); !cSounds.isAfterLast(); cSounds.moveToNext()) {
					long soundId = cSounds.getLong(0);
					String[] musicInfo = cSounds.getString(1).split("\\|");
					db.setColumn(soundId, column, soundInfo[0] + "|" + soundInfo[1] + "|" + musicInfo[2] + "|" + musicInfo[3] + "|" + soundInfo[2]);
				}
				cSounds.close();
			}
		}
	}

	/**
	 * Lowers music codes 5 and 6 by one in both columns and in the awake preference; the awake
	 * change is staged on editor.
	 */
	private static void migrateMusicCodes(Context context, AlarmsDatabase db, SharedPreferences prefs, Editor editor) {
		for (String column : new String[]{"sound", "snooze"}) {
			// Code 5 runs before 6: 5 becomes 4 first, then 6 becomes 5, so a row shifted from 6
			// is not lowered twice.
			for (int code : new int[]{5, 6}) {
				Cursor cCodes = db.queryLike(column, code + "|%", new String[]{"_id", column});
				if (cCodes != null) {
					for (cCodes.moveToFirst(); !cCodes.isAfterLast(); cCodes.moveToNext()) {
						long soundId = cCodes.getLong(0);
						String soundInfo = cCodes.getString(1);
						// Only the first character is replaced, e.g. "6|12|a|b|p" becomes
						// "5|12|a|b|p". The LIKE pattern needs '|' right after the digit, so only
						// single-digit codes reach here.
						db.setColumn(soundId, column, (code - 1) + soundInfo.substring(1));
					}
					cCodes.close();
				}
			}
		}

		String awakeInfo = prefs.getString(context.getString(R.string.awake_music_key), "0|0|0|0|0");
		// Only the first character is parsed, so the stored value must start with a digit.
		int awakeCode = Integer.valueOf(awakeInfo.substring(0, 1));
		if ((awakeCode == 6) || (awakeCode == 5)) {
			awakeInfo = (awakeCode - 1) + awakeInfo.substring(1);
			Logger.log("new awakemusic " + awakeInfo);
			editor.putString(context.getString(R.string.awake_music_key), awakeInfo);
		}
	}

	/**
	 * Keeps code 3 but swaps the id for newAlarmId and the fifth field for folderPath, keeping
	 * fields 2 and 3. With old 7 and new 42, "3|7|a|b|x" becomes "3|42|a|b|" followed by
	 * folderPath.
	 */
	private static void remapAlarmIds(AlarmsDatabase db, long oldAlarmId, long newAlarmId, String folderPath) {
		for (String column : new String[]{"sound", "snooze"}) {
			Cursor cAlarms = db.queryLike(column, "3|" + oldAlarmId + "|%", new String[]{"_id", column});
			if (cAlarms != null) {
				for (cAlarms.moveToFirst(); !cAlarms.isAfterLast(); cAlarms.moveToNext()) {
					long id = cAlarms.getLong(0);
					String musicInfo = cAlarms.getString(1);
					String[] musicInfos = musicInfo.split("\\|");
					String newMusicInfo = "3|" + newAlarmId + "|" + musicInfos[2] + "|" + musicInfos[3] + "|" + folderPath;
					db.setColumn(id, column, newMusicInfo);
				}
				cAlarms.close();
			}
		}
	}

	/**
	 * Links every alarm to all enabled barcodes. The ids are joined with '|' and the trailing
	 * separator dropped, e.g. ids 3 and 8 give "3|8".
	 */
	private static void copyBarcodeOrder(Context context, SharedPreferences prefs, Editor editor) {
		BarcodeStore db = BarcodeStore.getInstance(context);
		// Random-order preference (default true), passed as the last argument of each link.
		boolean defErrNoBarcode = prefs.getBoolean(context.getString(R.string.barcodemethod_randomorder_key), true);

		Cursor cBarcodes = db.queryEnabledCodes(new String[]{"_id"});
		// With no enabled barcodes nothing is linked and the alarms table is not read.
		if (cBarcodes.getCount() > 0) {
			String barcodeIds = "";
			for (cBarcodes.moveToFirst(); !cBarcodes.isAfterLast(); cBarcodes.moveToNext()) {
				long id = cBarcodes.getLong(0);
				barcodeIds += id + "|";
			}
			barcodeIds = barcodeIds.substring(0, barcodeIds.length() - 1);

			AlarmsDatabase alarmsTable = AlarmsDatabase.getInstance(context);
			Cursor cAlarms = alarmsTable.queryAll(new String[]{"_id"});

			for (cAlarms.moveToFirst(); !cAlarms.isAfterLast(); cAlarms.moveToNext()) {
				long id = cAlarms.getLong(0);
				db.insertLinkWithCodes(id, barcodeIds, defErrNoBarcode);
			}

			cAlarms.close();
		}
		cBarcodes.close();
	}

	@SuppressLint("UseSparseArrays")
	private static void migrateAlarmMusic(Context context, SharedPreferences prefs, Editor editor) {
		AlarmsDatabase db = AlarmsDatabase.getInstance(context);
		// Both queries pick code-3 entries; MergeCursor yields the sound rows then the snooze
		// rows, each with its string in column 0.
		Cursor cSounds = db.queryLike("sound", "3|%", new String[]{"sound"});
		Cursor cSnooze = db.queryLike("snooze", "3|%", new String[]{"snooze"});
		Cursor cCombined = new MergeCursor(new Cursor[]{cSounds, cSnooze});
		// One entry per alarm id, so each id is copied to a playlist once even when both columns
		// and the awake preference name it.
		HashMap<Long, AlarmSound> foldersMap = new HashMap<Long, AlarmSound>();

		String awakeMusicSP = prefs.getString(context.getString(R.string.awake_music_key), "0|0|0|0|0");
		String[] awakeInfo = awakeMusicSP.split("\\|");
		long awakeAlarmId = -1;
		// The awake entry is added first, so for a shared id its path wins over any path found in
		// the rows.
		if (Integer.valueOf(awakeInfo[0]) == 3) {
			awakeAlarmId = Long.valueOf(awakeInfo[1]);
			String folderPath = awakeInfo[4];
			foldersMap.put(awakeAlarmId, new AlarmSound(awakeAlarmId, folderPath));
		}
		if ((cCombined != null) && (cCombined.getCount() > 0)) {
			for (cCombined.moveToFirst(); !cCombined.isAfterLast(); cCombined.moveToNext()) {
				String soundInfo = cCombined.getString(0);
				String[] parts = soundInfo.split("\\|");
				long alarmId = Long.valueOf(parts[1]);
				String folderPath = parts[4];

				// The first path seen for an id is kept, and later rows with other paths are
				// ignored.
				if (!foldersMap.containsKey(alarmId)) {
					foldersMap.put(alarmId, new AlarmSound(alarmId, folderPath));
				}
			}

			PlaylistStore playlists = PlaylistStore.getInstance(context);
			ContentResolver resolver = context.getContentResolver();
			for (AlarmSound alarmSound : foldersMap.values()) {
				// A result of -1 means no playlist was made, so entries for this id fall back to
				// the default sound; otherwise they are pointed at the new playlist id.
				long playlistId = AlarmUpgrader.copyPlaylistMembers(resolver, playlists, alarmSound.alarmId, alarmSound.soundInfo);
				if (playlistId == -1) {
					remapAlarmSounds(context, db, alarmSound.alarmId);
				} else {
					remapAlarmIds(db, alarmSound.alarmId, playlistId, alarmSound.soundInfo);
				}

				// The awake preference follows the same choice. On -1 it is rebuilt from its
				// fourth field through buildSourceInfoFromId.
				if (awakeAlarmId == alarmSound.alarmId) {
					String awakeMusic = playlistId == -1 ?
					MediaSourceUtils.buildSourceInfoFromId(context, awakeInfo[3])
							: "3|" + playlistId + "|" + awakeInfo[2] + "|" + awakeInfo[3] + "|" + alarmSound.soundInfo;
					editor.putString(context.getString(R.string.awake_music_key), awakeMusic);
				}
			}
		}
		if (cCombined != null) {
			cCombined.close();
		}
	}

	/**
	 * Replaces code 4 entries with the playlist read from file, written as code 3, or with the
	 * default sound when no playlist is read. Fields 2 and 3 are kept.
	 */
	private static void migrateTaskMusic(Context context, SharedPreferences prefs, Editor editor) {
		Pair<Long, String> playlistParts = AlarmUpgrader.readPlaylistFile(context);
		String mediaCodeStr = "3";
		String mediaIdStr;
		String sourceUri;
		// A null from readPlaylistFile selects the default sound, including its own source code.
		if (playlistParts == null) {
			String[] soundInfo = MediaSourceUtils.findDefaultSounds(context);
			mediaCodeStr = soundInfo[0];
			mediaIdStr = soundInfo[1];
			sourceUri = soundInfo[2];
		} else {
			mediaIdStr = playlistParts.first + "";
			sourceUri = playlistParts.second;
		}

		AlarmsDatabase db = AlarmsDatabase.getInstance(context);
		for (String column : new String[]{"sound", "snooze"}) {
			Cursor cAlarms = db.queryLike(column, "4|%", new String[]{"_id", column});

			if (cAlarms != null) {
				for (cAlarms.moveToFirst(); !cAlarms.isAfterLast(); cAlarms.moveToNext()) {
					long alarmId = cAlarms.getLong(0);
					String musicInfo = cAlarms.getString(1);
					String[] musicInfos = musicInfo.split("\\|");
					String newSoundInfo = mediaCodeStr + "|" + mediaIdStr + "|" + musicInfos[2] + "|" + musicInfos[3] + "|" + sourceUri;
					db.setColumn(alarmId, column, newSoundInfo);
				}

				cAlarms.close();
			}
		}

		String awakeInfoStr = prefs.getString(context.getString(R.string.awake_music_key), "0|0|0|0|0");
		String[] awakeInfo = awakeInfoStr.split("\\|");
		// The awake preference is converted the same way when it holds code 4.
		if (Integer.valueOf(awakeInfo[0]) == 4) {
			String newAwake = mediaCodeStr + "|" + mediaIdStr + "|" + awakeInfo[2] + "|" + awakeInfo[3] + "|" + sourceUri;
			editor.putString(context.getString(R.string.awake_music_key), newAwake);
		}

		// Runs after the code 4 rows are rewritten, so entries shifted from 5 down to 4 are not
		// converted again.
		migrateMusicCodes(context, db, prefs, editor);
	}

	private static void resetLogSenderHint(Context context, SharedPreferences prefs, Editor editor) {
		editor.putInt(context.getString(R.string.log_sender_not_showing_key), 0);
	}

	/**
	 * Copies each old task-method preference to a new key formed by appending 1 to the old key
	 * name (string concatenation, so "x" becomes "x1"). The listed defaults apply when an old key
	 * is unset, and the old keys are left in place.
	 */
	private static void writeMethodDefaults(Context context, SharedPreferences prefs, Editor editor) {
		String mathmethodNoexpKey = context.getString(R.string.mathmethod_noexp_key);
		String mathmethodFormatKey = context.getString(R.string.mathmethod_format_key);
		String mathmethodRangeKey = context.getString(R.string.mathmethod_range_key);
		String mathmethodKeyboardUseKey = context.getString(R.string.mathmethod_keyboard_use_key);
		String repeatmethodNorepKey = context.getString(R.string.repeatmethod_norep_key);
		String repeatmethodSizeKey = context.getString(R.string.repeatmethod_size_key);
		String rewritemethodTypesKey = context.getString(R.string.rewritemethod_types_key);
		String rewritemethodLengthKey = context.getString(R.string.rewritemethod_length_key);
		String rewritemethodFileUseKey = context.getString(R.string.rewritemethod_file_use_key);
		String rewritemethodFilepathKey = context.getString(R.string.rewritemethod_filepath_key);
		String pairsmethodNoquestionsKey = context.getString(R.string.pairsmethod_noquestions_key);
		String pairsmethodNoshownKey = context.getString(R.string.pairsmethod_noshown_key);
		String pairsmethodSidesKey = context.getString(R.string.pairsmethod_sides_key);
		String pairsmethodFilepathKey = context.getString(R.string.pairsmethod_filepath_key);

		// The default text file paths point into the app folder on external storage; they are
		// stored only when no old path exists.
		File folder = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_folder));

		String rewritetext_path = folder.getPath() + "/RewriteTexts.txt";
		String pairstext_path = folder.getPath() + "/Capitals.csv";

		editor.putInt(mathmethodNoexpKey + 1, prefs.getInt(context.getString(R.string.mathmethod_noexp_key), 3));

		String format = prefs.getString(context.getString(R.string.mathmethod_format_key), "00000");
		// An unset or all-zero format becomes "01000". Otherwise the first two characters are
		// swapped when they are "10" or "01", e.g. "10110" becomes "01110"; any other start is
		// kept.
		if ("00000".equals(format)) {
			format = "01000";
		} else if (format.startsWith("10")) {
			format = "01" + format.substring(2);
		} else if (format.startsWith("01")) {
			format = "10" + format.substring(2);
		}
		editor.putString(mathmethodFormatKey + 1, format);
		editor.putString(mathmethodRangeKey + 1, prefs.getString(context.getString(R.string.mathmethod_range_key), "1-10"));
		// Keyboard use is always reset to false rather than copied.
		editor.putBoolean(mathmethodKeyboardUseKey + 1, false);

		editor.putInt(repeatmethodNorepKey + 1,
			prefs.getInt(context.getString(R.string.repeatmethod_norep_key), 5));
		editor.putString(repeatmethodSizeKey + 1,
			prefs.getString(context.getString(R.string.repeatmethod_size_key), "0"));

		editor.putString(rewritemethodTypesKey + 1,
			prefs.getString(context.getString(R.string.rewritemethod_types_key), "000"));
		editor.putInt(rewritemethodLengthKey + 1,
			prefs.getInt(context.getString(R.string.rewritemethod_length_key), 10));
		editor.putBoolean(rewritemethodFileUseKey + 1,
			prefs.getBoolean(context.getString(R.string.rewritemethod_file_use_key), false));
		editor.putString(rewritemethodFilepathKey + 1,
			prefs.getString(context.getString(R.string.rewritemethod_filepath_key), rewritetext_path));

		editor.putInt(pairsmethodNoquestionsKey + 1,
			prefs.getInt(context.getString(R.string.pairsmethod_noquestions_key), 1));
		editor.putInt(pairsmethodNoshownKey + 1,
			prefs.getInt(context.getString(R.string.pairsmethod_noshown_key), 2));
		editor.putString(pairsmethodSidesKey + 1,
			prefs.getString(context.getString(R.string.pairsmethod_sides_key), "0"));
		editor.putString(pairsmethodFilepathKey + 1,
			prefs.getString(context.getString(R.string.pairsmethod_filepath_key), pairstext_path));
	}
}
