/*
 * Builds a dialog that edits either an alarm (time of day plus weekday repeat) or a timer (a
 * duration counted from now), switching between the two through a ChoiceList whose selection
 * arrives in onModeSelected. The starting type and both times come from the default
 * SharedPreferences. The picker value of whichever mode is hidden is parked in
 * otherHour/otherMinute and swapped back in on each switch. Callers read the result through
 * getDescription, getTimeString and getDaysString, and through getCopySourceId and
 * getSelectedAlarm once addCopyFromRow has added the copy controls. getTimeString also writes the
 * chosen type, and for an alarm the chosen time, back to preferences.
 */
package com.velvatro.batch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.AlarmCopyPanel;
import com.velvatro.views.ChoiceList;
import com.velvatro.views.ModeListener;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.SettingsSelection;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import java.util.Calendar;

import net.simonvt.timepicker.TimePicker;

/**
 * Dialog for creating or modifying an alarm or a timer.
 */
public class AlarmEditDialog extends BaseDialog implements ModeListener {

	/**
	 * These values double as ChoiceList indexes, since onModeSelected stores newMode straight into
	 * alarmType: the first entry of alarmdialog_choices is handled as the alarm and the second as
	 * the timer.
	 */
	private static final int TYPE_ALARM = 0;
	private static final int TYPE_TIMER = 1;
	
	Context context;
	private SharedPreferences preferences;
	private TimePicker timePicker;
	/**
	 * One label per weekday, parallel to dayChecked and to the entries of days_of_week_short.
	 */
	private TextView[] dayViews;
	/**
	 * Index 0..6 follows the order of days_of_week_short, and getDaysString emits the flags in
	 * this same order.
	 */
	private boolean[] dayChecked;
	int enabledColor, disabledColor;
	private TextButton advancedButton;
	private LinearLayout contentLayout2;
	private Spinner copySpinner;
	private AlarmCopyPanel alarmPicker;
	private LinearLayout daysLayout;
	private TextView timerTitle;
	/**
	 * Only TYPE_ALARM and TYPE_TIMER change the layout; the getters treat any value other than
	 * TYPE_TIMER as an alarm.
	 */
	private int alarmType;
	private EditText descriptionField;
	private boolean use24Hour;
	/**
	 * Hour and minute of the mode not currently shown, kept so that switching modes and back
	 * restores what the user had entered.
	 */
	private int otherHour;
	private int otherMinute;

	/**
	 * Public constructor
	 *
	 * @param context
	 */
	public AlarmEditDialog(Context context, DialogCallback callback) {
		// Passes 0 as the title and the modify, create and cancel labels as the three button
		// texts, in the argument order BaseDialog takes.
		super(context, 0, com.pelvanex.alarmclock.lib.ResourceIds.btn_modify, com.pelvanex.alarmclock.lib.ResourceIds.btn_create,
				com.pelvanex.alarmclock.lib.ResourceIds.btn_cancel, callback);
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// buildView reads context and preferences, so both must be assigned before this call.
		buildView();
	}

	/**
	 * Build the dialog's views.
	 */
	private void buildView(){
		Resources r = context.getResources();
		this.enabledColor = r.getColor(com.pelvanex.alarmclock.lib.ColorResources.alarm_pref_enabled);
		this.disabledColor = r.getColor(com.pelvanex.alarmclock.lib.ColorResources.alarm_pref_disabled);
		// All seven days start unchecked, so a new alarm repeats on no day until labels are
		// tapped.
		dayChecked = new boolean[7];

		int musicDialogSize = r.getDimensionPixelSize(com.pelvanex.alarmclock.lib.DimenResources.musicdialog_text);

		final String timeFormatKey = context.getString(com.pelvanex.alarmclock.lib.ResourceIds.time_format_key);
		// Falls back to a 24-hour display when the preference has never been stored.
		this.use24Hour = preferences.getBoolean(timeFormatKey, true);
		// Reads the type saved by the last getTimeString call; with no saved value, 0 opens the
		// dialog in alarm mode.
		this.alarmType = preferences.getInt("addAlarmType", 0);

		// create a scroll view
		ScrollView scroller = new ScrollView(context);
		this.contentLayout.addView(scroller, new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE));

		// vertical content layout
		this.contentLayout2 = new LinearLayout(context);
		scroller.addView(this.contentLayout2, new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE));
		this.contentLayout2.setOrientation(LinearLayout.VERTICAL);

		// common default params
		LinearLayout.LayoutParams fillWidth = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);

		// add button list for alarm type
		String [] choices = r.getStringArray(com.pelvanex.alarmclock.lib.StringResources.alarmdialog_choices);
		// The current alarmType is the preselected choice, and this dialog is the ModeListener
		// that receives later selections.
		ChoiceList typeList = new ChoiceList(context, choices, this.alarmType, this);
		typeList.setPadding(0, 0, 0, 10);
		this.contentLayout2.addView(typeList, fillWidth);

		// description field
		this.descriptionField = new EditText(context);
		this.descriptionField.setHint(com.pelvanex.alarmclock.lib.ResourceIds.alarm_desciption_default);
		this.descriptionField.setSingleLine(); // show on a single line
		this.descriptionField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.contentLayout2.addView(this.descriptionField, fillWidth);

		// timer title
		this.timerTitle = new TextView(context);
		// The size is a pixel value from resources, hence COMPLEX_UNIT_PX rather than scaled
		// units.
		this.timerTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, musicDialogSize);
		this.timerTitle.setText(com.pelvanex.alarmclock.lib.ResourceIds.timer_dialog_title);
		this.contentLayout2.addView(this.timerTitle);

		// add time picker
		this.timePicker = new TimePicker(context);
		this.contentLayout2.addView(this.timePicker, fillWidth);

		// create a linear day of week
		this.daysLayout = new LinearLayout(context);
		this.daysLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Zero width with weight 1 splits the row evenly into seven equal columns.
		LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(0, Utils.ALTERNATE_VALUE  );
		dayParams.weight = 1;
		dayParams.bottomMargin = 13;
		// init day labels
		String [] daysOfWeek = r.getStringArray(com.pelvanex.alarmclock.lib.StringResources.days_of_week_short);
		this.dayViews = new TextView[7];
		int alarmDays = (int) r.getDimensionPixelSize(com.pelvanex.alarmclock.lib.DimenResources.alarm_pref_days_size);

		// Expects days_of_week_short to hold at least seven entries; fewer would throw an
		// ArrayIndexOutOfBoundsException on daysOfWeek[i].
		for (int i = 0; i < 7; i++) {
			this.dayViews[i] = new TextView(context);
			this.dayViews[i].setText(daysOfWeek[i]);
			this.dayViews[i].setPadding(2, 2, 2, 2);
			this.dayViews[i].setTypeface(FontManager.getDefaultTypeface(context));
			this.dayViews[i].setGravity(Gravity.CENTER);
			this.dayViews[i].setTextColor(disabledColor);
			this.dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, alarmDays);
			// Each listener gets this dialog and the day's index i.
			this.dayViews[i].setOnClickListener(new IndexClickListener(this, i));
			this.daysLayout.addView(this.dayViews[i], dayParams);
		}
		this.contentLayout2.addView(this.daysLayout, fillWidth);

		// advanced settings button
		this.advancedButton = new TextButton(context);
		this.advancedButton.setText(com.pelvanex.alarmclock.lib.ResourceIds.advanced_settings_text);
		this.advancedButton.setGravity(Gravity.CENTER);
		this.advancedButton.setOnClickListener(new RefreshClickListener(this));
		this.contentLayout2.addView(this.advancedButton, fillWidth);

		// Defaults when nothing is stored: a timer of 1 hour 0 minutes and an alarm at 9:00.
		int minuteTimer = this.preferences.getInt("TimerM", 0);
		int hourTimer = this.preferences.getInt("TimerH", 1);
		int minuteAlarm = this.preferences.getInt("AlarmM", 0);
		int hourAlarm = this.preferences.getInt("AlarmH", 9);

		// Example: with the timer type saved and no stored times, the picker shows 1:00 in 24-hour
		// view, and 9:00 is parked in otherHour/otherMinute for the alarm.
		switch (this.alarmType) {
			case TYPE_ALARM:
				this.timePicker.setCurrentMinute(minuteAlarm);
				this.timePicker.setCurrentHour(hourAlarm);
				this.timePicker.setIs24HourView(this.use24Hour);
				this.timerTitle.setVisibility(View.GONE);
				this.daysLayout.setVisibility(View.VISIBLE);
				this.otherHour = hourTimer;
				this.otherMinute = minuteTimer;
				break;
			case TYPE_TIMER:
				this.timePicker.setCurrentMinute(minuteTimer);
				this.timePicker.setCurrentHour(hourTimer);
				// Timer durations always use the 24-hour view, whatever the user's time format.
				this.timePicker.setIs24HourView(true);
				this.timerTitle.setVisibility(View.VISIBLE);
				this.daysLayout.setVisibility(View.GONE);
				this.otherHour = hourAlarm;
				this.otherMinute = minuteAlarm;
				break;
		}
	}

	/**
	 * Switch time picker from alarm settings to timer settings
	 */
	private void switchMode() {
		// Runs after onModeSelected has already stored the new type, so each case lays out the
		// mode being entered.
		switch (this.alarmType) {
		case TYPE_ALARM:
			this.timerTitle.setVisibility(View.GONE);
			this.timePicker.setIs24HourView(this.use24Hour);
			this.daysLayout.setVisibility(View.VISIBLE);
			break;
		case TYPE_TIMER:
			this.timerTitle.setVisibility(View.VISIBLE);
			this.timePicker.setIs24HourView(true);
			this.daysLayout.setVisibility(View.GONE);
			break;
		}
		// swap last minute/hour
		int lastMinute = this.timePicker.getCurrentMinute();
		int lastHour = this.timePicker.getCurrentHour();
		this.timePicker.setCurrentMinute(this.otherMinute);
		this.timePicker.setCurrentHour(this.otherHour);
		this.otherMinute = lastMinute;
		this.otherHour = lastHour;
	}

	/**
	 * Creating alarm view with copy button and preference list
	 */
	final void addCopyFromRow(){
		// remove advanced settings button from dialog
		contentLayout2.removeView(advancedButton);

		// create a divider
		View dividerView = new View(context);
		dividerView.setBackgroundResource(com.pelvanex.alarmclock.lib.DrawableResources.divider_prefs);
		// A full-width divider one pixel high.
		contentLayout2.addView(dividerView, Utils.DEFAULT_VALUE, 1);

		RelativeLayout columns = new RelativeLayout(context);
		contentLayout2.addView(columns, Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);

		// add preference label
		TextView label = new TextView(context);
		label.setText(com.pelvanex.alarmclock.lib.ResourceIds.btn_copy_from);
		columns.addView(label);

		// add info button
		TextButton infoButton = new TextButton(context);
		infoButton.setText(com.pelvanex.alarmclock.lib.ResourceIds.btn_info);
		infoButton.setOnClickListener(new CopyInfoClickListener(this));
		RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		infoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		columns.addView(infoButton, infoParams);

		// add spinner
		ListEntry[] choices = getAlarmChoices();
		// Entry 0 (the "none" choice) is selected below, so a dialog left untouched copies
		// nothing.
		copySpinner = new Spinner(context);
		ArrayAdapter<ListEntry> adapter = new ArrayAdapter<ListEntry>(context, com.pelvanex.alarmclock.lib.LayoutResources.spinner_field, choices);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		copySpinner.setAdapter(adapter);
		copySpinner.setSelection(0);
		// add preference spinner to view
		contentLayout2.addView(copySpinner, new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));

		// add alarm picker table to view
		alarmPicker = new AlarmCopyPanel(context);
		// alarmPicker exists only after this runs; until then getSelectedAlarm returns null.
		contentLayout2.addView(alarmPicker, Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
	}

	@Override
	public void onModeSelected(int newMode) {
		// Must be stored before switchMode, which lays the dialog out according to alarmType.
		alarmType = newMode;
		// switch view from time/alarm
		switchMode();
	}

	void updateDayColor(int index, boolean enabled){
		// Shows a day as checked or unchecked purely by text color.
		dayViews[index].setTextColor(enabled? enabledColor : disabledColor);
	}

	/**
	 * Build the list of alarms to copy from
	 *
	 * @return choices list
	 */
	ListEntry[] getAlarmChoices(){
		// Columns are read below by position (0 = _id, 1 = desc, 2 = time), so this order has to
		// match those reads.
		Cursor cursor = AlarmHelper.queryAlarms(context, AlarmsDatabase.getInstance(context), preferences, new String [] {
				"_id", "desc", "time"}, null);

		// Two fixed entries lead the list: -1 for none and -2 for the last alarm. For example,
		// three alarms give five entries, with the alarms at positions 2 to 4.
		ListEntry [] list = new ListEntry[cursor.getCount() + 2];
		list[0] = new ListEntry(this, -1L, context.getString(com.pelvanex.alarmclock.lib.ResourceIds.alarm_copy_none));
		list[1] = new ListEntry(this, -2L, context.getString(com.pelvanex.alarmclock.lib.ResourceIds.alarmdialog_copy_last));

		String noDescr = context.getString(com.pelvanex.alarmclock.lib.ResourceIds.description_empty);

		int i = 2;
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext(), i++) {
			String desc = cursor.getString(1);
			// An empty description is shown with the description_empty text instead.
			if (desc.length() == 0) { desc = noDescr; }
			// The stored time is shown in the user's 12- or 24-hour format, followed by the
			// description.
			String value = Utils.formatTimeOfDay(cursor.getString(2), use24Hour) + " " + desc;
			list[i] = new ListEntry(this, cursor.getLong(0), value);
		}
		cursor.close();
		return list;
	}

	/**
	 * Get the current description
	 *
	 * @return string description
	 */
	public String getDescription() {
		String desc;
		switch (alarmType) {
			case TYPE_TIMER:
				// Example: typing "Tea" in timer mode returns "[T] Tea"; in alarm mode it returns
				// "Tea", or an empty string if nothing was typed.
				desc = "[T] " + descriptionField.getEditableText().toString();
				break;
			default:
				desc = descriptionField.getEditableText().toString();
		}
		return desc;
	}

	/**
	 * toggle individual day state
	 * @param day index 0-6
	 */
	void toggleDay(int day){
		this.dayChecked[day] = ! dayChecked[day];
		updateDayColor(day, dayChecked[day]);
	}

	/**
	 * Get current hour and minute value for alarm
	 *
	 * @return formatted 24-hour time string
	 */
	public String getTimeString() {
		// Besides formatting the time, this call stores the mode, and in alarm mode the chosen
		// time, in preferences.
		int minutes = timePicker.getCurrentMinute();
		int hours = timePicker.getCurrentHour();
		String formattedTime;
		// The next dialog starts with this type and, for an alarm, this time.
		preferences.edit().putInt("addAlarmType", alarmType).commit();
		switch (alarmType) {
			case TYPE_TIMER:
				// time from now
				Calendar cal = Calendar.getInstance();
				// Counts the current time to the nearest minute: past second 30, one extra minute
				// is added. Example: at 14:10:45 a 1:20 timer gives 15:31.
				if(cal.get(Calendar.SECOND) > 30){ minutes++; }
				cal.add(Calendar.HOUR_OF_DAY, hours);
				cal.add(Calendar.MINUTE, minutes);
				// Only hour and minute are kept, so a timer passing midnight wraps around: 23:50
				// plus 0:20 gives 00:10.
				formattedTime = Utils.formatTime24h(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
				break;
			default:
				// Only alarm times are saved here; the timer branch stores no time.
				preferences.edit().putInt("AlarmH", hours).putInt("AlarmM", minutes).commit();
				formattedTime = Utils.formatTime24h(hours, minutes);
		}
		return formattedTime;
	}

	/**
	 * Get a string representing the repeat days (all 7 digits)
	 * @return 7 digit string of 0 and 1
	 */
	public String getDaysString() {
		String formattedDays;
		switch (alarmType) {
			case TYPE_TIMER:
				// A timer never repeats, so every day is 0.
				formattedDays = "0000000";
				break;
			default:
				formattedDays = "";
				// Example: with the first and third days checked, the result is "1010000".
				for (boolean bit : dayChecked) {
					if (bit) {
						formattedDays += "1";
					} else {
						formattedDays += "0";
					}
				}
		}
		return formattedDays;
	}
	
	/**
	 * Get id of alarm selected for copy
	 * @return id of selected alarm
	 */
	public long getCopySourceId(){
		// Stays -1 when addCopyFromRow was never called, which is the same value used by the
		// "none" entry.
		long id = -1;
		if(copySpinner != null){
			id = ((ListEntry)copySpinner.getSelectedItem()).time;
		}
		return id;
	}

	/**
	 * Getter
	 *
	 * @return currently selected alarm in the picker
	 */
	public SettingsSelection getSelectedAlarm() {
		// Returns null until addCopyFromRow has created the picker.
		return alarmPicker == null ? null : alarmPicker.getSelection();
	}
}
