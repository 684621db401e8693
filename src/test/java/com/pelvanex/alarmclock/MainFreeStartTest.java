/*
 * Robolectric tests of what MainFree shows on its first and later starts. Each test first writes
 * preferences such as eula, eulaOk and version, and stores alarms. Only then does it call start(),
 * because the activity reads them while it is created. start reuses Launcher.draw, so posted work
 * from the first draw has run before any assertion. The static helpers find, first, dialog and
 * press search the view tree depth first and click dialog buttons. Other test classes use these
 * helpers too.
 */
package com.pelvanex.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Starts MainFree as Android does and goes through the first-start dialogs as a user would. */
@RunWith(RobolectricTestRunner.class)
public class MainFreeStartTest {

	/**
	 * The Robolectric application and its default preferences. These are the same ones the
	 * activity under test reads.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

	/** The database is a singleton that outlives a test. */
	@Before
	public void emptyAlarms() {
		AlarmsDatabase.getInstance(context).deleteAll();
	}

	public static Activity start() {
		return Launcher.draw(Robolectric.buildActivity(MainFree.class).setup().get());
	}

	/** The view whose text is the given one, or null. */
	public static View find(View view, String text) {
		// contentEquals compares the view's CharSequence, which may be styled, with the plain
		// string character by character.
		return find(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), view);
	}

	/** The first view under view, itself included and depth first, that is wanted, or null. */
	public static View find(Predicate<View> wanted, View view) {
		if (wanted.test(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(wanted, ((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** The first view of the type under view, or null. */
	public static <T extends View> T first(View view, Class<T> type) {
		// When nothing matches, find returns null, and Class.cast lets null through, so the result
		// is null too.
		return type.cast(find(type::isInstance, view));
	}

	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that was already dismissed counts as none. This lets later tests assert that no
		// dialog is open.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	public static void press(Dialog dialog, String text) {
		// Fails with a NullPointerException when no view has that exact text. The looper is idled
		// so the effects of the click can be checked.
		find(dialog.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private long insertAlarm(String time, String desc) {
		// The alarm repeats on the days of mask 1111100.
		return MainScreenJobsTest.insertAlarm(context, time, desc, "1111100");
	}

	@Test
	public void firstStartShowsFullEulaThenFirstRunInfoAndEmptyList() {
		Activity activity = start();
		Dialog eula = dialog();
		assertNotNull(find(eula.getWindow().getDecorView(), context.getString(R.string.eula_title)));
		press(eula, context.getString(R.string.eula_ok));

		// Accepting the EULA is recorded under eulaOk.
		assertTrue(prefs.getBoolean("eulaOk", false));
		assertNotNull(find(dialog().getWindow().getDecorView(), context.getString(R.string.first_run_info_dialog_title)));
		assertNotNull(find(activity.getWindow().getDecorView(), context.getString(R.string.main_noalarms)));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void rejectedEulaClosesTheApp() {
		Activity activity = start();
		// Cancelling the EULA dialog, as a back press would, counts as rejecting it.
		dialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertFalse(prefs.getBoolean("eulaOk", false));
	}

	@Test
	public void laterStartListsStoredAlarmsAndShowsTheBanner() {
		// A start after the EULA was accepted, at version 75, so no first-start or update dialog
		// appears.
		prefs.edit().putBoolean("eula", true).putBoolean("eulaOk", true).putInt("version", 75).commit();
		insertAlarm("7:30", "Work");
		Activity activity = start();

		assertNull(dialog());
		View root = activity.getWindow().getDecorView();
		assertNotNull(find(root, "Work"));
		// The stored time 7:30 is shown padded to two-digit hours.
		assertNotNull(find(root, "07:30"));
		ViewGroup ad = activity.findViewById(R.id.fragment_ad);
		// The ad container holds an AdView as its first child, and it is visible.
		assertTrue(ad.getChildAt(0) instanceof AdView);
		assertEquals(View.VISIBLE, ad.getChildAt(0).getVisibility());
	}

	@Test
	public void updateFromVersionBetween44And68MigratesAndRejectingShortEulaDisablesAlarms() {
		// Version 60 with the EULA seen but eulaOk unset, plus an old-format alarmLast value. This
		// makes the start run the update path.
		prefs.edit().putBoolean("eula", true).putInt("version", 60)
				.putString("alarmLast", "m;0|;0|;0;00000000;1|1|1|1|1|1|1|1;0;0;true;true;false;false;5;5;5;5;5;5;0").commit();
		long id = insertAlarm("7:30", "Work");
		Activity activity = start();

		// The stored version is raised to 75, and the alarm's motiv column is rewritten, before
		// the EULA is even answered.
		assertEquals(75, prefs.getInt("version", 0));
		assertEquals("1|1+D", AlarmsDatabase.getInstance(context).getColumn(id, "motiv"));
		Dialog eula = dialog();
		assertNotNull(find(eula.getWindow().getDecorView(), context.getString(R.string.eula_title)));
		eula.cancel();
		shadowOf(Looper.getMainLooper()).idle();

		// Rejecting this EULA closes the app and turns off the stored alarm.
		assertTrue(activity.isFinishing());
		Cursor c = AlarmsDatabase.getInstance(context).queryById(id, new String[] { "enabled" });
		assertEquals(0, c.getInt(0));
		c.close();
	}

	@Test
	public void updateFromVersionBelow44DropsAlarmsAndSaysSo() {
		// Stored version 40 takes the path that deletes every alarm and shows too_old_text.
		prefs.edit().putBoolean("eula", true).putBoolean("eulaOk", true).putInt("version", 40).commit();
		insertAlarm("7:30", "Work");
		start();

		assertNotNull(find(dialog().getWindow().getDecorView(), context.getString(R.string.too_old_text)));
		Cursor c = AlarmsDatabase.getInstance(context).queryAll(new String[] { "_id" });
		assertEquals(0, c.getCount());
		c.close();
	}
}
