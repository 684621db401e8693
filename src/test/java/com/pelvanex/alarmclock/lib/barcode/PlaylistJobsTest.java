/*
 * Exercises playlists through the UI: opening them from app settings, creating lists, adding
 * streams, folders and device tracks, reordering by drag, deleting, renaming, importing and
 * playing. openPlaylists must run first in each test because it sets the activity that root(),
 * option and shown read. Robolectric's media store and shadow media player stand in for device
 * content, and entries() reads the stored order back from PlaylistStore to check what the UI
 * wrote.
 */
package com.pelvanex.alarmclock.lib.barcode;

import static com.pelvanex.alarmclock.MainFreeStartTest.dialog;
import static com.pelvanex.alarmclock.MainFreeStartTest.find;
import static com.pelvanex.alarmclock.MainFreeStartTest.first;
import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.click;
import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.idle;
import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.insertAlarm;
import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.tap;
import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.text;
import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.activities.MusicPlayerScreen;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;
import com.velvatro.views.AppListDialog;
import com.velvatro.views.FileDialog;

import java.io.File;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Playlists (device playlists from Robolectric's media store), reached from the main screen's menu: App settings, Playlists. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistJobsTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final PlaylistStore lists = PlaylistStore.getInstance(context);
	/**
	 * Null until openPlaylists assigns it; every helper that reads the screen depends on this.
	 */
	private Activity activity;

	@Before
	public void acceptEulaAndClear() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("eula", true).putBoolean("eulaOk", true)
				.putInt("version", 75).commit();
		AlarmsDatabase.getInstance(context).deleteAll();
		// Clears files before lists, and empties the alarm table, so each test sees only its own
		// rows.
		lists.deleteAllFiles();
		lists.deleteAllLists();
	}

	private View root() {
		return activity.getWindow().getDecorView();
	}

	private View dialogRoot() {
		return dialog().getWindow().getDecorView();
	}

	private static ListView shownList(View view) {
		// Earlier screens can stay in the view tree while hidden, so only a list that is actually
		// shown counts.
		return (ListView) find(v -> v instanceof ListView && v.isShown(), view);
	}

	private void openPlaylists() {
		activity = MainFreeStartTest.start();
		click(find(root(), text(ResourceIds.btn_menu)));
		click(find(root(), activity.getResources().getStringArray(StringResources.main_menu_options)[0]));
		// The settings screen is a ListView of Preference items; the playlist preference is found
		// by comparing titles, and the click is passed a null view.
		ListView settings = shownList(root());
		for (int i = 0; i < settings.getCount(); i++)
			if (text(com.pelvanex.alarmclock.lib.R.string.prefs_playlist_title).contentEquals(((Preference) settings.getItemAtPosition(i)).getTitle()))
				settings.performItemClick(null, i, settings.getItemIdAtPosition(i));
		idle();
	}

	private void touch(ListView list, int row, int handleId, int toRow) {
		View handle = list.getChildAt(row).findViewById(handleId);
		// Converts the handle's bounds to list coordinates, because touch events sent to the list
		// use its own coordinate space.
		Rect at = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		list.offsetDescendantRectToMyCoords(handle, at);
		// A negative toRow keeps the finger on the handle, which makes a tap (used for the delete
		// handle); otherwise the drop lands 1 pixel below the target row's top.
		int toY = toRow < 0 ? at.centerY() : list.getChildAt(toRow).getTop() + 1;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at.centerX(), toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.centerX(), toY, 0));
		idle();
	}

	/** Fills the Shoutcast panel of the picker and adds the stream, tested or confirmed untested. */
	private void addStream(View picker, String url, String name, boolean test) {
		click(find(picker, activity.getResources().getStringArray(StringResources.musicfile_new_choices)[2]));
		EditText nameField = first(picker, EditText.class);
		nameField.setText(name);
		// The URL field is located as any other EditText sharing the name field's parent.
		ViewGroup panel = (ViewGroup) nameField.getParent();
		for (int i = 0; i < panel.getChildCount(); i++)
			if (panel.getChildAt(i) instanceof EditText && panel.getChildAt(i) != nameField)
				((EditText) panel.getChildAt(i)).setText(url);
		if (test)
			tap(picker, text(ResourceIds.btn_test));
		tap(picker, text(ResourceIds.musicfile_shoutcast_add));
		// Adding without testing asks for confirmation, so only that path presses OK in the new
		// dialog.
		if (!test)
			tap(dialogRoot(), text(ResourceIds.btn_ok));
	}

	private String entries(long listId) {
		// Names in "ord" order joined with ";", so reordering can be checked as a single string.
		Cursor c = lists.queryFilesForList(listId, new String[] { "name" }, "ord");
		String names = "";
		while (c.moveToNext())
			names += c.getString(0) + ";";
		c.close();
		return names;
	}

	@Test
	public void createAddStreamsAndAFolderDragRemoveAndKeepOrderOverAReload() throws IOException {
		// Only the first stream's source gets media info (1000 ms long, no prepare delay), and
		// only that stream is tested at 654.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://radio.example/a"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		openPlaylists();
		tap(root(), text(ResourceIds.btn_add));
		first(dialogRoot(), EditText.class).setText("Wake");
		tap(dialogRoot(), text(ResourceIds.btn_ok));
		assertTrue(texts(root()).contains("|Wake|"));
		// Only one list exists at this point, so the first row's _id is the new list.
		Cursor c = lists.queryAllLists(new String[] { "_id" });
		c.moveToFirst();
		long wake = c.getLong(0);
		c.close();

		tap(root(), text(ResourceIds.btn_add));
		Dialog picker = dialog();
		click(find(dialogRoot(), activity.getResources().getStringArray(StringResources.musicfile_new_choices)[1]));
		addStream(picker.getWindow().getDecorView(), "radio.example/a", "First", true);
		assertTrue(texts(picker.getWindow().getDecorView()).contains("|" + text(ResourceIds.musicfile_shoutcast_playing) + "|"));
		addStream(picker.getWindow().getDecorView(), "radio.example/b", "Second", false);
		addStream(picker.getWindow().getDecorView(), "radio.example/c", "Third", false);
		picker.dismiss();
		idle();
		assertEquals("First;Second;Third;", entries(wake));

		ListView entries = shownList(root());
		// Dragging row 2 (Third) onto row 0 gives Third;First;Second, which is checked at 673
		// after the folder add reads it from the store.
		touch(entries, 2, IdResources.drag_handle, 0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		// Two files exist, but the folder add stores only song.mp3, so notes.txt is not added.
		new File(Environment.getExternalStorageDirectory(), "song.mp3").createNewFile();
		new File(Environment.getExternalStorageDirectory(), "notes.txt").createNewFile();
		tap(root(), text(ResourceIds.btn_add));
		click(find(dialogRoot(), activity.getResources().getStringArray(StringResources.musicfile_new_choices)[1]));
		tap(dialogRoot(), text(ResourceIds.musicfile_new_addfolder));
		dialog().dismiss();
		idle();
		assertEquals("Third;First;Second;song.mp3;", entries(wake));
		// Tapping row 1's delete handle removes First from both the store and the screen.
		touch(shownList(root()), 1, IdResources.delete_handle, -1);
		assertEquals("Third;Second;song.mp3;", entries(wake));
		assertFalse(texts(root()).contains("|First|"));
	}

	private a.a.a.a.o shown() {
		return ((a.a.a.a.r) activity).f().a(IdResources.fragment_main);
	}

	private void option(int index) {
		// The index is a string resource id; its text is tapped in the menu that opens.
		tap(root(), text(ResourceIds.btn_menu));
		tap(root(), text(index));
	}

	@Test
	public void openPlayRenameAndDeleteGivesItsAlarmsTheDefaultSound() {
		long wake = lists.insertList("Wake");
		lists.insertList("Other");
		lists.insertFileWithOrder(wake, "Song", "/music/song.mp3");
		AlarmsDatabase alarms = AlarmsDatabase.getInstance(context);
		long user = insertAlarm(context, "07:00", "Work", "1111111");
		alarms.setColumn(user, "sound", "3|" + wake + "|0|7|0");
		long notUser = insertAlarm(context, "08:00", "Late", "1111111");
		// Appending "2" makes a different list id (wake 1 would read "3|12|0|7|0"), so the delete
		// at 719 must match the id exactly and leave this alarm alone.
		alarms.setColumn(notUser, "sound", "3|" + wake + "2|0|7|0");
		openPlaylists();
		ListView all = shownList(root());
		all.performItemClick(all.getChildAt(0), 0, wake);
		idle();
		assertTrue(texts(root()).contains("|Song|"));

		option(ResourceIds.btn_play);
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicPlayerScreen.class.getName(), play.getComponent().getClassName());
		// Playing starts MusicPlayerScreen with the list's sound string in the MUSIC extra.
		assertEquals("3|" + wake + "|0|7|0", play.getStringExtra("MUSIC"));

		option(ResourceIds.btn_rename);
		first(dialogRoot(), EditText.class).setText("Other");
		// A name that another list already uses disables OK; a free name enables it again.
		assertFalse(find(dialogRoot(), text(ResourceIds.btn_ok)).isEnabled());
		first(dialogRoot(), EditText.class).setText("Morning");
		tap(dialogRoot(), text(ResourceIds.btn_ok));
		assertTrue(texts(root()).contains("|Morning|"));

		option(ResourceIds.btn_delete);
		String message = texts(dialogRoot());
		// The confirmation names the alarms that use the list, which here is only Work.
		assertTrue(message.contains("Work") && !message.contains("Late"));
		tap(dialogRoot(), text(ResourceIds.btn_delete));
		// After the delete, the alarm that used the list no longer has a "3|" sound, and the view
		// returns to PlaylistsFragment.
		assertFalse(alarms.getColumn(user, "sound").startsWith("3|"));
		assertEquals("3|" + wake + "2|0|7|0", alarms.getColumn(notUser, "sound"));
		assertEquals(0, lists.countListByName("Morning"));
		assertTrue(shown() instanceof PlaylistsFragment);
	}

	@Test
	public void importOfADevicePlaylistWithATakenNameAddsACopySuffix() {
		lists.insertList("Party");
		ContentValues party = new ContentValues();
		party.put(Playlists.NAME, "Party");
		long id = ContentUris.parseId(context.getContentResolver().insert(Playlists.EXTERNAL_CONTENT_URI, party));
		openPlaylists();

		tap(root(), text(ResourceIds.playlists_import));
		ListView device = first(dialogRoot(), ListView.class);
		device.performItemClick(device.getChildAt(0), 0, id);
		device.performItemClick(device.getChildAt(0), 0, id);
		idle();
		tap(dialogRoot(), text(ResourceIds.btn_ok));
		// "Party" is taken, so the import is stored as "Party(2)" and the toast names it.
		assertEquals(1, lists.countListByName("Party(2)"));
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Party(2)"));
	}

	@Test
	public void aTrackFromTheDeviceListIsPreviewedByTheFirstTapAndAddedByTheSecond() {
		long wake = lists.insertList("Wake");
		ContentValues track = new ContentValues();
		track.put(Media.TITLE, "Sunrise");
		track.put(Media.DISPLAY_NAME, "sunrise.mp3");
		context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, track);
		openPlaylists();
		ListView all = shownList(root());
		all.performItemClick(all.getChildAt(0), 0, wake);
		idle();

		tap(root(), text(ResourceIds.btn_add));
		ListView tracks = first(dialogRoot(), AppListDialog.class);
		// The first tap only previews the track and leaves the list empty; the second tap at 761
		// adds it under its title.
		tracks.performItemClick(tracks.getChildAt(0), 0, 0);
		idle();
		assertEquals("", entries(wake));
		tracks.performItemClick(tracks.getChildAt(0), 0, 0);
		dialog().dismiss();
		idle();
		assertEquals("Sunrise;", entries(wake));
		assertTrue(texts(root()).contains("|Sunrise|"));
	}

	@Test
	public void addingABrowsedFolderThatIsGoneMeanwhileAddsNothing() {
		long wake = lists.insertList("Wake");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File music = new File(Environment.getExternalStorageDirectory(), "Music");
		music.mkdirs();
		openPlaylists();
		ListView all = shownList(root());
		all.performItemClick(all.getChildAt(0), 0, wake);
		idle();
		tap(root(), text(ResourceIds.btn_add));
		click(find(dialogRoot(), activity.getResources().getStringArray(StringResources.musicfile_new_choices)[1]));
		ListView folders = first(first(dialogRoot(), FileDialog.class), ListView.class);
		int row = folders.getPositionForView(find(folders, "Music"));
		// Opens the Music folder in the file browser, then deletes it before Add folder runs.
		folders.performItemClick(folders.getChildAt(row), row, 0);
		idle();
		music.delete();
		tap(dialogRoot(), text(ResourceIds.musicfile_new_addfolder));
		// The toast reports a count of 0, the "$1" placeholder in musicfile_new_addedfolder
		// replaced by the number added, and no entries are written.
		assertEquals(text(ResourceIds.musicfile_new_addedfolder).replace("$1", "0"), ShadowToast.getTextOfLatestToast());
		assertEquals("", entries(wake));
	}
}
