/*
 * Round-trip test of BackupManager. It fills the playlist, barcode and alarm stores and the
 * default preferences, then writes a backup file. After that it clears the preferences and
 * restores from the same file. The restored rows get fresh ids, and the test checks that each
 * cross-reference was rewritten to match. These references are the playlist id inside the sound
 * strings, and the alarm and code ids in the link row. A second test covers how the header gives
 * the version number.
 */
package com.pelvanex.alarmclock.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;
import com.pelvanex.alarmclock.lib.preferences.SettingsJobsTest;

/** The backup file: what is written comes back, with every reference moved to the new ids. */
@RunWith(RobolectricTestRunner.class)
public class BackupJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/**
	 * Reads the first row as strings, checks that the cursor held exactly one row, and closes the
	 * cursor.
	 */
	private static String[] row(Cursor c) {
		c.moveToFirst();
		String[] out = new String[c.getColumnCount()];
		for (int i = 0; i < out.length; i++)
			out[i] = c.getString(i);
		assertEquals(1, c.getCount());
		c.close();
		return out;
	}

	@Test
	public void backupWrittenThenRestoredIntoAnEmptyAppKeepsEverythingUnderNewIds() throws Exception {
		AlarmsDatabase alarms = AlarmsDatabase.getInstance(context);
		BarcodeStore codes = BarcodeStore.getInstance(context);
		PlaylistStore lists = PlaylistStore.getInstance(context);
		SettingsJobsTest.emptyStores(context);
		// The name holds ';' and '+', so it checks that such characters survive the file format.
		long list = lists.insertList("Mine; +best");
		lists.insertFileWithOrder(list, "a.mp3", "/music/a.mp3");
		// the alarm's one code, also locked, has an id of one digit
		long code = 1;
		codes.updateCodeColumn(codes.addCode("12;3+4", "Desk"), "_id", "" + code);
		// The second field of the sound string is the playlist id, which restore has to map to the
		// list's new id.
		String sound = "3|" + list + "|a|b|c";
		long alarm = alarms.insertAlarm("7:30", "Work", "1|", "1111100", sound, true, "0||0|5|0", "10000000",
				"1|1|1|1|1|1|1|1", "0", 5, 5, 5, false, false, 1, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, true);
		// Both the codes field and the lock field of the link refer to the code's id.
		codes.insertLinkWithValues(alarm, "" + code, "" + code, false);
		String musicKey = context.getString(R.string.awake_music_key);
		// The same sound string is also stored as a preference, so the restore must remap it there
		// as well.
		prefs.edit().putString(musicKey, sound).putString("note", "x;y").putInt("n", 4).commit();
		File file = new File(context.getFilesDir(), "b.icwu_bak");
		BackupManager.writeBackup(context, file);

		// Again an empty app: no settings; restoring with "replace" removes the rows.
		prefs.edit().clear().commit();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		// The header is read first from the same reader. restoreBackup then carries on from the
		// line after it, so the two calls must share one reader, in this order.
		int version = BackupManager.readBackupVersion(context, reader);
		// The final true selects replace, which removes the existing rows before inserting.
		String msg = BackupManager.restoreBackup(context, reader, version, true);

		// The message returned by the restore serves as the failure text if the version check
		// fails.
		assertEquals(msg, 3, version);
		String[] l = row(lists.queryAllLists(new String[] { "_id", "name" }));
		assertNotEquals("" + list, l[0]);
		assertEquals("Mine; +best", l[1]);
		String[] f = row(lists.queryAllFiles(new String[] { "listId", "path" }));
		assertEquals(l[0], f[0]);
		assertEquals("/music/a.mp3", f[1]);
		String[] c = row(codes.queryAllCodes(new String[] { "_id", "code", "desc" }));
		assertNotEquals("" + code, c[0]);
		assertEquals("12;3+4", c[1]);
		assertEquals("Desk", c[2]);
		String[] a = row(alarms.queryAll(new String[] { "_id", "time", "desc", "sound" }));
		assertNotEquals("" + alarm, a[0]);
		assertEquals("7:30", a[1]);
		assertEquals("Work", a[2]);
		// The restored sound is expected to point at the restored list's id, not the old one.
		String newSound = "3|" + l[0] + "|a|b|c";
		assertEquals(newSound, a[3]);
		String[] link = row(codes.queryAllLinks(new String[] { "alarmId", "codes", "lock" }));
		assertEquals(a[0], link[0]);
		assertEquals(c[0], link[1]);
		assertEquals(c[0], link[2]);
		assertEquals(newSound, prefs.getString(musicKey, null));
		assertEquals("x;y", prefs.getString("note", null));
		assertEquals(4, prefs.getInt("n", 0));
	}

	@Test
	public void backupVersionIsReadFromTheHeader() throws Exception {
		String header = "###I Can't Wake Up! - backup file\n";
		// Lines before the header are skipped, and the Version line after it gives 2.
		assertEquals(2, BackupManager.readBackupVersion(context, new BufferedReader(new StringReader("x\n" + header + "###Version 2\n"))));
		// A header without a Version line gives -2.
		assertEquals(-2, BackupManager.readBackupVersion(context, new BufferedReader(new StringReader(header + "alarms\n"))));
		// A Version line with no header gives -1.
		assertEquals(-1, BackupManager.readBackupVersion(context, new BufferedReader(new StringReader("###Version 3\n"))));
	}
}
