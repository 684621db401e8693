/*
 * Migrates the app's stored preferences, alarm rows and barcode links forward from an older data
 * version, and provides helpers that build default alarm settings and import playlists.
 * updateFromVersion chooses the starting step from the stored version. Its switch cases
 * deliberately fall through, so an older install runs every later migration in sequence and
 * finishes with disableNotifications. The migration helpers get the AlarmsDatabase and
 * BarcodeStore singletons, rewrite rows by id while walking a cursor, and commit preference edits
 * before returning. Both playlist methods create a new list in PlaylistStore under a title that
 * incrementCopySuffix makes unique.
 */
package com.pelvanex.alarmclock.lib;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Pair;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.AlarmNotifications;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

public class AlarmUpgrader {

	/**
	 * Returns 0 normally, or 4096 when data older than version 44 was wiped. Version 0 is a first
	 * install and only writes the defaults with override set.
	 */
	public static int updateFromVersion(Context context, SharedPreferences sp,
										AlarmsDatabase alarmsDb, int version) {
		int flags = 0;
		//already on the current version
		if (version == 75)
			return flags;
		Logger.log("UPDATING FROM "+version);
		if (version == 0) {
			//initial setup
			setDefaults(context, sp, true);
			return flags;
		}
		// Versions below 44 match no switch label, so after this wipe they leave through the
		// default branch and skip both the later steps and disableNotifications.
		if (version < 44) {
			//alarms from these versions are dropped, and the task settings start from the defaults
			flags = 4096;
			alarmsDb.deleteAll();
			BarcodeStore.getInstance(context).deleteAllCodes();
			setDefaults(context, sp, true);
		}
		// No case breaks before 68, so each version enters at its own label and runs every step
		// below it. For example, version 64 runs migrateStorageFiles, migrateSleeperVolume,
		// trimLeadingPipes and migrateAlarmData. Version 72 goes straight to disableNotifications,
		// and versions with no label (52 to 59, 69 to 71, 73, 74, above 75) return at once.
		switch (version) {
			case 44 : 
				broadcastAlarmChanged(context, sp);
			case 45 :
			case 46 : 
				resetAlarms(context, sp);
			case 47 :
			case 48 :
			case 49 :
			case 50 :
			case 51 :
			case 60 :
				setDefaults(context, sp, false);
				SettingsMigration.upgrade(context, sp, version);
			case 61 :
			case 62 :
			case 63 :
				resetAlarmOnId(context, sp);
			case 64 :
				migrateStorageFiles(context, sp);
			case 65:
			case 66:
				migrateSleeperVolume(context, sp);
			case 67:
				trimLeadingPipes(context, sp);
			case 68:
				migrateAlarmData(context, sp);
				break;
			case 72 :
				break;
			default:
				return flags;
		}
		// Reached only through the break after case 68 or the break at case 72.
		disableNotifications(context, sp);
		return flags;
	}
	
	private static void disableNotifications(Context context, SharedPreferences sp) {
		// The notification preference is forced off only on API 21 and later; older releases keep
		// their stored value.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			//disable android notifications by default
			sp.edit().putBoolean(context.getString(R.string.notif_enabled_key), false).commit();
		}
	}

	private static void migrateAlarmData(Context context, SharedPreferences sp) {
		//delete empty barcode links
		BarcodeStore bcStore = BarcodeStore.getInstance(context);
		// Walks every barcode link and deletes the links of any alarm whose codes string is empty.
		Cursor c = bcStore.queryAllLinks(new String[]{"alarmId", "codes"});
		c.moveToFirst();
		while (!c.isAfterLast()) {
			long alarmId = c.getLong(0);
			if (c.getString(1).length() == 0) {
				bcStore.deleteLinksForAlarm(alarmId);
			}
			c.moveToNext();
		}
		c.close();

		//fixing missing data in motiv
		AlarmsDatabase db = AlarmsDatabase.getInstance(context);
		// Every alarm row is rewritten with no check for an existing prefix. Pipes in the old text
		// go through Utils.escapePipes before "1|" is prepended, the same form parseAlarm
		// produces.
		Cursor c2 = db.queryAll(new String[]{"_id", "motiv"});
		c2.moveToFirst();
		while (!c2.isAfterLast()) {
			String motiv = "1|"+Utils.escapePipes(c2.getString(1));
			db.setColumn(c2.getLong(0), "motiv", motiv);
			c2.moveToNext();
		}
		c2.close();
		//remove new lines
		db = AlarmsDatabase.getInstance(context);
		// Only rows whose desc contains a newline are fetched; "a\nb" is stored back as "a b".
		Cursor c3 = db.queryLike("desc", "%\n%", new String[]{"_id", "desc"});
		c3.moveToFirst();
		while (!c3.isAfterLast()) {
			String desc = c3.getString(1).replace("\n", " ");
			db.setColumn(c3.getLong(0), "desc", desc);
			c3.moveToNext();
		}
		c3.close();

		//re-save the last alarm in the current format
		String str = sp.getString("alarmLast", null);
		if (str != null)
			AlarmHelper.saveLastAlarm(sp, parseAlarm(str));
	}
	
	/**
	 * The stored string lacks the leading record fields, so fixed placeholders are prepended to
	 * let parseRecord read it. The description stays empty, and the motive gets the same
	 * "1|" prefix as the database rows.
	 */
	public static AlarmRecord parseAlarm(String str) {
		AlarmRecord r = AlarmHelper.parseRecord(";9:00;0000000;0;"+str);
		r.reminder = "1|"+Utils.escapePipes(r.reminder);
		
		return r;
	}
	
	private static void resetAlarms(Context context,SharedPreferences sp) {
		// Cancels the alarm notification with id 1 and hides the status icon.
		AlarmNotifications.cancelAlarmNotification(context, 1);
		AlarmNotifications.setAlarmIconVisible(context, sp, false);
	}

	private static void trimLeadingPipes(Context context, SharedPreferences sp) {
		final BarcodeStore barcodeStore = BarcodeStore.getInstance(context);
		for (String column : new String[]{"codes", "lock"}) {
			// The SQL filter returns only values that start with a pipe, and the inner loop strips
			// every leading pipe, so "||12|34" becomes "12|34". This runs once for the codes
			// column and once for the lock column.
			Cursor c = barcodeStore.queryLinks(new String[]{"_id", column},
					column+" like '|%'");
			c.moveToFirst();
			while (!c.isAfterLast()) {
				long id = c.getLong(0);
				String codes = c.getString(1);
				while (codes.startsWith("|")) {
					codes = codes.substring(1);
				}
				barcodeStore.updateLinkColumn(id, column, codes);
				c.moveToNext();
			}
			c.close();
		}
	}

	private static void migrateSleeperVolume(Context context, SharedPreferences sp) {
		AlarmsDatabase db = AlarmsDatabase.getInstance(context);
		Cursor c = db.queryAll(new String[]{"_id",
				"sleeper","sleeper2"});
		c.moveToFirst();
		while (!c.isAfterLast()) {
			long id = c.getLong(0);
			int s1 = c.getInt(1);
			int s2 = c.getInt(2);
			// When the two sleeper values differ, sleeper becomes their midpoint, volume takes the
			// first value and sleeper2 keeps the second. For s1=2 and s2=8, sleeper is 2+6/2=5.
			// Integer division truncates toward zero, so s1=8 and s2=3 give 8+(-5)/2=6.
			if (s1 !=  s2)
				db.updateById(id, new String[]{
						"sleeper",
						"volume",
						"sleeper2"},
						new String[]{""+(s1+(s2-s1)/2),""+s1,""+s2});
			else
				//default
				db.setColumn(id, "volume", ""+s1);
			c.moveToNext();
		}
		c.close();
	}


	private static void migrateStorageFiles(Context context, SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		//a zero can't-find-it time is reset to the default
		int cantfindit = sp.getInt(context.getString(R.string.barcodemethod_cantfindit_time_key), 30);
		if (cantfindit == 0) {
			editor.putInt(context.getString(R.string.barcodemethod_cantfindit_time_key), 30);
		}
		Cursor c = null;
		try {
			AlarmsDatabase db = AlarmsDatabase.getInstance(context);
			c = db.queryAll(new String[]{"time", "_id"});
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String t = c.getString(0);
				int hour = Utils.parseHour(t);
				int min = Utils.parseMinute(t);
				// Only times whose parsed hour or minute is below 10 are rewritten through
				// formatTime24h. Any error is logged, the cursor is closed in finally, and the
				// file steps below still run.
				if (hour < 10 || min < 10) {
					String t2 = Utils.formatTime24h(hour, min);
					db.setColumn(c.getLong(1), "time", t2);
				}
				c.moveToNext();
			}
		}
		catch (Exception e) {
			Logger.logStackTrace(e);
		}
		finally {
			if (c != null)
				c.close();
		}
		//back up old challenge files and replace them with the bundled ones
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			try {
				File sdcard = Environment.getExternalStorageDirectory();
				File dir = new File(sdcard, context.getString(R.string.app_folder));
				String resName = context.getString(R.string.pairsmethod_filepath_name);
				File f = new File(dir, resName);
				if (f.exists()) {
					boolean r = f.renameTo(new File(dir, resName+".bak"));
					if (r) {
						try {
							Utils.copyRawResource(context.getResources(), R.raw.capitals, f);
						}
						catch (Exception e) {
							Logger.logException(e);
						}
					}
				}
				resName = context.getString(R.string.pairsmethod_filepath_name2);
				File f2 = new File(dir, resName);
				if (f2.exists()) {
					//an empty file is overwritten without a backup
					if (f2.length()==0 || f2.renameTo(new File(dir, resName+".bak"))) {
						try {
							Utils.copyRawResource(context.getResources(), R.raw.binary, f2);
						}
						catch (Exception e) {
							Logger.logException(e);
						}
					}
				}
			}
			catch (Exception e) {
				Logger.logStackTrace(e);
				LogSenderActivity.show(context);
			}

		}
		// Commits the can't-find-it reset made at the top of the method, after the file steps have
		// finished.
		editor.commit();
	}

	private static void resetAlarmOnId(Context context, SharedPreferences sp)
	{
		//reset ids
		sp.edit().putLong("alarmOnID", -1).commit();
	}
	
	private static void setDefaults(Context context, SharedPreferences sp, boolean override) {
		// All values go through one editor committed at the end. The time format keeps its stored
		// value, falling back to the system 24-hour setting. Awake music is written only when no
		// value is stored yet.
		SharedPreferences.Editor editor = sp.edit();
		ChallengeDefaults.setMathDefaults(context, editor, override);
		ChallengeDefaults.setPairsDefaults(context, editor, override);
		ChallengeDefaults.setRepeatDefaults(context, editor, override);
		ChallengeDefaults.setRewriteDefaults(context, editor, override);
		//UI
		editor.putBoolean(context.getString(R.string.time_format_key),
				sp.getBoolean(context.getString(R.string.time_format_key),
						android.text.format.DateFormat.is24HourFormat(context)));
		// set defaults for awake session music
		if (sp.getString(context.getString(R.string.awake_music_key), null) == null) {
			String string = MediaSourceUtils.buildSourceInfo(context, 5);
			editor.putString(context.getString(R.string.awake_music_key), string);
		}
		editor.commit();
	}

	private static void broadcastAlarmChanged(Context context, SharedPreferences sp) {
		// The broadcast is sent only when the showIcon preference is true, and it carries
		// alarmSet=false.
		boolean showIcon = sp.getBoolean("showIcon", false);
		if (showIcon) {
			Intent i = new Intent("android.intent.action.ALARM_CHANGED");
			i.putExtra("alarmSet", false);
			context.sendBroadcast(i);
		}
	}
	
	static void applyDefaultsToAlarms(Context context, SharedPreferences sp) {
		AlarmsDatabase db = AlarmsDatabase.getInstance(context);
		// Selects only rows flagged defaults=1 and builds the default settings once, only when at
		// least one such row exists. Because the value list writes "0" into the defaults column,
		// each updated row loses its flag.
		Cursor c = db.queryWhere(new String[]{"_id"}, "defaults=1");
		if (c != null && c.getCount() > 0) {
			Pair<String[], String[]> fields = getDefaultSettings(context, sp);
			c.moveToFirst();
			while (!c.isAfterLast()) {
				long id = c.getLong(0);
				db.updateById(id, fields.first, fields.second);
				c.moveToNext();
			}
		}	
		if (c != null)
			c.close();
	}

	static public Pair<String[], String[]> getDefaultSettings(Context context, SharedPreferences sp) {
		// columns and values are parallel arrays: values[i] is written to columns[i], so a new
		// setting must be added at the same position in both. Booleans become "1" or "0" and ints
		// their decimal strings. The sound falls back to the system default ringtone info when no
		// default music is stored.
		String sound = sp.getString(context.getString(R.string.defaults_music_key), null);
		if (sound == null) {
			sound = MediaSourceUtils.getDefaultRingtoneInfo(context);
		}
		String vibr = sp.getBoolean(context.getString(R.string.defaults_vibr_key),false)?"1":"0";
		String snooze = sp.getString(context.getString(R.string.defaults_snooze_music_key), "0|0|0|8|0");
		String slpr = ""+sp.getInt(context.getString(R.string.defaults_snooze_length_key), 5);
		String rwums = "" + sp.getInt(context.getString(R.string.defaults_snooze_free_key), 0);
		String tasks = sp.getString(context.getString(R.string.defaults_tasks_key), "00000000");
		String repeat = "" + sp.getInt(context.getString(R.string.defaults_tasks_norandom_key), 0);
		String awake = sp.getBoolean(context.getString(R.string.defaults_awake_key),false)?"1":"0";
		String dim = sp.getBoolean(context.getString(R.string.defaults_smooth_key),true)?"1":"0";
		String watch = sp.getString(context.getString(R.string.defaults_app_key), "0");

		String[] columns = {
				"sound"
				,"vibrate"
				,"snooze"
				,"sleeper"
				,"fsnooze_s"
				,"methods"
				,"r_wums"
				,"awake"
				,"dim"
				,"app"
				,"defaults"
		};
		String[] values = {
				sound
				,vibr
				,snooze
				,slpr
				,rwums
				,tasks
				,repeat
				,awake
				,dim
				,watch
				,"0"
		};
		return new Pair<String[], String[]>(columns,values);
	}

	/**
	 * Copies the members of a media store playlist into the playlist store.
	 * Returns the id of the new list, or -1 if nothing was copied.
	 */
	public static long copyPlaylistMembers(ContentResolver cr, PlaylistStore store, long listId,
									String playlistTitle) {
		// This query only confirms that a playlist with listId exists; its NAME is never read. A
		// missing playlist or one with no members creates nothing and returns -1.
		Cursor c = cr.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{
						MediaStore.Audio.Playlists.NAME},
				MediaStore.Audio.Playlists._ID+"="+listId, null, null);
		long insertedListId = -1;
		if (c != null) {
			if (c.getCount() > 0) {
				Cursor ids = cr.query(MediaStore.Audio.Playlists.Members.getContentUri("external", listId),
						new String[]{
								MediaStore.Audio.Playlists.Members.TITLE,
								MediaStore.Audio.Playlists.Members.DATA
						}, null, null, null);
				if (ids != null) {
					if (ids.getCount() > 0) {
						// The title is bumped with incrementCopySuffix until no stored list has
						// that name.
						while (store.countListByName(playlistTitle)>0) {
							playlistTitle = Utils.incrementCopySuffix(playlistTitle);
						}
						insertedListId = store.insertList(playlistTitle);
						ids.moveToFirst();
						while (!ids.isAfterLast()) {
							String title = ids.getString(0);
							String path = ids.getString(1);
							store.insertFileWithOrder(insertedListId, title, path);
							ids.moveToNext();
						}
					}
					ids.close();
				}
			}
			c.close();
		}
		return insertedListId;
	}

	/**
	 * Imports playlist.m3u from the app folder into the playlist store.
	 * Returns the new list id and title, or null if nothing was imported.
	 */
	public static Pair<Long,String> readPlaylistFile(Context context) {
		// The playlist file and any non-relative local entries are resolved against the external
		// storage root.
		File sdcard = Environment.getExternalStorageDirectory();
		File f = new File(sdcard, context.getString(R.string.app_folder)+"/playlist.m3u");
		if (!f.exists())
			return null;
		BufferedReader reader = null;
		Vector<String> paths = new Vector<String>();
		Vector<String> titles = new Vector<String>();
		int unknownTitleCounter = 1;
		boolean titleSet = false;
		try {
			reader = new BufferedReader(new FileReader(f));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				// The first comment line before a path, other than #EXTM3U, is taken as a title: the
				// text after the first comma, or "Unknown title N" when there is no comma.
				if (line.startsWith("#")) {
					if (line.startsWith("#EXTM3U")) {
						//skip
						continue;
					}
					if (titleSet)
						continue;
					int delim = line.indexOf(",");
					if (delim == -1) {
						titles.add("Unknown title "+unknownTitleCounter++);
					}
					else {
						String title = line.substring(delim+1, line.length());
						titles.add(title);
					}
					titleSet = true;
					continue;
				}
				// Empty lines are ignored. Backslashes become forward slashes, and lines starting
				// with http are kept as they are.
				if (line.length() > 0) {
					line = line.replace('\\', '/');
					if (!line.startsWith("http")) {
						File parent = f.getParentFile();
						// Each leading "../" climbs one folder from the playlist's own folder.
						// With the playlist in <storage>/<app folder>, "../music/a.mp3" becomes
						// <storage>/music/a.mp3.
						if (line.startsWith("../")) {
							//resolve relative to the playlist's folder
							while (line.startsWith("../")) {
								line = line.substring(3, line.length());
								parent = parent.getParentFile();
							}
							line = new File(parent, line).getPath();
							paths.add(line);
						}
						else {
							// Other relative entries resolve against the storage root, not the
							// playlist's folder.
							paths.add(sdcard.getAbsolutePath()+"/"+line);
						}
					}
					else {
						paths.add(line);
					}
					// When no comment precedes a path, the path itself is its title. Titles and
					// paths therefore grow together, and titles.get(i) names paths.get(i). A
					// trailing comment with no path after it adds an extra title that the insert
					// loop never reads.
					if (!titleSet) {
						titles.add(line);//we need to have a title set
					}
					// Clearing the flag lets the next comment line supply the following entry's
					// title.
					titleSet = false;
				}
			}
			// A list is created only when at least one path was read, titled from the
			// imported-playlist string and made unique.
			if (paths.size() > 0) {
				PlaylistStore store = PlaylistStore.getInstance(context);
				String playlistTitle = context.getString(R.string.playlist_shoutcast_imported);
				while (store.countListByName(playlistTitle)>0) {
					playlistTitle = Utils.incrementCopySuffix(playlistTitle);
				}
				long listId = store.insertList(playlistTitle);
				for (int i = 0; i<paths.size(); i++) {
					String path = paths.get(i);
					String title = titles.get(i);
					store.insertFileWithOrder(listId, title, path);
				}
				return new Pair<Long, String>(listId, playlistTitle);
			}
			return null;
		}
		catch (Exception e) {
			Logger.logStackTrace(e);
		}
		finally {
			if (reader != null)
				try {
					reader.close();
				}
				catch (IOException e) {
				}
		}
		return null;
	}
}
