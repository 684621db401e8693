/*
 * Robolectric tests that drive the alarm editor as a user would. Each test starts MainFree, opens
 * the editor from an alarm's row or from Add, taps views found by their text, and saves with
 * Accept or Create. Each then checks the stored columns in AlarmsDatabase and BarcodeStore. Both
 * stores are singletons that outlive a test, so every test begins by clearing them and by setting
 * the eula preferences. After each action the helpers idle the main looper so that dialogs,
 * fragment changes and saves take effect before the next step.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import static com.pelvanex.alarmclock.MainFreeStartTest.find;
import static com.pelvanex.alarmclock.MainFreeStartTest.first;
import static com.pelvanex.alarmclock.MainFreeStartTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TimePicker;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.pelvanex.alarmclock.Launcher;
import com.pelvanex.alarmclock.MainFree;
import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.SettingType;
import com.pelvanex.alarmclock.lib.SettingsSelection;
import com.pelvanex.alarmclock.lib.activities.AwakeTestScreen;
import com.pelvanex.alarmclock.lib.activities.MusicPlayerScreen;
import com.pelvanex.alarmclock.lib.barcode.BarcodeFragment;
import com.pelvanex.alarmclock.lib.barcode.MethodTestFragment;
import com.pelvanex.alarmclock.lib.barcode.PlaylistsFragment;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;
import com.pelvanex.alarmclock.lib.preferences.SettingsJobsTest;
import com.pelvanex.alarmclock.lib.preferences.AwakePreferencesScreen;
import com.pelvanex.alarmclock.lib.preferences.TasksPreferencesFragment;
import com.velvatro.batch.SkipDialog;
import com.velvatro.views.MusicDialog;

/** The alarm editor, opened from the running main screen and used as a user taps it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmEditorJobsTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	private final AlarmsDatabase db = AlarmsDatabase.getInstance(context);
	/**
	 * Set by start(), and set again after recreate(), so tests must reach activity through these
	 * fields rather than keep an old copy.
	 */
	private ActivityController<MainFree> app;
	private Activity activity;

	private void start() {
		app = Robolectric.buildActivity(MainFree.class).setup();
		// setup() runs the create, start and resume steps. The tests then use the activity that
		// Launcher.draw returns.
		activity = Launcher.draw(app.get());
	}

	@Before
	public void eulaAccepted() {
		// Sets the eula flags and a stored version before any screen is built.
		prefs.edit().putBoolean("eula", true).putBoolean("eulaOk", true).putInt("version", 75).commit();
		// the database helpers are singletons that outlive a test
		db.deleteAll();
		BarcodeStore.getInstance(context).deleteAllLinks();
	}

	private long insert(String desc) {
		// Every test alarm starts the same way: 07:30, weekdays 1111100, sound 5|0|0|5|Noise and
		// the task mask 10000000. The expected columns then differ only by what each test changes.
		return db.insertAlarm("7:30", desc, "1|", "1111100", "5|0|0|5|Noise", true, "0||0|5|0",
				"10000000", "2|1|1|1|1|1|1|1", "0", 5, 5, 5, false, false, 1, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, true);
	}

	/** Starts the app and taps the alarm's row. */
	private void openRow(long id) {
		start();
		tapRow(id);
	}

	/** Taps the alarm's row on the main screen. */
	private void tapRow(long id) {
		ListView list = first(root(), ListView.class);
		// Clicks the list position whose item id is the alarm's database id.
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItemIdAtPosition(i) == id)
				list.performItemClick(list.getChildAt(i), i, id);
		idle();
	}

	/** Starts the app and taps Add (quick-add dialog off). */
	private void openNew() {
		// With the quick-add dialog off, Add opens the full editor.
		prefs.edit().putBoolean("add_dialog", false).commit();
		start();
		tap("Add");
	}

	private View root() {
		return activity.getWindow().getDecorView();
	}

	/** The showing dialog opened last, or null. */
	static Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Walks from the newest dialog down and skips dismissed ones, so the topmost open dialog
		// is returned.
		for (int i = shown.size() - 1; i >= 0; i--)
			if (shown.get(i).isShowing())
				return shown.get(i);
		return null;
	}

	private a.a.a.a.o current() {
		// Reads what is shown under IdResources.fragment_main. Tests compare it with the editor,
		// barcode, playlist and preference fragment classes.
		return ((a.a.a.a.r) activity).f().a(IdResources.fragment_main);
	}

	static void idle() {
		// Runs every task queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the view with this text in the showing dialog, or else on the screen. */
	private void tap(String text) {
		Dialog d = dialog();
		// The showing dialog is searched first so that the same text on the screen behind it is
		// not tapped. If the text is found nowhere, v stays null and the test fails here.
		View v = d == null ? null : MainFreeStartTest.find(d.getWindow().getDecorView(), text);
		if (v == null)
			v = MainFreeStartTest.find(root(), text);
		// The text is often a label inside a clickable row, so the climb goes up to the first
		// clickable ancestor.
		while (!v.isClickable())
			v = (View) v.getParent();
		v.performClick();
		idle();
	}

	/** Taps the first day of the skip calendar (tomorrow). */
	private void pickFirstDay() {
		// Clicks the first enabled button in the calendar; earlier days are disabled.
		find(v -> v instanceof Button && v.isEnabled(), dialog().getWindow().getDecorView()).performClick();
		idle();
	}

	private String column(long id, String name) {
		// Returns null once the alarm's row is gone, which the delete check relies on.
		return db.getColumn(id, name);
	}

	@Test
	public void job1_loadsAnAlarmOrDefaultsForANewOne() {
		long id = insert("Work");
		openRow(id);
		assertNotNull(MainFreeStartTest.find(root(), "Edit alarm"));
		assertNotNull(MainFreeStartTest.find(root(), "07:30"));
		// Accepting without changes keeps the stored sound.
		tap("Accept");
		assertEquals("5|0|0|5|Noise", column(id, "sound"));
		assertEquals("2|1|1|1|0|1|1|1", column(id, "methDiff"));

		openNew();
		assertNotNull(MainFreeStartTest.find(root(), "New alarm"));
		assertNotNull(MainFreeStartTest.find(root(), "09:00"));
		tap("Vibrate");
		tap("Barcode");
		tap("Configure");
		assertTrue(current() instanceof BarcodeFragment);
		BarcodeStore codes = BarcodeStore.getInstance(context);
		// The link is kept under -1 while the new alarm has no id yet.
		codes.updateLinkCodeAndLock(-1, "" + codes.addCode("123", "a"), ""); // what the barcode manager keeps
		activity.onBackPressed();
		idle();
		tap("Create");
		// The new alarm is expected to get the next id after the one just inserted.
		long created = id + 1;
		// Create moves the -1 link to the new alarm's id, and none is left under -1.
		assertEquals(1, codes.queryLinksForAlarm(created, new String[] { "codes" }).getCount());
		assertEquals(0, codes.queryLinksForAlarm(-1, new String[] { "codes" }).getCount());
		assertNotNull(shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertNotNull(MainFreeStartTest.find(root(), "09:00"));
		// A new alarm starts with no weekdays, snooze on and no tasks; vibrate is 1 only because
		// Vibrate was tapped.
		assertEquals("0000000", column(created, "days"));
		assertEquals("1", column(created, "snoozeEnabled"));
		assertEquals("00000000", column(created, "methods"));
		assertEquals("1", column(created, "vibrate"));

		// quick-add, copy the last edited alarm, Modify
		prefs.edit().putBoolean("add_dialog", true).commit();
		tap("Add");
		tap("Advanced settings");
		// Spinner position 1 picks copying the last edited alarm, so the new one gets vibrate and
		// snooze from the alarm made above.
		first(dialog().getWindow().getDecorView(), Spinner.class).setSelection(1);
		press(dialog(), "Modify");
		tap("Create");
		assertEquals("1", column(created + 1, "vibrate"));
		assertEquals("1", column(created + 1, "snoozeEnabled"));
	}

	@Test
	public void job2_descriptionTimeWeekdaysAndSkipAreSaved() {
		long id = insert("Work");
		openRow(id);
		tap("Work");
		// Changes the description in its text dialog.
		first(dialog().getWindow().getDecorView(), EditText.class).setText("Gym");
		press(dialog(), "OK");
		tap("07:30");
		TimePicker picker = first(dialog().getWindow().getDecorView(), TimePicker.class);
		picker.setCurrentHour(6);
		picker.setCurrentMinute(15);
		press(dialog(), "OK");
		// Weekdays 1111100 with Saturday turned on and Monday turned off become 0111110.
		tap("Sat");
		tap("Mon");
		tap("Options");
		tap("Skip");
		pickFirstDay();
		// Taps the line that shows the chosen skip, to open it and remove it.
		tap(SkipDialog.getSkipInfo(context, SkipDialog.getStartOfDayMillis(0)));
		press(dialog(), "Remove skip");
		// Once the skip is removed, its line is hidden; a second skip is then picked and kept.
		assertEquals(View.GONE, ((AlarmEditFragment) current()).skipView.getVisibility());
		tap("Options");
		tap("Skip");
		pickFirstDay();
		tap("Accept");
		assertEquals("Gym", column(id, "desc"));
		assertEquals("06:15", column(id, "time"));
		assertEquals("0111110", column(id, "days"));
		// The skips column holds the start-of-day milliseconds of the picked day.
		assertEquals(SkipDialog.getStartOfDayMillis(0) + "", column(id, "skips"));
	}

	/** In the showing music dialog, taps the source to open its chooser and picks that row (-1: leaves it open). */
	private void pickInMusicDialog(int position) {
		((ViewGroup) MainFreeStartTest.find(dialog().getWindow().getDecorView(), "File:").getParent()).getChildAt(1).performClick();
		idle();
		if (position < 0)
			return;
		ListView list = first(dialog().getWindow().getDecorView(), ListView.class);
		// The item id passed is the position itself.
		list.performItemClick(list.getChildAt(position), position, position);
		press(dialog(), "OK");
	}

	@Test
	public void job3_soundIsChosenInTheMusicDialog() {
		long id = insert("Work");
		openRow(id);
		tap("Sound");
		pickInMusicDialog(2);
		tap("Extra loud");
		// Moves the volume slider one step, from 5 to 6.
		stepRight(dialog().getWindow().getDecorView());
		tap("On");
		assertFalse(prefs.getBoolean("override_volume", true));
		press(dialog(), "OK");
		tap("Test");
		// Test opens MusicPlayerScreen and closes the music dialog, and the dialog returns once
		// the editor resumes.
		Intent test = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MusicPlayerScreen.class.getName(), test.getComponent().getClassName());
		assertNull(dialog());
		app.pause().stop().start().resume();
		idle();
		press(dialog(), "OK");
		// the playlists screen opened from the dialog, and the dialog back after it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap("Sound");
		first(dialog().getWindow().getDecorView(), Spinner.class).setSelection(MusicDialog.MUSIC_TYPE_PLAYLIST);
		idle();
		pickInMusicDialog(-1);
		tap("Open playlists");
		assertTrue(current() instanceof PlaylistsFragment);
		activity.onBackPressed();
		idle();
		press(dialog(), "Cancel");
		// After recreation no dialog is reopened, so the cancelled playlist choice leaves the
		// stored sound alone.
		app.recreate();
		activity = app.get();
		idle();
		assertNull(dialog());
		tap("Accept");
		// Row 2 of the chooser is "Loud noise 3", Extra loud gives true, and the step gives 6. The
		// other fields are as they were.
		assertEquals("5|2|true|6|Loud noise 3", column(id, "sound"));
	}

	/** The row (preference) showing this title. */
	private ViewGroup row(String title) {
		// The view showing the title sits directly in the preference row, so its parent is the
		// row.
		return (ViewGroup) MainFreeStartTest.find(root(), title).getParent();
	}

	/** Moves a slider one step right as a user's key press does. */
	private static void stepRight(View parent) {
		SeekBar bar = first(parent, SeekBar.class);
		// Sends a right key press, so the slider moves one step as it would for a user.
		bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		idle();
	}

	@Test
	public void job4_tasksAreToggledSetTestedAndBarcodesConfigured() {
		long id = insert("Work");
		BarcodeStore codes = BarcodeStore.getInstance(context);
		// Two codes are linked to the alarm, so the barcode row reads "Barcodes set up: 2".
		codes.insertLinkWithCodes(id, codes.addCode("123", "a") + "|" + codes.addCode("456", "b"), false);
		openRow(id);
		// Each row's first LinearLayout is its on/off switch, so Math (method 0) is turned off and
		// Shake (method 5) is turned on.
		first(row("Math"), LinearLayout.class).performClick();
		first(row("Shake"), LinearLayout.class).performClick();
		tap("Memory");
		// One step raises Memory's difficulty from 1 to 2, the second field of methDiff.
		stepRight(row("Memory"));
		tap("Test now");
		// the task done, its screen closes itself; Back is the editor's again
		((MethodTestFragment) current()).onFinished();
		idle();
		activity.onBackPressed();
		idle();
		press(dialog(), "Cancel");
		tap("Barcode");
		assertNotNull(MainFreeStartTest.find(row("Barcode"), "Barcodes set up: 2"));
		tap("Configure");
		assertTrue(current() instanceof BarcodeFragment);
		activity.onBackPressed();
		idle();
		tap("Accept");
		// 10000000 with Math off and Memory and Shake on gives 01000100.
		assertEquals("01000100", column(id, "methods"));
		assertEquals("2|2|1|1|1|1|1|1", column(id, "methDiff"));
	}

	private static void touch(View view, int action, float x, float y) {
		// The down time and the event time are the same; the meta state is 0.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle();
	}

	private void tapIn(View parent, String text) {
		MainFreeStartTest.find(parent, text).performClick();
		idle();
	}

	@Test
	public void job5_reminderVibrateSnoozeAwakeTestAndAdvancedAreSaved() {
		long id = insert("Work");
		openRow(id);
		tap("Reminder");
		tap("Set text");
		// The "|" typed here is stored as "+D", and reminder type 2 is put in front, giving "2|Get
		// up+Dnow".
		first(dialog().getWindow().getDecorView(), EditText.class).setText("Get up|now");
		press(dialog(), "OK");
		first(row("Reminder"), Spinner.class).setSelection(2);
		idle();
		tap("Vibrate");

		tap("Snooze");
		tap("Snooze music");
		first(dialog().getWindow().getDecorView(), Spinner.class).setSelection(MusicDialog.MUSIC_TYPE_NOISE);
		idle();
		pickInMusicDialog(1);
		press(dialog(), "OK");
		stepRight(row("Snooze"));
		tap("Choose the time when snoozing");
		// The Snooze row has more than one slider; this one, with a maximum of 10, sets the snooze
		// length shown after it is chosen.
		stepRight(find(v -> v instanceof SeekBar && ((SeekBar) v).getMax() == 10, row("Snooze")));

		tap("Awake test");
		stepRight(row("Awake test"));
		tapIn(row("Awake test"), "Test now");
		// Test now starts AwakeTestScreen with awLeng 60.
		Intent awake = shadowOf(activity).getNextStartedActivity();
		assertEquals(AwakeTestScreen.class.getName(), awake.getComponent().getClassName());
		assertEquals(60, awake.getIntExtra("awLeng", 0));
		tapIn(row("Awake test"), "Configure");
		assertTrue(current() instanceof AwakePreferencesScreen);
		activity.onBackPressed();
		idle();
		// Going back from the awake settings returns to the editor with no dialog open.
		assertNull(dialog());
		assertTrue(current() instanceof AlarmEditFragment);

		tap("Advanced settings");
		tap("Smooth wake-up");
		tap("OFF");
		assertNotNull(MainFreeStartTest.find(dialog().getWindow().getDecorView(), "Off"));
		stepRight(dialog().getWindow().getDecorView());
		ListView tasks = first(dialog().getWindow().getDecorView(), ListView.class);
		tasks.performItemClick(tasks.getChildAt(2), 2, 2);
		press(dialog(), "OK");
		// task order: Math dragged by its handle below Order, then random order with the second row chosen
		((AlarmEditFragment) current()).smoothPref.orderButton.performClick();
		idle();
		ListView order = first(dialog().getWindow().getDecorView(), ListView.class);
		View handle = order.getChildAt(0).findViewById(R.id.drag_handle);
		// The top of the second row gives the height of one row.
		float x = handle.getWidth() / 2f, y = handle.getHeight() / 2f, rowHeight = order.getChildAt(1).getTop();
		// Pressing Math's drag handle and moving two rows down makes the order 1, 2, 0.
		touch(order, MotionEvent.ACTION_DOWN, x, y);
		touch(order, MotionEvent.ACTION_MOVE, x, y + rowHeight);
		touch(order, MotionEvent.ACTION_MOVE, x, y + 2 * rowHeight);
		touch(order, MotionEvent.ACTION_UP, x, y + 2 * rowHeight);
		tap("Random order of tasks");
		order = first(dialog().getWindow().getDecorView(), ListView.class);
		// Checks the second row, which is now method 2, so r_lock is 00100000.
		order.getChildAt(1).findViewById(R.id.checkable).performClick();
		press(dialog(), "OK");
		// the app to start after waking, from the installed launchable apps
		ComponentName clock = new ComponentName("org.example.clock", "org.example.clock.Main");
		// Adds one launchable app, and its launcher filter, for the app chooser to list.
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(clock);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(clock, launcher);
		// Runs AsyncTasks at once, so the app list is loaded before it is read.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		tap("No app");
		ListView apps = first(dialog().getWindow().getDecorView(), ListView.class);
		apps.performItemClick(apps.getChildAt(1), 1, 1);
		idle();

		tap("Accept");
		assertEquals("org.example.clock", column(id, "app"));
		// The drag gives 1|2|0 at the front. The random-order choice and the chosen row give 1|1
		// at the end.
		assertEquals("1|2|0|3|4|5|6|7|1|1", column(id, "taskOrder"));
		assertEquals("2|Get up+Dnow", column(id, "motiv"));
		assertEquals("1", column(id, "vibrate"));
		assertEquals("5|1|false|5|Loud noise 2", column(id, "snooze"));
		// The two single slider steps and the snooze choices give sleeper 8, volume 5, sleeper2 13
		// and fsnooze_s 2.
		assertEquals("8 5 13 2", column(id, "sleeper") + " " + column(id, "volume") + " " + column(id, "sleeper2") + " " + column(id, "fsnooze_s"));
		assertEquals("1 6", column(id, "awake") + " " + column(id, "awDelay"));
		assertEquals("0 1 00100000", column(id, "dim") + " " + column(id, "r_wums") + " " + column(id, "r_lock"));
	}

	@Test
	public void job6_copyRunNowTaskSettingsRecreationBackAndDelete() {
		long source = insert("Work");
		db.setColumn(source, "vibrate", "1");
		long id = insert("Gym");
		openRow(id);
		tap("Options");
		tap("Copy from");
		tap("What to copy");
		tap("None");
		ListView groups = first(dialog().getWindow().getDecorView(), ListView.class);
		// From None, selecting only the vibrate group makes the summary match SettingsSelection's
		// description of that group.
		groups.performItemClick(groups.getChildAt(SettingType.VIBR.ordinal()), SettingType.VIBR.ordinal(), 0);
		press(dialog(), "OK");
		assertNotNull(MainFreeStartTest.find(dialog().getWindow().getDecorView(), new SettingsSelection(context, "000000001000").describe()));
		ListView alarms = (ListView) find(v -> v instanceof ListView && v != groups, dialog().getWindow().getDecorView());
		// The item id passed is the source alarm's id, and copying turns on vibrate in the editor.
		alarms.performItemClick(alarms.getChildAt(0), 0, source);
		assertTrue(((AlarmEditFragment) current()).vibratePref.isChecked());

		tap("Options");
		tap("Run now");
		// Run now starts the alarm action with the editor's unsaved values, including the copied
		// vibrate.
		Intent run = shadowOf(activity).getNextStartedActivity();
		assertEquals(context.getString(R.string.app_alarm_receiver_action), run.getAction());
		assertTrue(run.getBooleanExtra("TEST_RUN", false));
		assertTrue(run.getBooleanExtra("vibrate", false));

		tap("Options");
		tap("Tasks");
		assertTrue(current() instanceof TasksPreferencesFragment);
		activity.onBackPressed();
		idle();
		assertNull(dialog());

		// After recreation the editor still shows the unsaved description Gym.
		app.recreate();
		activity = Launcher.draw(app.get());
		assertNotNull(MainFreeStartTest.find(root(), "Gym"));
		activity.onBackPressed();
		idle();
		// Cancel keeps the editor open, and Yes on the next Back saves the copied vibrate.
		press(dialog(), "Cancel");
		assertTrue(current() instanceof AlarmEditFragment);
		activity.onBackPressed();
		idle();
		press(dialog(), "Yes");
		assertEquals("1", column(id, "vibrate"));

		assertNotNull(MainFreeStartTest.find(root(), "Add"));
		tapRow(id);
		tap("Options");
		tap("Delete");
		press(dialog(), "OK");
		// After Delete the row is gone, so the column reads null.
		assertNull(column(id, "desc"));
	}

	/** The media store as the sound pickers read it: one internal ringtone and alarm sound, "Chime". */
	public static class MediaStoreRows extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor rows = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++)
				row[i] = projection[i].equals("_id") ? (Object) 1 : projection[i].equals("title") ? "Chime" : "/system/media/Chime.ogg";
			if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI) && !selection.contains("is_notification"))
				rows.addRow(row);
			return rows;
		}

		/**
		 * Writes are not used by the pickers, so they do nothing and return null or 0.
		 */
		public boolean onCreate() { return true; }
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void job3_fileRingtoneBuiltInAndRandomPlaylistArePicked() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File song = new File(Environment.getExternalStorageDirectory(), "wake.mp3");
		// Creates an empty wake.mp3 on mounted storage for the file chooser to list, and a Morning
		// playlist that holds it.
		song.createNewFile();
		SettingsJobsTest.emptyStores(context);
		long list = PlaylistStore.getInstance(context).insertList("Morning");
		PlaylistStore.getInstance(context).insertFileWithOrder(list, "wake.mp3", song.getPath());
		// Answers media queries with the rows that MediaStoreRows builds.
		ShadowContentResolver.registerProviderInternal("media", new MediaStoreRows());
		long id = insert("Work");
		openRow(id);
		tap("Sound");
		View music = dialog().getWindow().getDecorView();
		Spinner types = first(music, Spinner.class);
		types.setSelection(MusicDialog.MUSIC_TYPE_FILE);
		idle();
		pickInMusicDialog(-1);
		ListView files = first(dialog().getWindow().getDecorView(), ListView.class);
		for (int i = 0; i < files.getCount(); i++)
			if (files.getItemAtPosition(i).toString().contains("wake.mp3"))
				files.performItemClick(files.getChildAt(i), i, i);
		press(dialog(), "OK");
		assertNotNull(MainFreeStartTest.find(music, "wake.mp3"));
		for (int type : new int[] { MusicDialog.MUSIC_TYPE_RINGTONE, MusicDialog.MUSIC_TYPE_INTERNAL }) {
			types.setSelection(type);
			idle();
			// Chime appears only after row 0 is picked for the ringtone source and for the
			// built-in source.
			assertNull(MainFreeStartTest.find(music, "Chime"));
			pickInMusicDialog(0);
			assertNotNull(MainFreeStartTest.find(music, "Chime"));
		}
		types.setSelection(MusicDialog.MUSIC_TYPE_PLAYLIST);
		idle();
		pickInMusicDialog(0);
		tap("Random order");
		press(dialog(), "OK");
		tap("Accept");
		// The stored sound names the playlist by its id and name and keeps random order as true.
		assertEquals("3|" + list + "|true|5|Morning", column(id, "sound"));
	}

	@Test
	public void job6_aCopyDiscardedWithNoLeavesTheAlarmsOwnCodes() {
		BarcodeStore codes = BarcodeStore.getInstance(context);
		long source = insert("Work");
		codes.insertLinkWithCodes(source, "" + codes.addCode("456", "b"), false);
		long id = insert("Gym");
		String own = "" + codes.addCode("123", "a");
		codes.insertLinkWithCodes(id, own, false);
		openRow(id);
		tap("Options");
		tap("Copy from");
		ListView alarms = first(dialog().getWindow().getDecorView(), ListView.class);
		// Copying from Work and then leaving with No must drop the copied barcode and keep only
		// the alarm's own link.
		alarms.performItemClick(alarms.getChildAt(0), 0, source);
		activity.onBackPressed();
		idle();
		press(dialog(), "No");
		Cursor links = codes.queryLinksForAlarm(id, new String[] { "codes" });
		assertTrue(links.moveToFirst());
		assertEquals(own, links.getString(0));
		assertEquals(1, links.getCount());
		links.close();
	}
}
