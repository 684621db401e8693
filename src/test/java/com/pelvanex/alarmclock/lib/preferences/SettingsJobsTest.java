/*
 * Drives the settings screens under Robolectric the way a user would, then checks what each step
 * leaves in the stored preferences, the dialogs, the notifications, the scheduled alarms and the
 * started intents. Each test begins from one started main activity with the licence flags set and
 * a single stored alarm named Work. The helpers all work through that one activity field: menu,
 * tap and back act on whatever its window shows and then run the main looper, so queued work has
 * finished before the next check. A row is found by its title in the list that is currently shown,
 * so a tap only works once the screen holding that row has been reached. Work done on worker
 * threads is awaited by sleep-and-idle loops of at most fifty rounds.
 */
package com.pelvanex.alarmclock.lib.preferences;

import static com.pelvanex.alarmclock.MainFreeStartTest.dialog;
import static com.pelvanex.alarmclock.MainFreeStartTest.find;
import static com.pelvanex.alarmclock.MainFreeStartTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest;
import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.activities.AwakeTestScreen;
import com.pelvanex.alarmclock.lib.challenge.MathChallengeView;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;
import com.velvatro.logger.LogActivity;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;

/** The settings screens as a user reaches them from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
	/**
	 * Robolectric's application context; the same context backs the store singletons and the
	 * default preferences read below.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The default preferences, which the settings screens write; tests read their results from
	 * here.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	Activity activity;

	@Before
	public void startWithEulaAccepted() {
		// No stored version: the first start writes the defaults, as on a new install.
		prefs.edit().putBoolean("eula", true).putBoolean("eulaOk", true).commit();
		// External storage is mounted so that backups, the app folder and the log file can be
		// written.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The stores are emptied before the alarm is inserted, so alarms from earlier tests in the
		// same run do not stay in the list.
		emptyStores(context);
		MainScreenJobsTest.insertAlarm(context, "7:30", "Work", "1111111");
		activity = MainFreeStartTest.start();
		// The first start may open more than one dialog; all of them are cancelled, so dialog() in
		// a test returns only dialogs that the test itself opened.
		while (dialog() != null)
			dialog().cancel();
	}

	/** The stores are kept from test to test by their singletons. */
	public static void emptyStores(Context context) {
		// Each store comes from getInstance, so this clears the very objects the app under test
		// will use.
		AlarmsDatabase.getInstance(context).deleteAll();
		BarcodeStore.getInstance(context).deleteAllCodes();
		BarcodeStore.getInstance(context).deleteAllLinks();
		PlaylistStore.getInstance(context).deleteAllFiles();
		PlaylistStore.getInstance(context).deleteAllLists();
	}

	static void idle() {
		// Runs every task queued on the main looper, so clicks, dialog callbacks and posted
		// results are done before the caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String s(int id) {
		return context.getString(id);
	}

	void menu(int option) {
		// Finds the view that shows the label at this index of main_menu_options. In these tests,
		// 0 leads to the screen with the look, advanced and other rows, and 1 leads to the one
		// with the math, barcode and pairs rows.
		find(activity.getWindow().getDecorView(), context.getResources().getStringArray(R.array.main_menu_options)[option]).performClick();
		idle();
	}

	static String texts(View view) {
		// Collects the text of every TextView under the view, depth first, one per line; a dialog
		// with a title and a message gives "Title\nMessage\n". Callers only use it for contains
		// checks.
		String out = view instanceof TextView ? ((TextView) view).getText() + "\n" : "";
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out += texts(((ViewGroup) view).getChildAt(i));
		return out;
	}

	static View shown(View v, Class<?> type) {
		// Only views that are currently shown match, so lists left hidden in the hierarchy by
		// earlier screens are skipped.
		return find(view -> type.isInstance(view) && view.isShown(), v);
	}

	/** The position, in the shown settings list, of the row whose title is that string. */
	private int row(int title) {
		ListView l = (ListView) shown(activity.getWindow().getDecorView(), ListView.class);
		// Category headers are skipped, so a header whose title matches a row (as
		// prefs_quitblock_title may in the quit block test) is never taken for that row.
		for (int i = 0; i < l.getCount(); i++)
			if (l.getItemAtPosition(i) instanceof Preference && !(l.getItemAtPosition(i) instanceof PreferenceCategory)
					&& s(title).contentEquals(((Preference) l.getItemAtPosition(i)).getTitle()))
				return i;
		// Fails the test and names the missing title when the shown screen has no such row.
		throw new AssertionError("no row " + s(title));
	}

	Preference pref(int title) {
		return (Preference) ((ListView) shown(activity.getWindow().getDecorView(), ListView.class)).getItemAtPosition(row(title));
	}

	private boolean enabled(int title) {
		return pref(title).isEnabled();
	}

	void tap(int title) {
		ListView l = (ListView) shown(activity.getWindow().getDecorView(), ListView.class);
		// Clicks the list by position with no row view, so the row does not need to be laid out on
		// screen.
		l.performItemClick(null, row(title), 0);
		idle();
	}

	void back() {
		activity.onBackPressed();
		idle();
	}

	private Intent startedActivity() {
		// Each call consumes one recorded start; a second call returns the next recorded intent,
		// or null when there is none.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void appSettingsLookAdvancedAndQuitBlock() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		menu(0);
		tap(R.string.prefs_look_title);
		// The notification with id 1 is present before the box is cleared and is gone afterwards.
		assertNotNull(shadowOf(nm).getNotification(1));
		tap(R.string.notif_enabled_title);
		assertFalse(prefs.getBoolean(s(R.string.notif_enabled_key), true));
		assertNull(shadowOf(nm).getNotification(1));

		// The system alarm off, confirmed: the alarm is armed again as a plain one.
		assertNotNull(am.getNextAlarmClock());
		tap(R.string.notif_system_title);
		press(dialog(), s(R.string.notif_system_button));
		assertFalse(prefs.getBoolean(s(R.string.notif_system_key), true));
		assertNull(am.getNextAlarmClock());
		// With the system alarm off, an alarm is still scheduled with the AlarmManager, but not as
		// an alarm clock.
		assertNotNull(shadowOf(am).getNextScheduledAlarm());

		back();
		tap(R.string.prefs_advanced_title);
		tap(R.string.alarmsumup_title);
		// The sum-up box answers with a message dialog and stores true.
		assertNotNull(find(dialog().getWindow().getDecorView(), s(R.string.alarmsumup_msg_ad)));
		assertTrue(prefs.getBoolean(s(R.string.alarmsumup_key), false));

		back();
		tap(R.string.prefs_smooth_title);
		// The volume row follows the smooth tasks box, so clearing the box disables it.
		assertTrue(enabled(R.string.smooth_tasks_volume_title));
		tap(R.string.smooth_tasks_enabled_title);
		assertFalse(enabled(R.string.smooth_tasks_volume_title));

		back();
		tap(R.string.prefs_awake_title);
		tap(R.string.awake_test_title);
		assertEquals(AwakeTestScreen.class.getName(), startedActivity().getComponent().getClassName());

		// Quit block: the box is enabled once the admin is active, the info read and the test passed.
		back();
		tap(R.string.prefs_quitblock_title);
		tap(R.string.device_admin_title);
		// After OK, the app asks the system to add a device admin. Robolectric shows no system
		// screen, so the test makes the admin active itself, using the component carried in the
		// request.
		press(dialog(), s(R.string.btn_ok));
		Intent admin = startedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
		assertFalse(enabled(R.string.prefs_quitblock_title));
		shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
				.setActiveAdmin((ComponentName) admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		// These are the two flags that reading the info and passing the test would store.
		prefs.edit().putBoolean(s(R.string.quitblock_info_key), true).putBoolean(s(R.string.quitblock_test_key), true).commit();
		// The screen is left and opened again, so the enabled state is checked as it is built when
		// the screen opens.
		back();
		tap(R.string.prefs_quitblock_title);
		assertTrue(enabled(R.string.prefs_quitblock_title));
	}

	@Test
	public void mathLevelIsChosenEditedSavedAndTestedThenBarcodeAndPairsSettings() throws Exception {
		menu(1);
		tap(R.string.math_method_title);
		String keyboardKey = s(R.string.mathmethod_keyboard_use_key);
		// The level 2 keyboard value as stored before the edit; it is false when unset.
		boolean hard = prefs.getBoolean(keyboardKey + "2", false);
		tap(R.string.diff_title);
		// Item 2 of the difficulty list selects level 2, so the save below writes the key ending
		// in 2.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		idle();
		tap(R.string.mathmethod_keyboard_use_title);
		tap(R.string.diff_save_title);
		// The default passed here is the old value, so a save that wrote nothing would fail the
		// check.
		assertEquals(!hard, prefs.getBoolean(keyboardKey + "2", hard));

		tap(R.string.method_test_now_title);
		assertNotNull(shown(activity.getWindow().getDecorView(), MathChallengeView.class));

		back();
		// The first back leaves the challenge and the second leaves the math screen.
		back();
		tap(R.string.barcode_method_title);
		boolean force = enabled(R.string.shakemethod_force_title);
		tap(R.string.barcodemethod_searching_title);
		// The force row's enabled state follows the searching box.
		assertEquals(!force, enabled(R.string.shakemethod_force_title));
		tap(R.string.barcodemethod_codes_title);
		assertNotNull(find(activity.getWindow().getDecorView(), s(R.string.barcodeconfig_title)));

		// The pairs preview reads the file on a worker thread and shows it in a dialog.
		back();
		back();
		tap(R.string.pairs_method_title);
		tap(R.string.pairsmethod_viewpairs_title);
		// Waits at most 50 × 100 ms = 5 s; idling after each sleep lets the worker's posted result
		// reach the dialog on the main thread.
		for (int i = 0; i < 50 && !texts(dialog().getWindow().getDecorView()).contains(s(R.string.pairsmethod_viewpairs_dialog_list)); i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(s(R.string.pairsmethod_viewpairs_dialog_list)));
	}

	@Test
	public void backupSavedAndRestoredThenChangelogVoteEulaAndOldBackup() throws Exception {
		menu(0);
		tap(R.string.prefs_other_title);
		tap(R.string.backup_save_title);
		press(dialog(), s(R.string.btn_ok));
		// Saving needs two OK presses, one to confirm and one to close the report. The alarms are
		// then deleted so that the restore can be seen.
		press(dialog(), s(R.string.btn_ok));
		AlarmsDatabase.getInstance(context).deleteAll();

		tap(R.string.backup_load_title);
		ListView files = (ListView) shown(dialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < files.getCount(); i++)
			if (files.getItemAtPosition(i).toString().contains("backup.icwu_bak"))
				files.performItemClick(null, i, i);
		press(dialog(), s(R.string.btn_ok));
		press(dialog(), s(R.string.btn_yes));
		// After Yes, the dialog reports that the load succeeded.
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(s(R.string.backup_load_ok)));
		press(dialog(), s(R.string.btn_ok));
		assertNotNull(find(activity.getWindow().getDecorView(), "Work"));
		// The restored alarm is back in the main list and armed again as an alarm clock.
		assertNotNull(((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextAlarmClock());

		menu(0);
		tap(R.string.prefs_other_title);
		tap(R.string.changelog_button_title);
		assertNotNull(find(dialog().getWindow().getDecorView(), s(R.string.changelog_dialog_title)));
		press(dialog(), s(R.string.btn_ok));
		tap(R.string.vote_button_title);
		Intent vote = startedActivity();
		assertEquals(Intent.ACTION_VIEW, vote.getAction());
		assertEquals(s(R.string.vote_link), vote.getDataString());
		tap(R.string.sdcard_files_title);
		// Writing the app files ends in a dialog that uses the same success text as loading.
		assertNotNull(find(dialog().getWindow().getDecorView(), s(R.string.backup_load_ok)));
		press(dialog(), s(R.string.btn_ok));
		tap(R.string.eula_button_title);
		assertNotNull(find(dialog().getWindow().getDecorView(), context.getResources().getStringArray(R.array.eula_titles)[0]));
		press(dialog(), s(R.string.btn_ok));

		// The old format: one file per part in the app folder, here only the alarms.
		File folder = new File(Environment.getExternalStorageDirectory(), s(R.string.app_folder));
		// The old-format alarms file is written into the app folder that the backup used.
		FileWriter old = new FileWriter(new File(folder, "backup_alarms.txt"));
		old.write("9;6:15;Old;1|;1;1111111;0|;10000000;1|1|1|1|1|1|1|1;0|1|2|3|4|5|6|7|0;0;00000000;0;0;0;5;60;0;1;0||0|5|0;5;5;;1;0;5;;;0;\n");
		old.close();
		tap(R.string.backup_load_old_title);
		press(dialog(), s(R.string.btn_no));
		press(dialog(), s(R.string.btn_ok));
		// The shown list then has two rows: the alarm restored above plus the one read from the
		// old file.
		assertEquals(2, ((ListView) shown(activity.getWindow().getDecorView(), ListView.class)).getCount());
	}

	@Test
	public void logShownSentAndMailedAndErrorReportAskedOnce() throws Exception {
		menu(0);
		tap(R.string.prefs_contact_title);
		tap(R.string.logger_enable_title);
		tap(R.string.logger_showlog_button_title);
		// Logging was on after the first start, so the first tap turns it off and showing the log
		// then answers with the not-enabled message. The second tap turns it back on.
		assertNotNull(find(dialog().getWindow().getDecorView(), s(R.string.logger_send_error_notenabled)));
		press(dialog(), s(R.string.btn_ok));
		tap(R.string.logger_enable_title);
		tap(R.string.logger_showlog_button_title);
		Intent show = startedActivity();
		assertEquals(LogActivity.class.getName(), show.getComponent().getClassName());
		// Robolectric only records the start, so the log screen is built by hand from the captured
		// intent.
		Activity log = Robolectric.buildActivity(LogActivity.class, show).setup().get();
		for (int i = 0; i < 50 && !texts(log.getWindow().getDecorView()).contains("Log:"); i++) {
			Thread.sleep(100);
			idle();
		}
		assertTrue(texts(log.getWindow().getDecorView()).contains("Log:"));

		tap(R.string.logger_send_title);
		Intent mail = null;
		// The log is sent from a worker thread; recorded starts are polled for up to 5 s until the
		// send intent appears.
		for (int i = 0; i < 50 && mail == null; i++) {
			Thread.sleep(100);
			idle();
			mail = startedActivity();
		}
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The mail carries the log file as a stream whose name ends in log.txt.
		assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("log.txt"));
		tap(R.string.logger_addalarms_title);
		assertNotNull(find(dialog().getWindow().getDecorView(), s(R.string.logger_addalarms_added_text)));
		press(dialog(), s(R.string.btn_ok));
		tap(R.string.contact_button_title);
		assertEquals(s(R.string.mail_address), startedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		LogSenderActivity.show(context, LogErrorType.DATABASE_LOADING);
		// The report is a notification with id 100; its content intent opens the sender screen.
		Intent report = shadowOf(shadowOf(nm).getNotification(100).contentIntent).getSavedIntent();
		Activity sender = Robolectric.buildActivity(LogSenderActivity.class, report).setup().get();
		((Spinner) shown(sender.getWindow().getDecorView(), Spinner.class)).setSelection(1);
		sender.finish();
		nm.cancelAll();
		LogSenderActivity.show(context, LogErrorType.DATABASE_LOADING);
		assertNull(shadowOf(nm).getNotification(100));
	}

	@Test
	public void volumePickerPlaysItsSampleAtFullStreamAndGivesTheVolumeBack() {
		List<MediaPlayer> players = new ArrayList<>();
		// Every player created is recorded, so the newest is the sample. Each source is given a
		// 60000 ms duration so that it can be prepared and played.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// The music stream starts at 3, so its return to that value can be checked after each
		// round.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		menu(0);
		tap(R.string.prefs_smooth_title);
		// Opened twice: the second time the stream must still be given back, not left at full.
		for (int round = 0; round < 2; round++) {
			tap(R.string.smooth_volume_start_title);
			MediaPlayer sample = players.get(players.size() - 1);
			assertTrue(sample.isPlaying() && sample.isLooping());
			// While the picker is open, the sample loops and the music stream is raised to its
			// maximum.
			assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			((SeekBar) shown(dialog().getWindow().getDecorView(), SeekBar.class)).setProgress(14);
			// The player volume follows the bar while it moves: progress 14 gives 0.5.
			assertEquals(0.5f, shadowOf(sample).getLeftVolume(), 0.001f);
			press(dialog(), "OK");
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(sample).getState());
			// OK releases the sample to END and puts the stream back at 3 in both rounds.
			assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
		// The raw bar progress is what gets stored.
		assertEquals(14, prefs.getInt(s(R.string.smooth_volume_start_key), 0));
	}

	@Test
	public void lookListTextsAndOrderReachTheMainListButtonsAndLockscreenAreStored() {
		// A second alarm, Early at 6:00, is inserted after Work but is earlier in the day, so
		// ordering by time must move it to the top.
		AlarmsDatabase.getInstance(context).insertAlarm("6:00", "Early", "1|", "1111111", "0|", true, "0||0|5|0",
				"10000000", "1|1|1|1|1|1|1|1", "0", 5, 5, 5, false, false, 1, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, true);
		menu(0);
		tap(R.string.prefs_look_title);
		assertFalse(enabled(R.string.display_on_lockscreen_noalarm_title));
		tap(R.string.display_on_lockscreen_title);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		idle();
		// Lockscreen item 2 is stored as the string "2", and the no-alarm row depends on it.
		assertEquals("2", prefs.getString(s(R.string.display_on_lockscreen_key), null));
		assertTrue(enabled(R.string.display_on_lockscreen_noalarm_title));

		// Buttons on the alarm screen: the size picker opens up and stores the int the alarm screen reads.
		assertFalse(enabled(R.string.alarmscreen_snoozesize_title));
		tap(R.string.alarmscreen_usebuttons_title);
		assertTrue(prefs.getBoolean(s(R.string.alarmscreen_usebuttons_key), false));
		tap(R.string.alarmscreen_snoozesize_title);
		((SeekBar) shown(dialog().getWindow().getDecorView(), SeekBar.class)).setProgress(3);
		press(dialog(), "OK");
		// The size row opens only once buttons are on; bar progress 3 is stored as 4.
		assertEquals(4, prefs.getInt(s(R.string.alarmscreen_snoozesize_key), 0));

		// Days text off and order by time: the main list shows both once it is back.
		tap(R.string.display_daystext_title);
		tap(R.string.alarms_order_title);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		idle();
		back();
		// Two backs return to the main list, which is built again with both settings applied.
		back();
		String rows = texts(shown(activity.getWindow().getDecorView(), ListView.class));
		assertTrue(rows.indexOf("Early") < rows.indexOf("Work"));
		View day = find(shown(activity.getWindow().getDecorView(), ListView.class), "Mon");
		// With the days text off, the "Mon" label is either absent or hidden.
		assertTrue(day == null || !day.isShown());
	}

	@Test
	public void quitBlockInfoNoteAndBrokeInfoThenFolderFilesAndClearLog() throws Exception {
		menu(0);
		tap(R.string.prefs_quitblock_title);
		tap(R.string.quitblock_info_title);
		press(dialog(), s(R.string.quitblock_info_msg_end));
		assertTrue(prefs.getBoolean(s(R.string.quitblock_info_key), false));
		// The button press stores the info as read, and the dialog open afterwards no longer
		// carries that button.
		assertNull(find(dialog().getWindow().getDecorView(), s(R.string.quitblock_info_msg_end)));
		dialog().cancel();
		tap(R.string.quitblock_broke_title);
		assertNotNull(find(dialog().getWindow().getDecorView(), s(R.string.quitblock_broke_info)));
		dialog().cancel();

		back();
		tap(R.string.prefs_other_title);
		File pairs = new File(new File(Environment.getExternalStorageDirectory(), s(R.string.app_folder)), s(R.string.pairsmethod_filepath_name));
		// The pairs file exists after the first start, so deleting it must succeed; writing the
		// app files then creates it again with content.
		assertTrue(pairs.delete());
		tap(R.string.sdcard_files_title);
		assertTrue(pairs.length() > 0);
		press(dialog(), s(R.string.btn_ok));

		back();
		tap(R.string.prefs_contact_title);
		Logger.enable(context);
		Logger.log("before clearing");
		for (int i = 0; i < 50 && Logger.count() == 0; i++)
			Thread.sleep(50);
		assertTrue(Logger.count() > 0);
		// nothing more is written while the worker thread stores what is on its way
		Logger.disable(context);
		// Gives the worker 300 ms to finish, so nothing new is written after the clear.
		Thread.sleep(300);
		tap(R.string.logger_clear_title);
		assertEquals(0, Logger.count());
	}
}
