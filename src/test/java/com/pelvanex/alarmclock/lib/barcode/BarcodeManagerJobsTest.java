/*
 * Exercises the barcode manager reached from the alarm editor, using Robolectric shadows to fake
 * the scanner app, its scan results and the alarm picker. Each test seeds codes with fixed ids and
 * link rows in BarcodeStore, then opens the manager through openManager. It then checks each
 * alarm's stored link as a "codes/lock" string read by link. acceptEulaAndClear runs first: it
 * empties alarms, codes and links and inserts the alarm being edited. Tests that scan call
 * installScanner before openManager, since without it the manager opens with its no-app dialog.
 */
package com.pelvanex.alarmclock.lib.barcode;

import static com.pelvanex.alarmclock.MainFreeStartTest.dialog;
import static com.pelvanex.alarmclock.MainFreeStartTest.find;
import static com.pelvanex.alarmclock.MainFreeStartTest.first;
import static com.pelvanex.alarmclock.lib.barcode.MainScreenJobsTest.click;
import static com.pelvanex.alarmclock.MainFreeStartTest.press;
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
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelvanex.alarmclock.MainFreeStartTest;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.activities.AlarmSelectionScreen;
import com.pelvanex.alarmclock.lib.alarmedit.AlarmEditFragment;
import com.pelvanex.alarmclock.lib.alarmedit.BarcodePreference;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The barcode manager, opened by the Configure button of the alarm editor's barcode row. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeManagerJobsTest {

	/**
	 * Intent action the manager starts for a scan. installScanner registers a handler for it, and
	 * scan() checks that the started intent carries it.
	 */
	private static final String SCAN = "com.google.zxing.client.android.SCAN";
	private final Context context = RuntimeEnvironment.getApplication();
	private final BarcodeStore store = BarcodeStore.getInstance(context);
	private Activity activity;
	private long alarm;

	@Before
	public void acceptEulaAndClear() {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("eula", true).putBoolean("eulaOk", true)
				.putInt("version", 75).commit();
		AlarmsDatabase.getInstance(context).deleteAll();
		store.deleteAllCodes();
		store.deleteAllLinks();
		// Inserted after clearing, so each test starts with this alarm and no codes or links.
		alarm = insertAlarm(context, "07:00", "Work", "1111111");
	}

	private View root() {
		return activity.getWindow().getDecorView();
	}

	/** Installs a barcode scanner app that answers SCAN. */
	public static void installScanner(Context context) {
		// Adding a ResolveInfo for the SCAN intent makes the shadow package manager resolve it. A
		// test that skips this call sees the no-app dialog instead.
		ResolveInfo scanner = new ResolveInfo();
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "com.google.zxing.client.android.CaptureActivity";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(SCAN), scanner);
	}

	private void addCode(long id, String code, String desc) {
		ContentValues cv = new ContentValues();
		cv.put("_id", id);
		cv.put("code", code);
		cv.put("desc", desc);
		// Explicit ids let tests write link strings such as "1|12" before the manager runs. Every
		// seeded code starts disabled with order_key 0.
		cv.put("enabled", false);
		cv.put("order_key", 0);
		store.insertCode(cv);
	}

	/** Main screen: tap the alarm, open the barcode row and press Configure. */
	private void openManager() {
		activity = MainFreeStartTest.start();
		ListView alarms = first(root(), ListView.class);
		alarms.performItemClick(alarms.getChildAt(0), 0, alarm);
		idle();
		click(first(root(), BarcodePreference.class));
		click(find(root(), text(ResourceIds.btn_configure)));
	}

	private ListView codeList() {
		return first(root().findViewById(IdResources.listView), ListView.class);
	}

	private void scan(String code) {
		click(root().findViewById(IdResources.button));
		// The scan is started for a result. Receiving RESULT_OK with the SCAN_RESULT extra hands
		// over the code, and idle lets the manager show the dialog that follows.
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SCAN, scan.getAction());
		shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
		idle();
	}

	private String link(long id) {
		Cursor c = store.queryLinksForAlarm(id, new String[] { "codes", "lock" });
		// Reads the first link row as "codes/lock", for example "1|12/12". A link with both values
		// empty reads "/", and no link row at all gives null.
		String value = c.moveToFirst() ? c.getString(0) + "/" + c.getString(1) : null;
		c.close();
		return value;
	}

	@Test
	public void scanNameTickRenameAndDeleteACodeOtherAlarmsUse() {
		installScanner(context);
		addCode(1, "111", "Door");
		addCode(12, "222", "Gate");
		long other = insertAlarm(context, "08:00", "Other", "1111111");
		long third = insertAlarm(context, "09:00", "Third", "1111111");
		store.insertLinkWithValues(other, "1|12", "1", false);
		store.insertLinkWithCodes(third, "12", false);
		openManager();

		scan("4711");
		first(dialog().getWindow().getDecorView(), EditText.class).setText("Door");
		// Door is already a code name, so the dialog shows the name-used message and keeps OK
		// disabled until a different name is typed.
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(text(ResourceIds.name_used)));
		assertFalse(find(dialog().getWindow().getDecorView(), text(ResourceIds.btn_ok)).isEnabled());
		first(dialog().getWindow().getDecorView(), EditText.class).setText("Shed");
		press(dialog(), text(ResourceIds.btn_ok));
		// The new code is the third row, after Door and Gate. The alarm had no codes linked, so
		// its link now holds the new code alone and no lock.
		long shed = ((ListItem) codeList().getItemAtPosition(2)).id;
		assertEquals(shed + "/", link(alarm));

		// Ticking Door (id 1) joins it to the link, giving "1|" followed by the new code's id.
		click(codeList().getChildAt(0).findViewById(IdResources.checkbox));
		assertEquals("1|" + shed + "/", link(alarm));

		codeList().performItemClick(codeList().getChildAt(2), 2, 0);
		idle();
		first(dialog().getWindow().getDecorView(), EditText.class).setText("Barn");
		press(dialog(), text(ResourceIds.btn_ok));
		assertTrue(texts(codeList()).contains("|Barn|"));

		// Deleting Door: the confirmation lists Other, whose link contains 1, but not Third, which
		// holds only 12.
		codeList().performItemClick(codeList().getChildAt(0), 0, 0);
		idle();
		press(dialog(), text(ResourceIds.btn_delete));
		String users = texts(dialog().getWindow().getDecorView());
		assertTrue(users.contains("Other") && !users.contains("Third"));
		tap(dialog().getWindow().getDecorView(), text(ResourceIds.btn_delete));
		// Id 1 is removed from every link and from Other's lock as well: "1|12" with lock "1"
		// becomes "12" with an empty lock. This alarm and Third keep their codes.
		assertEquals(shed + "/", link(alarm));
		assertEquals("12/", link(other));
		assertEquals("12/", link(third));
		assertFalse(texts(codeList()).contains("|Door|"));
	}

	/** Drags a row of the shown drag list by its handle onto another row. */
	private void drag(ListView list, int from, int to) {
		// The handle's bounds are mapped into list coordinates so the touch starts at the handle's
		// centre. The drag ends one pixel below the top of the target row.
		View handle = list.getChildAt(from).findViewById(IdResources.drag_handle);
		Rect at = new Rect(0, 0, handle.getWidth(), handle.getHeight());
		list.offsetDescendantRectToMyCoords(handle, at);
		int toY = list.getChildAt(to).getTop() + 1;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, at.centerX(), toY, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, at.centerX(), toY, 0));
		idle();
	}

	@Test
	public void orderModeDragsAndLocksAndCodesAreCopiedFromAnotherAlarm() {
		installScanner(context);
		addCode(1, "111", "Door");
		addCode(12, "222", "Gate");
		store.insertLinkWithCodes(alarm, "1|12", false);
		long other = insertAlarm(context, "08:00", "Other", "1111111");
		store.insertLinkWithValues(other, "12", "12", true);
		openManager();

		click(find(root(), text(ResourceIds.btn_order)));
		// The first checkbox in order mode is ticked here, and afterwards the link's random column
		// reads 1.
		click(root().findViewById(IdResources.checkbox));
		ListView order = codeList();
		// Ticking row 1 (Gate, id 12) puts 12 into the lock while the code order stays "1|12".
		click(order.getChildAt(1).findViewById(IdResources.checkable));
		assertEquals("1|12/12", link(alarm));
		// Dragging Gate onto row 0 changes the order to "12|1" and keeps the lock.
		drag(order, 1, 0);
		assertEquals("12|1/12", link(alarm));
		Cursor random = store.queryLinksForAlarm(alarm, new String[] { "random" });
		random.moveToFirst();
		assertEquals(1, random.getInt(0));
		random.close();
		activity.onBackPressed();
		idle();
		// After leaving order mode, the manager's list shows Gate before Door, following the new
		// link order.
		assertTrue(texts(codeList()).matches("\\|Gate\\|.*\\|Door\\|.*"));

		// Copy opens the alarm picker for a result, with this alarm passed as alarmLeft. Returning
		// Other's id replaces this alarm's link with Other's codes and lock, "12/12".
		click(root().findViewById(IdResources.copy));
		Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(AlarmSelectionScreen.class.getName(), choose.getComponent().getClassName());
		assertEquals(alarm, choose.getLongExtra("alarmLeft", 0));
		shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("com.pelvanex.alarmclock.alarm_id", other));
		idle();
		assertEquals("12/12", link(alarm));
		assertEquals(text(ResourceIds.copy_finished), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutScannerTheManagerOffersTheStoreAndClosesToTheEditor() {
		openManager();
		// With no scanner installed, the manager opens with the no-app dialog. Install then starts
		// an ACTION_VIEW on the link text taken from resources.
		assertTrue(texts(dialog().getWindow().getDecorView()).contains(text(ResourceIds.barcodeconfig_noapp_title)));
		tap(dialog().getWindow().getDecorView(), text(ResourceIds.btn_install));
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(text(ResourceIds.barcodeconfig_noapp_link), store.getDataString());
		// After Install, the manager has closed and the fragment in fragment_main is the editor
		// again.
		assertTrue(((a.a.a.a.r) activity).f().a(IdResources.fragment_main) instanceof AlarmEditFragment);
		// the editor that the closing manager reveals takes the menu key again
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
	}

	@Test
	public void scanningACodeAlreadySavedNamesItAndAddsNothing() {
		installScanner(context);
		addCode(1, "111", "Door");
		openManager();
		// Scanning 111, which is already stored as Door, shows the exists message with $1 and $2
		// filled by code and name instead of the naming prompt. The list keeps one row and the
		// link stays empty.
		scan("111");
		String shown = texts(dialog().getWindow().getDecorView());
		assertTrue(shown.contains(text(ResourceIds.barcodeconfig_code_exists).replace("$1", "111").replace("$2", "Door")));
		assertFalse(shown.contains(text(ResourceIds.barcodeconfig_scanned_desc)));
		assertEquals(1, codeList().getCount());
		assertEquals("/", link(alarm));
	}
}
