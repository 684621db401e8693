/*
 * Drives the main alarm-list screen, built in code from a clock, a next-alarm line, a divider, the
 * alarm ListView and its empty text. a(Bundle) loads the default SharedPreferences and the
 * AlarmsDatabase from getInstance, which nearly every other method reads, while alarmList,
 * digitalClock and nextAlarmText stay null until initializeView runs. User actions from
 * checkboxes, row clicks, the context menu, the option list and the timer picker change database
 * rows, hand the id to AlarmScheduler and end in refreshAlarmList, which re-queries and rebinds
 * the list. The handler runs a self-renewing next-alarm countdown that r() stops, and the "mainUp"
 * preference tells q() whether a full refresh is due.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import a.a.a.a.o;

import com.velvatro.batch.AlarmEditDialog;
import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.BatchDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.DigitalClock;
import com.pelvanex.alarmclock.lib.AlarmAdapter;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.AlarmListCallbacks;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.preferences.AppPreferencesFragment;
import com.pelvanex.alarmclock.lib.preferences.TasksPreferencesFragment;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.alarmedit.AlarmEditFragment;
import com.pelvanex.alarmclock.lib.services.ScreenOnService;

import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;

/**
 * Passes itself as the AlarmListCallbacks argument to AlarmAdapter in refreshAlarmList, so the
 * adapter can call the onBind and onAlarm methods below.
 */
public class MainFragment extends ChooserScreenFragment implements AlarmListCallbacks {

	/**
	 * Cursor most recently queried by refreshAlarmList; s() closes whichever one is held here.
	 */
	protected Cursor alarmCursor;
	protected AlarmAdapter alarmAdapter;
	/**
	 * True between onBindStart and onBindEnd; onAlarmChecked ignores every check change while it
	 * is set, so changes arriving while a row is being bound do not enable or disable alarms.
	 */
	protected boolean actionBlocked;
	protected ListView alarmList;
	protected DigitalClock digitalClock;
	protected TextView nextAlarmText;
	protected SharedPreferences prefs;
	protected AlarmsDatabase alarmDatabase;
	/**
	 * Copy of the next-alarm-text preference, set by updateNextAlarmText and read by
	 * updateNextAlarmDesc, including on each timed rerun.
	 */
	protected boolean showNextAlarm;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the fragment; it carries the deferred init tasks and the countdown updater.
	 */
	protected Handler handler = new Handler();
	/**
	 * Cleared in a(Bundle); q() leaves the list and text alone until it is true.
	 */
	protected boolean viewReady;
	
	/**
	 * Re-posted by updateNextAlarmDesc after each update and removed in r() and before every post,
	 * so at most one run is pending at a time.
	 */
	protected Runnable nextAlarmUpdater = new NextAlarmUpdater(this);
	
	/**
	 * Posted only when a(Bundle) restores from saved state; e() cancels any pending run and nulls
	 * both fields.
	 */
	Runnable deferredRefresh = new InitViewTask(this);
	Runnable deferredUpdate = new InitDataTask(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles chooser when it is set; otherwise the key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU && chooser != null) {
			chooser.toggle();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds the whole screen and assigns digitalClock, nextAlarmText and alarmList; it reads
	 * prefs, so a(Bundle) must have run first, and the finished layout goes to addContentBelow.
	 */
	final void initializeView() {
		Logger.log("Main initializeView started");
		Context context = h();
		String[] options = i().getStringArray(StringResources.main_menu_options);
		this.setupStringOptions(context, 0, ResourceIds.btn_add, ResourceIds.btn_menu, ResourceIds.btn_menu, options);
		
		Resources res = context.getResources();

		// create base layout
		LinearLayout baseLayout = new LinearLayout(context);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		// One LayoutParams instance is reused for the clock, the next-alarm text, the list and the
		// empty view.
		LayoutParams params = new LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		
        // create digital clock 
		float textSize = res.getDimension(DimenResources.main_screen_clock_time_size);
		int textColor = res.getColor(ColorResources.main_text);
        digitalClock = new DigitalClock(context, false, textSize, textColor);
        digitalClock.setGravity(Gravity.CENTER);
        digitalClock.setTypeface(FontManager.getTypeface(h(), FontManager.secondaryFontIndex));
        digitalClock.setOnClickListener(new ClockClickListener(this));
        baseLayout.addView(digitalClock, params);
        
        // create next alarm text
        nextAlarmText = new TextView(context);
        nextAlarmText.setGravity(Gravity.CENTER);
        nextAlarmText.setTextColor(textColor);
        nextAlarmText.setTypeface(FontManager.getTypeface(h(), FontManager.defaultFontIndex));
        baseLayout.addView(nextAlarmText, params);
	
        // create line
        int listDividerColor = res.getColor(ColorResources.main_list_divider);
		View line = new View(context);
		line.setBackgroundColor(listDividerColor);
		// Divider between header and list, full width and 1 pixel high, since this addView
		// overload takes raw pixel sizes.
		baseLayout.addView(line, Utils.DEFAULT_VALUE, 1);
        
		// create list
		alarmList = new ListView(context);
	    Drawable divider = res.getDrawable(DrawableResources.divider_list);
	    alarmList.setDivider(divider);
	    alarmList.setDividerHeight(1);
		alarmList.setItemsCanFocus(false);
        alarmList.setOnItemClickListener(new ListClickListener(this));
        setListView(alarmList);
        baseLayout.addView(alarmList, params);
        
        // create empty text
        TextView empty = new TextView(context);
        empty.setGravity(Gravity.CENTER);
        empty.setText(ResourceIds.main_noalarms);
        empty.setTextSize(18);
        empty.setTextColor(textColor);
        baseLayout.addView(empty, params);
        // The empty TextView is also in the layout; as the list's empty view it is shown only
        // while the adapter has no rows.
        alarmList.setEmptyView(empty);
        
        String lockscreenKey = h().getString(ResourceIds.display_on_lockscreen_key);
        String defaultValue = h().getString(ResourceIds.display_on_lockscreen_def);
        // The preference is stored as a string, so Integer.valueOf throws NumberFormatException on
        // a non-numeric value; any non-zero value starts the lockscreen service, while 0 starts
        // nothing and stops nothing.
        int dispOnLockscreen = Integer.valueOf(prefs.getString(lockscreenKey, defaultValue));
        if (dispOnLockscreen != 0) {
        	ScreenOnService.startLockscreenService(h());
        }
        
        addContentBelow(baseLayout);
        Logger.log("Main initializeView finished");
	}

	protected void addTimer() {
		// Id -1 is the new-timer case that createTimer handles by inserting a row.
		showTimerPicker(-1);
	}
	@Override
	public void onRightClick() {
		showAddOptions();
	}
	@Override
	public void onBindStart() {
		actionBlocked = true;
	}
	@Override
	public void onAlarmChecked(int position, boolean checked) {
		// Ignored while a row is being bound; unchecking goes through confirmDisableAlarm rather
		// than disabling at once.
		if (actionBlocked) return;
		long id = alarmList.getItemIdAtPosition(position);
		if (checked) {
			markAlarmChecked(id);
		} else {
			confirmDisableAlarm(id);
		}
	}
	@Override
	public void onAlarmClicked(int position) {
		long id = alarmList.getItemIdAtPosition(position);
		// When isSnoozeBlocked returns true it has already shown its own dialog, so the click ends
		// here.
		if (isSnoozeBlocked(id)) return;
		String time = alarmDatabase.getTime(id);
		int hour = Utils.parseHour(time);
		int minute = Utils.parseMinute(time);
		// The picker follows the time_format_key preference, defaulting to 12-hour, and starts at
		// the hour and minute Utils parsed from the stored time string.
		boolean timeMode24h = prefs.getBoolean(a(ResourceIds.time_format_key), false);
		LinearLayout parent = new LinearLayout(h());
		LayoutParams params = new LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		parent.setLayoutParams(params);
		parent.setGravity(Gravity.CENTER_HORIZONTAL);
		TimePicker timePicker = new TimePicker(h());
		timePicker.setIs24HourView(timeMode24h);
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		parent.addView(timePicker);
		Dialog dialog = DialogFactory.createOkViewDialog(h(), ResourceIds.time_picker_dialog_title, parent, new TimePickListener(this, timePicker, id));
		dialog.show();
	}
	protected void openAlarm(long id) {
		if (!isSnoozeBlocked(id)) {
			editAlarm(id);
		}
	}
	/**
	 * Sets an alarm at now plus hours and minutes, adding a minute when the current second is past
	 * 30: at 10:15:45 with 1 h 30 min, minutes becomes 31 and the time is 11:46. Only hour and
	 * minute are kept, so 23:50 plus 0 h 20 min gives hour 0, minute 10. An existing id is
	 * rewritten as a timer row, and -1 inserts a new one.
	 */
	protected void createTimer(long id, int hours, int minutes) {
		Logger.log("creatingTimer id:" + id);
		Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.SECOND) > 30) {
			minutes++;
		}
		cal.add(Calendar.HOUR_OF_DAY, hours);
		cal.add(Calendar.MINUTE, minutes);
		String time = Utils.formatTime24h(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
		if (id != -1) {
			String desc = alarmDatabase.getDesc(id);
			// The "[T] " prefix is added only when missing, so timing the same alarm again does
			// not stack it.
			if (!desc.startsWith("[T] ")) desc = "[T] " + desc;
			String[] names = { "enabled", "time", "desc", "days", "sleepertime", "skips" };
			// Days "0000000" with sleepertime and skips cleared.
			String[] values = { "1", time, desc, "0000000", "", "0" };
			alarmDatabase.updateById(id, names, values);
			markAlarmChecked(id);
		} else {
			// The insert returns the new row id, which the scheduling call below needs.
			id = alarmDatabase.insertAlarm(time, "[T] ", "1|", "0000000",
						MediaSourceUtils.getDefaultRingtoneInfo(h()), true, "0||0|5|0", "00000000", "1|1|1|1|1|1|1|1", "0", 5, 5, 5, false, false, 0, 0, "00000000", "0|1|2|3|4|5|6|7|0", 5, 60, 0L, true);
		}
		AlarmScheduler.scheduleAlarm(h(), alarmDatabase, id);
		refreshAlarmList();
	}
	protected void showAddOptions() {
		String key = a(ResourceIds.add_dialog_key);
		String def = a(ResourceIds.add_dialog_def);
		// The default is the add_dialog_def resource read as a number, true only when it equals 1.
		boolean defResource = Integer.valueOf(def) == 1;
		boolean useDialog = prefs.getBoolean(key, defResource);
		if (useDialog) {
			showAddDialog();
		} else {
			o f = new AlarmEditFragment();
			Bundle b = new Bundle();
			// Puts -1 under the "_id" key, where editAlarm puts a real row id.
			b.putLong("_id", -1);
			f.g(b);
			MainActivity.showFragment(f);
		}
	}
	// registers the alarm list for the context menu built in onCreateContextMenu
	private void setListView(ListView list) {
		registerForContextMenu(list);
	}
	private void showAddDialog() {
		Dialog dialog = new AlarmEditDialog(h(), new AlarmAddListener(this));
		dialog.show();
	}
	private void showDeleteConfirm(final long id) {
		Dialog dialog = DialogFactory.createDialog(h(), ResourceIds.btn_delete, ResourceIds.confirm_msg, ResourceIds.btn_ok, ResourceIds.btn_cancel, new DeleteConfirmListener(this, id));
		dialog.show();
	}
	@Override
	public void onBindEnd() {
		actionBlocked = false;
	}
	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		Logger.log("MainFragment onCreate");
		viewReady = false;
		// prefs and alarmDatabase are assigned here and read by nearly every other method, so this
		// must run before them.
		prefs = PreferenceManager.getDefaultSharedPreferences(h());
		alarmDatabase = AlarmsDatabase.getInstance(h());
		// On first creation a loading view is shown. On restore the view build and the data
		// initialisation are posted to run after this call returns.
		if (savedInstanceState == null) {
			// create loading indicator
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			LoadingView loadView = new LoadingView(this, h());
			rootLayout.addView(loadView, params);
		}
		else {
			// restored from saved state
			handler.post(deferredRefresh);
			handler.post(deferredUpdate);
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo mi = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// A snoozed alarm gets no menu items; isSnoozeBlocked shows its confirmation dialog
		// instead.
		boolean smartSnoozeEnabled = isSnoozeBlocked(mi.id);
		if (!smartSnoozeEnabled) {
			// Item ids 1 to 3 are the cases handled in b(MenuItem).
			menu.add(0, 1, 0, ResourceIds.timer_set_as_text);
			menu.add(0, 2, 0, ResourceIds.skip_to_tomorrow);
			menu.add(0, 3, 0, ResourceIds.btn_delete);
		}
	}
	@Override
	public boolean b(MenuItem item) {
		// This menu item will be for an alarm in the list view
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// Without menu info the id is -1, which flows into the chosen action; for the timer item
		// createTimer treats it as a new row.
		long id = info == null ? -1 : info.id;
		boolean handled = false;
		switch (item.getItemId()) {
		case 1: // show time picker
			showTimerPicker(id);
			handled = true;
			break;
		case 2: // skip
			skipToTomorrow(id);
			handled = true;
			break;
		case 3: // delete
			showDeleteConfirm(id);
			handled = true;
			break;
		default:
			handled = super.b(item);
		}
		return handled;
	}
	@Override
	public void onOptionClick(int option) {
		switch (option) {
		// Option indexes 0 to 5 map to the cases below; any other index does nothing.
		case 0:
			MainActivity.showFragment(new AppPreferencesFragment());
			break;
		case 1:
			MainActivity.showFragment(new TasksPreferencesFragment());
			break;
		case 2: 
			// new timer
			addTimer();
			break;
		case 3:
			Dialog moveDialog = new BatchDialog(h(), new RefreshListener(this));
			moveDialog.show();
			break;
		case 4:
			// instructions
			Dialog dialog = DialogFactory.createTitledDialog(h(), ResourceIds.instructions_title, ResourceIds.instructions_text);
			dialog.show();
			break;
		case 5:
			((MainActivity)h()).onFragmentShown();
			break;
		} 
	}
	/**
	 * Enables the row, logs and dumps the table if the update fails but carries on, resets the
	 * PREF_INACTIVITES counter, then reschedules and refreshes; commit() writes the preference
	 * synchronously.
	 */
	protected void markAlarmChecked(long id) {
		boolean success = alarmDatabase.setEnabled(id, true);
		if (!success) {
			Logger.log("ERROR couldnt update isAlarmChecked id=" + id);
			alarmDatabase.printAll();
			Logger.logException(new Exception());
		}
		prefs.edit().putInt("PREF_INACTIVITES", 0).commit();
		AlarmScheduler.scheduleAlarm(h(), alarmDatabase, id);
		refreshAlarmList();
	}
	protected void confirmDisableAlarm(final long id) {
		String disCheckKey = a(ResourceIds.alarms_disable_check_key);
		String defDisCheck = a(ResourceIds.alarms_disable_check_def);
		// The default is the alarms_disable_check_def resource read as a number; any non-zero
		// value means ask first.
		boolean disCheckDef = 0 != Integer.valueOf(defDisCheck);
		boolean confirm = prefs.getBoolean(disCheckKey, disCheckDef);
		if (confirm) {
			// One-element array, so CheckFlagListener and DismissAction, built separately, share
			// one mutable flag; DismissAction also carries the id.
			final boolean[] flag = { false };
			BaseDialog dialog = DialogFactory.createOkCancelDialog(h(), ResourceIds.alarms_disable_check_text, ResourceIds.btn_ok, ResourceIds.btn_cancel, new CheckFlagListener(this, flag));
			DismissAction da = new DismissAction(this, flag, id);
			dialog.setOnDismissListener(da);
			dialog.show();
		} else {
			disableAlarm(id);
		}
	}

	@Override
	public void e() {
		if (handler != null) {
			if (deferredRefresh != null) {
				handler.removeCallbacks(deferredRefresh);
				deferredRefresh = null;
			}
			if (deferredUpdate != null) {
				handler.removeCallbacks(deferredUpdate);
				deferredUpdate = null;
			}
		}
		super.e();
	}

	protected void disableAlarm(long id) {
		// Besides enabled, clears sleepertime, fsnooze_u and skips, so they are empty or zero when
		// the alarm is enabled again.
		alarmDatabase.updateById(id, new String[] { "enabled", "sleepertime", "fsnooze_u", "skips" }, new String[] { "0", "", "0", "0" });
		prefs.edit().putInt("PREF_INACTIVITES", 0).commit();
		AlarmScheduler.scheduleAlarm(h(), alarmDatabase, id);

		refreshAlarmList();
	}

	/**
	 * Returns true, after showing a confirmation dialog, when the blocking preference is on and
	 * the row's sleepertime holds at least 3 characters; callers then drop their action. An empty
	 * sleepertime, as disableAlarm and createTimer write, counts as not snoozed.
	 */
	protected boolean isSnoozeBlocked(final long id) {
		String blockingKey = a(ResourceIds.snooze_blocking_key);
		String blockingDef = a(ResourceIds.snooze_blocking_def);
		boolean smartSnoozeEnabled = prefs.getBoolean(blockingKey, Integer.valueOf(blockingDef) != 0);
		if (smartSnoozeEnabled) {
			// check if alarm is still snoozed
			String sleepTime = alarmDatabase.getColumn(id, "sleepertime");
			if (sleepTime != null && sleepTime.length() >= 3) {
				// ask for sleep confirmation
				Dialog alert = DialogFactory.createOkCancelDialog(h(), ResourceIds.snooze_blocked, ResourceIds.btn_ok, ResourceIds.btn_cancel, new AlarmStartListener(this, id));
				alert.show();
				return true;
			} 
		} 
		return false;
	}
	/**
	 * Re-queries all alarms and rebinds them while keeping the scroll place, then updates the
	 * next-alarm line and the clock's 12/24-hour mode; any exception is logged and
	 * LogSenderActivity is shown instead of propagating.
	 */
	protected void refreshAlarmList() {
		try {
			alarmCursor = AlarmHelper.queryAlarms(h(), alarmDatabase, prefs, AlarmAdapter.COLUMNS, null);
			// Saves the first visible row and its top offset before the rebind: row 4 scrolled 20
			// px off the top gives position 4 and y -20, which setSelectionFromTop restores.
			int position = alarmList.getFirstVisiblePosition();
			int y = 0;
			View child = alarmList.getChildAt(0);
			if (child != null) {
				y = child.getTop();
			}
			// The adapter is created on the first call only; later calls swap in the new cursor.
			if (alarmAdapter == null) {
				alarmAdapter = new AlarmAdapter(h(), alarmCursor, this);
				alarmList.setAdapter(alarmAdapter);
			} else {
				alarmAdapter.reloadPreferences();
				alarmAdapter.changeCursor(alarmCursor);
				alarmAdapter.notifyDataSetChanged();
			}
			alarmList.setSelectionFromTop(position, y);
			updateNextAlarmText();
			if (digitalClock != null) {
				boolean time24h = prefs.getBoolean(a(ResourceIds.time_format_key), false);
				if (time24h) {
					digitalClock.enable24hMode();
				} else
					digitalClock.disable24hMode();
			}
			// Clearing mainUp means the next q() only updates the text unless something sets it
			// again.
			prefs.edit().putBoolean("mainUp", false).commit();
		} catch (Exception e) {
			Logger.log("ERROR Main: " + e.getMessage());
			Logger.logException(e);
			LogSenderActivity.show(h(), LogErrorType.UNKNOWN);
		}
	}
	/**
	 * Starts from the TimerH and TimerM preferences (default 1 h 0 min), always in 24-hour view
	 * since the value is a duration, not a clock time.
	 */
	protected void showTimerPicker(long id) {
		int timerh = prefs.getInt("TimerH", 1);
		int timerm = prefs.getInt("TimerM", 0);
		LinearLayout parent = new LinearLayout(h());
		LayoutParams params = new LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		parent.setLayoutParams(params);
		parent.setGravity(Gravity.CENTER_HORIZONTAL);
		TimePicker timePicker = new TimePicker(h());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(timerh);
		timePicker.setCurrentMinute(timerm);
		parent.addView(timePicker);
		Dialog dialog = DialogFactory.createOkViewDialog(h(),ResourceIds.timer_dialog_title,parent,new TimerDialogListener(this,timePicker,id));	
		dialog.show();
	}
	/**
	 * Stores in skips the midnight that begins the day after the alarm's next occurrence, then
	 * re-enables and reschedules it: a next ring on Tuesday 07:00 stores Wednesday 00:00 in
	 * milliseconds.
	 */
	protected void skipToTomorrow(long id) {
		String[] columns = new String[] { 
				"time", 
				"days", 
				"skips"};
		Cursor c = alarmDatabase.queryById(id, columns);
		Calendar calendar = Calendar.getInstance();
		long cur = c.getLong(2);
		// When a skip later than now is already stored, the search starts one second before it
		// instead of from now.
		if (cur > calendar.getTimeInMillis()) {
			calendar.setTimeInMillis(cur);
			calendar.add(Calendar.SECOND, -1);
		}
		Calendar nextAlarm = Utils.getNextAlarmTime(calendar, c.getString(0),
				c.getString(1));
		c.close();
		nextAlarm.add(Calendar.DATE, 1);
		nextAlarm.set(Calendar.HOUR_OF_DAY, 0);
		nextAlarm.set(Calendar.MINUTE, 0);
		nextAlarm.set(Calendar.SECOND, 0);
		nextAlarm.set(Calendar.MILLISECOND, 0);
		alarmDatabase.setColumn(id, "skips", nextAlarm.getTimeInMillis() + "");
		markAlarmChecked(id);
	}
	protected void editAlarm(long id) {
		Logger.log("editingAlarm id:" + id);
		o f = new AlarmEditFragment();
		Bundle b = new Bundle();
		b.putLong("_id", id);
		f.g(b);
		MainActivity.showFragment(f);
	}
	@Override
	public void r() {
		Logger.log("Main pause");
		handler.removeCallbacks(nextAlarmUpdater);
		super.r();
	}

	@Override
	public void q() {
		Logger.log("Main resume");
		if (viewReady) {
			boolean needsRefresh = prefs.getBoolean("mainUp", false);
			if (needsRefresh) {
				Logger.log("updating from onResume");
				refreshAlarmList();
			} else {
				updateNextAlarmText();
			}
		}
		super.q();
	}
	/**
	 * Re-reads the show-next-alarm preference, whose default is the resource read as a number,
	 * then redraws; exceptions such as a non-numeric default are logged and dropped.
	 */
	protected void updateNextAlarmText() {
		try {
			String key = a(ResourceIds.display_nextalarmtext_key);
			String def = a(ResourceIds.display_nextalarmtext_def);
			showNextAlarm = prefs.getBoolean(key, Integer.valueOf(def) != 0);
			updateNextAlarmDesc();
		} catch (Exception e) {
			Logger
					.log("update show next alarm text error");
			Logger.logException(e);
		}
	}

	/**
	 * Shows the time until the first enabled alarm's timeM, with minutes rounded up, and keeps
	 * itself running through nextAlarmUpdater; any pending run is removed first so only one stays
	 * queued.
	 */
	protected void updateNextAlarmDesc() {
		if (showNextAlarm) {
			nextAlarmText.setVisibility(View.VISIBLE);
			handler.removeCallbacks(nextAlarmUpdater);
			Cursor c = alarmDatabase.queryFirstEnabled(new String[] { "timeM" });
			if (c != null && c.getCount() == 1) {
				String txt = a(ResourceIds.next_alarm_main);
				long time = c.getLong(0);
				long sec = (time - System.currentTimeMillis()) / 1000;
				// Negative values also land here, so a time in the past reads as less than a
				// minute.
				if (sec < 60) {
					txt += " " + a(ResourceIds.next_alarm_lessthanminute);
				} else {
					// Minutes round up, so 125 s gives min 3, hr 0, day 0. Rollovers then fold
					// units: 7199 s gives min 60 and hr 1, which becomes 2 hours, while with hr 0,
					// 3599 s stays 60 minutes.
					int min = (int) (sec % 3600 / 60 + 1);
					int hr = (int) (sec % 86400 / 3600);
					int day = (int) sec / 86400;
					if (min == 60 && hr != 0) {
						hr++;
						min = 0;
					}
					// An hour count pushed to 24 by the minute rollover becomes a day only when a
					// day is already counted, so 172799 s gives 2 days, while 86399 s shows 24
					// hours.
					if (hr == 24 && day != 0) {
						day++;
						hr = 0;
					}
					// One day with no hours is shown as 24 hours: 86500 s gives 24 hours 2
					// minutes.
					if (day == 1	&& hr == 0) {
						hr = 24;
						day = 0;
					}
					else if (hr == 1	&& min == 0) {
						min = 60;
						hr = 0;
					}
					if (day > 0) {
						txt += " " + day + " " + a(ResourceIds.appendix_days);
					}
					if (hr > 0) {
						txt += " " + hr + " " + a(ResourceIds.appendix_hours);
					}
					if (min > 0) {
						txt += " " + min + " " + a(ResourceIds.appendix_minutes);
					}
				}
				// At 125 s the next run comes 6 s later, when 119 s shows 2 minutes instead of 3.
				nextAlarmText.setText(txt);
				// Reschedule for when the displayed minute count next changes; a time in the past never changes.
				if (sec >= 0)
					handler.postDelayed(nextAlarmUpdater, (sec % 60 + 1) * 1000);
			} else {
				// no alarm
				nextAlarmText.setText(ResourceIds.next_alarm_noalarm);
			}
			// The cursor is closed on both paths, including when it holds no row or more than one.
			if (c != null) {
				c.close();
			}
		} else {
			nextAlarmText.setVisibility(View.GONE);
		}
	}
	@Override
	public void s() {
		// Closes the cursor held from the last refresh before calling the superclass.
		Logger.log("Main destroy");
		if (alarmCursor != null) alarmCursor.close();
		super.s();
	}
}
