/*
 * Edits a single alarm, either a new one or one that is already saved. On start, a(Bundle) reads
 * "_id" from the arguments, where -1 means a new alarm. It then sets up the shared fields, builds
 * the action bar and the scrolling editor, and lets AlarmStateStore fill in the values. Small
 * listener classes pass clicks and expansions back to package-private methods here, and every
 * preference edit sets the changed flag that onBackPressed checks. saveAlarm turns the view state
 * into strings and inserts or updates the row. For a new alarm it also moves barcode links made
 * under -1 to the new id, and in both cases it reschedules the alarm.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.batch.SkipDialog;
import com.velvatro.batch.TextInputDialog;
import com.velvatro.logger.Logger;
import com.velvatro.preference.BasePreference;
import com.velvatro.preference.CheckPreference;
import com.velvatro.preference.ExpandablePreference;
import com.velvatro.preference.PreferenceChangeListener;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.AlarmCopyView;
import com.velvatro.views.DigitalClockStatic;
import com.velvatro.views.MusicDialog;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.AlarmHelper;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.activities.AlarmOnScreen;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.barcode.BarcodeFragment;
import com.pelvanex.alarmclock.lib.barcode.ChooserScreenFragment;
import com.pelvanex.alarmclock.lib.barcode.MethodTestFragment;
import com.pelvanex.alarmclock.lib.preferences.TasksPreferencesFragment;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;
import com.pelvanex.alarmclock.lib.receivers.StartAlarmReceiver;

import net.simonvt.timepicker.TimePicker;

public class AlarmEditFragment extends ChooserScreenFragment implements BarcodeListener, PreferenceChangeListener {

	/**
	 * Set from h() in initFields; createView reads it as this.context, so initFields must run
	 * before the view is built.
	 */
	Context context;

	DigitalClockStatic timeView;

	/**
	 * dayViews[i] is the label for dayChecked[i], in the order of days_of_week_short.
	 */
	TextView skipView, descView, dayViews[];

	/**
	 * saveAlarm calls startsWith on soundUri, so it must be non-null before a save.
	 */
	String soundUri, description;

	SharedPreferences sharedPrefs;

	/**
	 * saveAlarm writes these seven flags as a digit string, e.g. first two checked gives
	 * "1100000".
	 */
	boolean dayChecked[];

	MotivationPreference motivPref;

	CheckPreference vibratePref;

	AwakeTestPreference awakePref;

	BasePreference musicPref;

	SnoozeMusicPreference snoozePref;

	/**
	 * One entry per ChallengeDefaults.methodTitles entry; updatePreparedBarcodes and
	 * showMethodDialog cast index 4 to BarcodePreference.
	 */
	SeekBarPreference2 prefItems[];

	AdvancedSettingsPreference smoothPref;

	AlarmsDatabase alarmDb;

	/**
	 * Loads values in a(Bundle) after the view exists and saves them in e(Bundle).
	 */
	AlarmStateStore stateHelper;

	/**
	 * c() shows this dialog once, then clears it together with pendingTitle.
	 */
	BaseDialog pendingDialog = null;

	int enabledColor, disabledColor;

	String pendingTitle = null;

	/**
	 * deleteRequested is set by onConfigure; discardNewAlarm reads it to drop links prepared for
	 * an unsaved alarm.
	 */
	boolean changed = false, deleteRequested = false;

	// codes, lock and random of a saved alarm's link row before a copy replaced it (none: no row)
	String[] linksBefore;

	/**
	 * snoozeUntil is compared with System.currentTimeMillis(), so it is in epoch milliseconds, and
	 * 0 means no skip; alarmId -1 means the alarm is not saved yet.
	 */
	long snoozeUntil, alarmId = -1;

	Resources resources;

	// the currently expanded preference, collapsed as soon as another one expands
	ExpandablePreference expandedPref = null;

	/**
	 * Builds the scrollable content of the alarm editor.
	 */
	View createView(Context context, Resources resources) {
		// The order of addView calls sets the screen order: description, time, skip label and day
		// row first. Music, one row per challenge method, motivation, vibration, snooze, awake
		// test and advanced settings follow, each after a divider.
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LayoutParams(Utils.DEFAULT_VALUE,
				Utils.ALTERNATE_VALUE));

		// common margins
		LayoutParams hFullLayout = new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);

		// TEXT FIELDS

		// description text
		descView = new TextButton(context);
		// Placeholder text; setDescription replaces it with the real description when that is not
		// empty.
		descView.setText(ResourceIds.alarm_desciption_default);
		descView.setTypeface(FontManager.getDefaultTypeface(context));
		descView.setGravity(Gravity.CENTER);
		descView.setSingleLine();
		descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimensionPixelSize(DimenResources.alarm_pref_desc_size));
		descView.setPadding(0, 5, 0, 5);
		descView.setOnClickListener(new DescriptionClickListener(this));
		mainLayout.addView(descView, hFullLayout);

		// time
		timeView = new DigitalClockStatic(context, false, resources
				.getDimensionPixelSize(DimenResources.alarm_pref_time_size),
			resources.getColor(ColorResources.white));
		timeView.setTypeface(FontManager.getDefaultTypeface(context));
		timeView.setGravity(Gravity.CENTER);
		// A true time_format_key selects the alternate clock format; when the key is missing, the
		// default false keeps the default format.
		if (PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(
				a(ResourceIds.time_format_key), false)) {
			timeView.setAlternateFormat();
		} else {
			timeView.setDefaultFormat();
		}
		timeView.setOnClickListener(new SaveClickListener(this));
		LayoutParams layoutParams = new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		// Negative margins of 20 pull the description and the skip label closer to the large
		// clock.
		layoutParams.bottomMargin = -20;
		layoutParams.topMargin = -20;
		mainLayout.addView(timeView, layoutParams);

		// skip text
		skipView = new TextButton(this.context);
		skipView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				resources.getDimensionPixelSize(DimenResources.alarm_pref_skip_size));
		skipView.setTypeface(FontManager.getDefaultTypeface(context));
		skipView.setGravity(Gravity.CENTER);
		skipView.setOnClickListener(new CancelClickListener(this));
		mainLayout.addView(skipView, hFullLayout);

		LinearLayout dayLayout = new LinearLayout(context);
		// Width 0 with weight 1 makes the seven day labels share the row width equally.
		LayoutParams relParams = new LinearLayout.LayoutParams(0,
				Utils.ALTERNATE_VALUE);
		relParams.weight = 1;
		String[] daysOfWeek = resources
				.getStringArray(StringResources.days_of_week_short);
		// Fixed at seven, so days_of_week_short needs at least seven entries.
		dayViews = new TextView[7];
		// This dimension is passed below as the label text size in pixels.
		int textViewPadding = resources
				.getDimensionPixelSize(DimenResources.alarm_pref_days_size);
		for (int i = 0; i < 7; i++) {
			dayViews[i] = new TextView(context);
			dayViews[i].setText(daysOfWeek[i]);
			dayViews[i].setPadding(3, 3, 3, 3);
			dayViews[i].setTypeface(FontManager.getDefaultTypeface(context));
			dayViews[i].setGravity(Gravity.CENTER);
			dayViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
					textViewPadding);
			dayViews[i].setOnClickListener(new IndexClickListener(this, i));
			dayLayout.addView(dayViews[i], relParams);
		}
		mainLayout.addView(dayLayout, hFullLayout);

		// CONFIGURATION ITEMS

		LayoutParams sampleLayoutParams = new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);

		// musicPref
		musicPref = new BasePreference(context, a(ResourceIds.alarm_pref_music));
		musicPref.setOnClickListener(new PrimaryClickListener(this));
		addDivider(context, resources, mainLayout);
		mainLayout.addView(musicPref, sampleLayoutParams);

		// methodTitles and methodIds are read with the same index i, so the two arrays run in
		// parallel.
		prefItems = new SeekBarPreference2[ChallengeDefaults.methodTitles.length];
		String diffTitle = a(ResourceIds.alarm_pref_level_text);
		String sizeTitle = a(ResourceIds.alarm_pref_size_text);

		String[] diffArray = resources.getStringArray(StringResources.diff_names);
		String[] memMethodArray = resources.getStringArray(StringResources.memmethod_sizes);
		String[] orderMethodArray = resources.getStringArray(StringResources.ordermethod_sizes);

		for (int i = 0; i < prefItems.length; i++) {
			// switch inits
			switch (i) {
			case 1:
				prefItems[i] = new ArraySeekPreference(
						context, context.getString(ChallengeDefaults.methodTitles[i]),
								ChallengeDefaults.methodIds[i], 4,
						sizeTitle, memMethodArray);
				break;
			case 2:
				prefItems[i] = new ArraySeekPreference(
						context, context.getString(ChallengeDefaults.methodTitles[i]),
								ChallengeDefaults.methodIds[i], 4,
						sizeTitle, orderMethodArray);
				break;
			case 5:
				prefItems[i] = new ScaledSeekPreference(
						context,context.getString(ChallengeDefaults.methodTitles[i]),
								ChallengeDefaults.methodIds[i], 1, 8, 5, a(ResourceIds.alarm_pref_time_text));
				break;
			case 4:
				prefItems[i] = new BarcodePreference(
						context,context.getString(ChallengeDefaults.methodTitles[i]),
								ChallengeDefaults.methodIds[i], this,
						countPreparedCodes());
				break;
			default:
				prefItems[i] = new ArraySeekPreference(
						context, context.getString(ChallengeDefaults.methodTitles[i]), ChallengeDefaults.methodIds[i], 3,
						diffTitle, diffArray);
			}
			// default inits
			prefItems[i].setExpandingListener(new PreferenceClickListener(this));
			prefItems[i].setTestNowClickedListener(new IndexedRunnable(this, i));
			prefItems[i].setOnPreferenceChangeListener(this);
			addDivider(context, resources, mainLayout);
			mainLayout.addView(prefItems[i], sampleLayoutParams);
		}
		motivPref = new MotivationPreference(context,
				a(ResourceIds.motiv_title));
		motivPref.setOnPreferenceChangeListener(this);
		// The full name is needed because the simple name PreferenceChangeListener refers to the
		// imported com.velvatro interface.
		motivPref.setExpandingListener(new com.pelvanex.alarmclock.lib.alarmedit.PreferenceChangeListener(this));
		addDivider(context, resources, mainLayout);
		mainLayout.addView(motivPref, sampleLayoutParams);
		vibratePref = new CheckPreference(context, a(ResourceIds.alarm_pref_vibr));
		vibratePref.setOnPreferenceChangeListener(this);
		addDivider(context, resources, mainLayout);
		mainLayout.addView(vibratePref, sampleLayoutParams);
		snoozePref = new SnoozeMusicPreference(context,
				a(ResourceIds.snooze_pref_title));
		snoozePref.setOnPreferenceChangeListener(this);
		snoozePref.setExpandingListener(new PreferenceSelectListener(this));
		addDivider(context, resources, mainLayout);
		mainLayout.addView(snoozePref, sampleLayoutParams);
		awakePref = new AwakeTestPreference(h());
		awakePref.setOnPreferenceChangeListener(this);
		awakePref.setExpandingListener(new PrefExpandListener(this));
		addDivider(context, resources, mainLayout);
		mainLayout.addView(awakePref, sampleLayoutParams);
		smoothPref = new AdvancedSettingsPreference(context);
		smoothPref.setOnPreferenceChangeListener(this);
		smoothPref.setExpandingListener(new PrefExpandListenerTwo(this));
		addDivider(context, resources, mainLayout);
		mainLayout.addView(smoothPref, sampleLayoutParams);

		return mainLayout;
	}

	/**
	 * With a skip time set, the dialog opens at that time and gets an action listener; otherwise
	 * it opens blank.
	 */
	final void showDatePicker() {
		SkipDialog dialog = null;
		if (snoozeUntil != 0) {
			dialog = new SkipDialog(h(), snoozeUntil,
					new ActionDialogListener(this));
		} else {
			dialog = new SkipDialog(h());
		}
		dialog.setOnDismissListener(new ResultDismissListener(this));
		dialog.show();
	}

	/**
	 * For an unsaved alarm (-1) nothing is deleted, but rescheduling, the "mainUp" flag skip and
	 * resetActionBar still run for a saved one; resetActionBar runs in both cases.
	 */
	void deleteAlarm() {
		if (alarmId != -1) {
			alarmDb.deleteById(alarmId);
			BarcodeStore.getInstance(context).deleteLinksForAlarm(alarmId);
			PreferenceManager.getDefaultSharedPreferences(context).edit()
					.putBoolean("mainUp", true)
					.commit();
		}
		AlarmScheduler.rescheduleAll(context, alarmDb);
		resetActionBar();
	}

	private void confirmDelete() {
		DialogFactory
				.createDialog(context, ResourceIds.btn_delete, ResourceIds.confirm_msg,
						ResourceIds.btn_ok, ResourceIds.btn_cancel, new ConfirmDialogListener(this))
						.show();

	}

	private void saveAndRefresh() {
		saveAlarm();
		resetActionBar();
	}

	void setDayColor(int pos, boolean value) {
		dayViews[pos].setTextColor(value ? enabledColor : disabledColor);
	}

	void openMusicPicker() {
		showMusicDialog(soundUri);
	}

	void showDescriptionDialog() {
		TextInputDialog editDesc = new TextInputDialog(context,
				ResourceIds.alarms_desc_title, 0, description, ResourceIds.btn_ok,
				0, ResourceIds.btn_cancel, null);
		editDesc.setCallback(new ChoiceDialogListener(this, editDesc));
		editDesc.show();
	}

	protected void updatePreparedBarcodes() {
		((BarcodePreference) prefItems[4]).setNumberOfPreparedBarcodes(countPreparedCodes());
	}

	/**
	 * The codes column holds '|'-separated codes, e.g. "a|b|c" counts 3. An empty string or a
	 * missing row counts 0; the length check matters because splitting "" yields one element.
	 */
	private int countPreparedCodes() {
		Cursor cr = BarcodeStore.getInstance(context).queryLinksForAlarm(alarmId, new String[]{"codes"});
		int noCodes = 0;
		if (cr.moveToFirst()) {
			String codes = cr.getString(0);
			if (codes.length() > 0) {
				noCodes = codes.split("\\|").length;
			}
		}
		cr.close();
		return noCodes;
	}

	/**
	 * tasks gets one '1'/'0' per method and tasksSettings joins each getValue with '|' and no
	 * trailing separator. For example, three methods with the first and last checked and values 2,
	 * 1, 3 give "101" and "2|1|3".
	 */
	void saveAlarm() {

		String days = "";
		for (int i = 0; i < dayChecked.length; i++) {
			days += (dayChecked[i] ? "1" : "0");
		}
		String time = Utils.formatTime24h(timeView.getHour(),
				timeView.getMinute());
		String tasks = "";
		String tasksSettings = "";

		for (int i = 0; i < prefItems.length; i++) {
			tasks+=(prefItems[i].isChecked()?"1":"0");
			tasksSettings += prefItems[i].getValue();
			if (i < prefItems.length - 1) {
				tasksSettings += "|";
			}
		}
		String motiv = motivPref.getMotivString();
		boolean vibr = vibratePref.isChecked();
		boolean snooze = snoozePref.isSnoozeChecked();
		String snoozeMusic = snoozePref.getMusicInfo();
		int snoozeValue = snoozePref.getSnooze();
		int snoozeMin = snoozePref.getSnoozeMin();
		int snoozeMax = snoozePref.getSnoozeMax();
		int free_snooze = snoozePref.getSnoozeFree();
		boolean awakeTasks = awakePref.isAwakeEnabled();
		int awDelay = awakePref.getAwakeDelay();
		int awLength = awakePref.getAwakeLength();
		boolean dimPref = smoothPref.getSmoothWakeUp();
		String tasksOrder = smoothPref.getTasksOrder();
		int randomwums = smoothPref.getTasksRandomNo();
		String randomLock = smoothPref.getTasksRandomLock();
		String appPref = smoothPref.getApplication();
		
		// A playlist source ("3|...") whose playlist no longer exists is
		// replaced by the source built from its fourth field.
		if (soundUri.startsWith("3|")) {
			// values[1] must parse as a long playlist id, and values[3] is used as the fallback
			// id, so the source needs at least four fields.
			String[] values = soundUri.split("\\|");
			long listId = Long.valueOf(values[1]);
			Cursor list = PlaylistStore.getInstance(context).getListById(listId,
					new String[] { "_id" });
			// A null or empty cursor means the playlist is gone.
			if (list==null || !list.moveToFirst()) {
				soundUri = MediaSourceUtils.buildSourceInfoFromId(context, values[3]);
			}
			if (list != null) list.close();
		}
		if (snoozeMusic.startsWith("3|")) {
			String[] values = snoozeMusic.split("\\|");
			long listId = Long.valueOf(values[1]);
			Cursor list = PlaylistStore.getInstance(context).getListById(listId,
					new String[] { "_id" });
			if (list == null || !list.moveToFirst()) {
				snoozeMusic = MediaSourceUtils.buildSourceInfoFromId(context, values[3]);
			}
			if (list != null) list.close();
		}
		if (alarmId == -1) {
			// insert
			alarmId = alarmDb.insertAlarm(time,description, motiv, days, soundUri,
					snooze, snoozeMusic, tasks, tasksSettings, appPref,snoozeValue,
					snoozeMin, snoozeMax, vibr, awakeTasks, free_snooze, randomwums, randomLock, tasksOrder,
					awDelay, awLength, snoozeUntil, dimPref);
			// Links prepared while the alarm had no id are filed under -1 and are moved to the new
			// id here.
			BarcodeStore.getInstance(context).moveLinks(-1, alarmId);
			// The link row is read back only to store a copy of this alarm via storeLastAlarm; any
			// failure is logged so the save still reschedules.
			try {
				String codes = null, lock = null;
				boolean random = false;
				Cursor barcodes = BarcodeStore.getInstance(context).queryLinksForAlarm(alarmId, new String[]{"codes","lock","random"});
				try {
					if (barcodes.moveToFirst()) {
						codes = barcodes.getString(0);
						lock = barcodes.getString(1);
						random = (barcodes.getInt(2)==1);
					}
				} finally {
					barcodes.close();
				}
				AlarmHelper.storeLastAlarm(sharedPrefs, description, time, days, snoozeUntil, motiv, soundUri, snooze, snoozeMusic, tasks, tasksSettings, appPref,
						snoozeValue, snoozeMin, snoozeMax, vibr, awakeTasks, free_snooze, randomwums, randomLock, tasksOrder, awDelay, awLength, dimPref,
						codes, lock, random
						);
			} catch(Exception e) {
				Logger.logStackTrace(e, "Store alarm info");
			}
		} else {
			// update
			alarmDb.updateAlarm(alarmId, time, description, motiv, days, soundUri,
					snooze, snoozeMusic, tasks,
					tasksSettings, appPref, snoozeValue, snoozeMin, snoozeMax, vibr,
					awakeTasks, free_snooze, randomwums, randomLock, tasksOrder, awDelay, awLength, snoozeUntil, dimPref);
		}
		// This runs after both the insert and the update, so the schedule always follows the
		// stored row.
		AlarmScheduler.rescheduleAlarm(context, alarmDb, alarmId);
		PreferenceManager.getDefaultSharedPreferences(context).edit()
		.putBoolean("mainUp", true).commit();
	}

	void showTimePicker() {
		LinearLayout pickerLayout = new LinearLayout(h());
		LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		pickerParams.gravity = Gravity.CENTER_HORIZONTAL;
		pickerLayout.setLayoutParams(pickerParams);
		pickerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		TimePicker picker = new TimePicker(h());
		// The picker starts from the clock's current hour, minute and 24-hour mode;
		// TimePickerDialogListener receives the picker.
		picker.setIs24HourView(timeView.getIs24hMode());
		picker.setCurrentHour(timeView.getHour());
		picker.setCurrentMinute(timeView.getMinute());
		pickerLayout.addView(picker);
		DialogFactory.createOkViewDialog(h(),
				ResourceIds.time_picker_dialog_title, pickerLayout,
				new TimePickerDialogListener(this, picker)).show();
	}

	private void setupActionBar() {
		// Create and edit titles and buttons depend on alarmId, and the option labels are listed
		// in the order onOptionClick handles positions 0 to 4.
		setupIntOptions(context, this.alarmId == -1 ? ResourceIds.alarm_screen_title_create
				: ResourceIds.alarm_screen_title_edit,
				this.alarmId == -1 ? ResourceIds.btn_create : ResourceIds.btn_accept,
						ResourceIds.btn_options, ResourceIds.btn_options,
						new int[] {
				ResourceIds.btn_wums, ResourceIds.btn_run_now,
				ResourceIds.btn_copy_from, ResourceIds.btn_skip,
				ResourceIds.btn_delete });
		ScrollView sv = new ScrollView(context);
		// createView needs context and resources, so initFields must have run first.
		sv.addView(createView(context, resources));
		addContentBelow(sv);
	}

	/**
	 * Serializes the current editor values the same way saveAlarm does and starts the alarm with
	 * them, without writing to the database; alarmId may still be -1.
	 */
	private void startTestRun() {
		Bundle bundle = new Bundle();
		bundle.putString("STARTED_BY", AlarmOnScreen.MAIN_RUN_NOW);
		bundle.putBoolean("TEST_RUN", true);
		bundle.putString("desc", description);
		bundle.putString("sound", soundUri);
		String tasks = "";
		String tasksSettings = "";

		for (int i = 0; i < prefItems.length; i++) {
			tasks+=(prefItems[i].isChecked()?"1":"0");
			tasksSettings += prefItems[i].getValue();
			if (i < prefItems.length - 1) {
				tasksSettings += "|";
			}
		}
		bundle.putString("methods", tasks);
		bundle.putString("methDiff", tasksSettings);
		bundle.putString("motiv", motivPref.getMotivString());
		bundle.putBoolean("vibrate", vibratePref.isChecked());
		bundle.putBoolean("snoozeEnabled", snoozePref.isSnoozeChecked());
		bundle.putString("snooze", snoozePref.getMusicInfo());
		bundle.putInt("sleeper", snoozePref.getSnooze());
		bundle.putInt("volume", snoozePref.getSnoozeMin());
		bundle.putInt("sleeper2", snoozePref.getSnoozeMax());
		bundle.putInt("fsnooze_s", snoozePref.getSnoozeFree());
		bundle.putBoolean("awake", awakePref.isAwakeEnabled());
		bundle.putInt("awDelay", awakePref.getAwakeDelay());
		bundle.putInt("awLeng", awakePref.getAwakeLength());
		bundle.putBoolean("dim", smoothPref.getSmoothWakeUp());
		bundle.putString("taskOrder", smoothPref.getTasksOrder());
		bundle.putInt("r_wums", smoothPref.getTasksRandomNo());
		bundle.putString("r_lock", smoothPref.getTasksRandomLock());
		bundle.putString("app", smoothPref.getApplication());
		StartAlarmReceiver.startAlarm(context, alarmId, bundle);
	}

	void setDescription(String newDesc) {
		this.description = newDesc;
		// An empty description shows the default label while the field keeps ""; a null value
		// would throw at length().
		if (this.description.length() > 0) {
			descView.setText(this.description);
		} else {
			descView.setText(ResourceIds.alarm_desciption_default);
		}
	}

	void showMusicDialog(String soundStr) {
		MusicDialog.showDialog(context, ResourceIds.musicdialog_title_alarm, soundStr,
				new ConfigListener(this));
	}

	protected void refreshSnoozeLabel() {
		// A skip time in the past is reset to 0, so saveAlarm does not store a stale skip, and the
		// label is hidden.
		if (snoozeUntil > System.currentTimeMillis()) {
			skipView.setVisibility(View.VISIBLE);
			String skip = SkipDialog.getSkipInfo(context, snoozeUntil);
			skipView.setText(skip);
		} else {
			snoozeUntil = 0;
			skipView.setVisibility(View.GONE);
		}
	}

	void updateSoundSummary() {
		String summary = MediaSourceUtils.describeSource(context, soundUri, resources);
		musicPref.setSummary(summary);
	}

	@Override
	public void onPreferenceChanged() {
		markChanged();
	}

	void addDivider(Context context, Resources resources, LinearLayout list) {
		View divider = new View(context);
		Utils.setBackground(divider,resources.getDrawable(DrawableResources.divider_prefs));
		divider.setLayoutParams(new RelativeLayout.LayoutParams(
				Utils.DEFAULT_VALUE, 1));
		list.addView(divider);
	}

	@Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        Bundle bundle = g();
        alarmId = bundle.getLong("_id", -1L);
        initFields();
        // alarmId must be read before setupActionBar, because the titles and countPreparedCodes
        // depend on it; state loads last so the values fill views that already exist.
        setupActionBar();
		// state
		stateHelper.load(alarmId, savedInstanceState, bundle);
    }
	
	void initFields() {
		context = h();
		resources = context.getResources();
		alarmDb = AlarmsDatabase.getInstance(context);
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		stateHelper = new AlarmStateStore(context, this);
		enabledColor = resources.getColor(ColorResources.alarm_pref_enabled);
		disabledColor = resources.getColor(ColorResources.alarm_pref_disabled);
		dayChecked = new boolean[7];
	}

	void setExpandedPref(ExpandablePreference pref) {
		// The previous preference collapses before the new one is stored, so at most one stays
		// expanded.
		if (this.expandedPref != null) {
			this.expandedPref.collapse();
		}
		this.expandedPref = pref;
	}

	public void markChanged() {
		changed = true;
	}

	void confirmDiscardChanges() {
		DialogFactory.createThreeButtonDialog(
				context, ResourceIds.changes_made_title,
				ResourceIds.changes_made_text, ResourceIds.btn_yes,
				ResourceIds.btn_no, ResourceIds.btn_cancel,
				new OptionsDialogListener(this)).show();
	}

	@Override
	protected void resetActionBar() {
		// Links prepared for an unsaved alarm are dropped before the parent resets the bar.
		discardNewAlarm();
		super.resetActionBar();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			chooser.toggle();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Only when the parent allows leaving: with no changes, prepared links are dropped and
		// true is returned. Otherwise the discard dialog opens and false is returned, leaving the
		// choice to its listener.
		if (super.onBackPressed()) {
			if (!changed) {
				discardNewAlarm();
				return true;
			} else {
				confirmDiscardChanges();
			}
		}
		return false;
	}

	@Override
	public void onConfigure() {
		a.a.a.a.o f = new BarcodeFragment();
		Bundle bd = new Bundle();
		// Passes alarmId, -1 for a new alarm, and sets deleteRequested so that discarding later
		// removes links made on that screen.
		bd.putLong("alarmId", alarmId);
		f.g(bd);
		MainActivity.showFragment(f);
		deleteRequested = true;
	}


	@Override
	public void onRightClick() {
		saveAndRefresh();
	}

	@Override
	public void onOptionClick(int position) {
		// Positions follow the option label order in setupActionBar.
		switch (position) {
		case 0:
			MainActivity.showFragment(new TasksPreferencesFragment());
			break;
		case 1:
			startTestRun();
			break;
		case 2:
			showCopyFromDialog();
			break;
		case 3:
			showDatePicker();
			break;
		case 4:
			confirmDelete();
			break;
		}
	}

	@Override
	public void c() {
		super.c();
		// The pending dialog is shown once and then cleared; the null check on prefItems guards
		// the case where the editor view has not been built yet.
		if (pendingDialog != null) {
			pendingDialog.show();
			pendingDialog = null;
			pendingTitle = null;
		}
		snoozePref.showClosedDialog();
		if (prefItems != null) {
			for (SeekBarPreference2 sbp : prefItems) {
				sbp.refresh();
			}
		}
	}

	void toggleDay(int position) {
		// Flips one day, recolors its label and marks the alarm changed.
		dayChecked[position] = !dayChecked[position];
		setDayColor(position, dayChecked[position]);
		markChanged();
	}

	// puts back the link row a copy replaced, when the changes are discarded
	void restoreLinks() {
		// A null linksBefore means no copy happened, so nothing runs. An empty array means the
		// alarm had no row, so only the copy's row is deleted; otherwise codes, lock and the "1"
		// random flag are reinserted.
		if (linksBefore != null) {
			BarcodeStore.getInstance(context).deleteLinksForAlarm(alarmId);
			if (linksBefore.length > 0)
				BarcodeStore.getInstance(context).insertLinkWithValues(alarmId, linksBefore[0], linksBefore[1], "1".equals(linksBefore[2]));
		}
	}

	// drops barcode links prepared for an alarm that was never saved
	private void discardNewAlarm() {
		// Only for an unsaved alarm after the barcode screen was opened; its links are filed under
		// -1.
		if (alarmId == -1 && deleteRequested) {
			BarcodeStore.getInstance(context).deleteLinksForAlarm(alarmId);
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.a(inflater, container, savedInstanceState);
		// The count is refreshed on every view creation, so codes added on the barcode screen show
		// when returning.
		updatePreparedBarcodes();
		return v;
	}

	private void showCopyFromDialog() {
		AlarmCopyView acv = new AlarmCopyView(context, alarmId, null);
		BaseDialog dialog = DialogFactory.createCustomViewDialog(context,
				ResourceIds.btn_copy_from, ResourceIds.btn_cancel, acv, null);
		acv.setListener(new TaskSelectListener(this, dialog));
		dialog.show();
	}

	@Override
	public void e(Bundle outState) {
		// Editor state is written before the parent saves its own.
		stateHelper.saveState(outState);

		super.e(outState);
	}

	
	void showMethodDialog(int index) {
		Bundle args = new Bundle();
		args.putInt(MethodTestFragment.METHOD_ID_KEY, index);
		// The test screen receives the method index and its current value.
		args.putInt("diff", prefItems[index].getValue());
		if (index == 4) {
			args.putLong("alarmId", this.alarmId);
			args.putBoolean("smooth", smoothPref.getSmoothWakeUp());
			// The barcode method is checked only if at least one code is prepared, and it also
			// needs alarmId and the smooth flag; other methods are checked right away.
			if (((BarcodePreference) prefItems[index]).getNoPreparedCodes() > 0) {
				prefItems[index].setChecked(true);
			}
		} else {
			prefItems[index].setChecked(true);	
		}
		
		a.a.a.a.o frag = new MethodTestFragment();
		frag.g(args);
		MainActivity.showFragment(frag);
	}

}
