/*
 * Runs the full-screen ringing alarm. onCreate loads the alarm's settings from the intent for test
 * runs or from the alarms database otherwise, orders the wake-up tasks into taskList, starts and
 * binds AlarmService, and then shows one task view at a time. Each task reports progress through
 * onResult, which is forwarded to the service, and completion through onFinished, which drops the
 * head of taskList and shows the next task or, once the list is empty, a slider or button pair for
 * snooze and close. The close, snooze, free snooze, alarm event and test quit endings all run
 * cleanupAlarm before finishAlarm closes the screen. The flags quitBlock, focusSkip and
 * serviceConnected are shared between lifecycle callbacks, dialog focus callbacks and task
 * callbacks, so the order of those calls matters.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.batch.FocusListener;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.AlarmNotifications;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.DigitalClock;
import com.velvatro.views.ScrollTextView;
import com.velvatro.views.SliderEndListener;
import com.velvatro.views.SliderLayout;
import com.pelvanex.alarmclock.broadcast.AlarmBroadcaster;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.AnimResources;
import com.pelvanex.alarmclock.lib.AppUpdateChecker;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.challenge.BarcodeMethod;
import com.pelvanex.alarmclock.lib.challenge.BaseChallengeView;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;
import com.pelvanex.alarmclock.lib.challenge.ChallengeListener;
import com.pelvanex.alarmclock.lib.challenge.MathChallengeView;
import com.pelvanex.alarmclock.lib.challenge.MemoryMethod;
import com.pelvanex.alarmclock.lib.challenge.OrderMethod;
import com.pelvanex.alarmclock.lib.challenge.PairsMethod;
import com.pelvanex.alarmclock.lib.challenge.RepeatMethod;
import com.pelvanex.alarmclock.lib.challenge.RewriteMethod;
import com.pelvanex.alarmclock.lib.challenge.ShakeMethod;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverCallback;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverConnection;
import com.pelvanex.alarmclock.lib.services.AlarmService;

import java.util.Calendar;
import java.util.Random;
import java.util.Vector;

public class AlarmOnScreen extends Activity implements ChallengeListener, AlarmReceiverCallback, FocusListener
{
	/**
	 * Marks an intent whose extras carry no "_id". It differs from the -1 default of alarmId and
	 * from the -1 written to "alarmOnID", and readIntent skips the database lookup only for this
	 * value.
	 */
	private final long noAlarmId = -2;
	/**
	 * Used by readIntent when the intent has no "STARTED_BY" extra. Of these start reasons, only
	 * BOOT is compared in this class, where it sets startedByBoot.
	 */
	public static String defaultStartedBy = "unknown";
	public static String MAIN_RUN_NOW = "Main run now";
	public static String MAIN_BACK_TO_ALARM = "Main back to alarm";
	public static String REGULAR_CHECK = "regular check";
	public static String AWAKE_TEST = "Awake Test";
	public static String BOOT = "Boot";

	Handler handler;

	private String motivation;
	LinearLayout contentLayout;
	SliderLayout sliderView;

	private String methodDifficulty;
	private String soundString;
	private String snoozeSound;
	private int freeSnoozeTotal;
	private int freeSnoozesUsed;
	boolean useButtons = false;
	TextView leftButton;
	TextView rightButton;
	LinearLayout mainLayout;
	ScrollTextView motivationBar;
	private SensorManager sensorManager;
	int snoozeMinutes;
	int snoozeMinMinutes;
	int snoozeMaxMinutes;
	Vector<Integer> taskList;
	private Typeface textFont;
	private Typeface clockFont;
	private boolean hideKeyguard = true;
	private AlarmsDatabase alarmDatabase;
	private boolean vibrate;
	private boolean dimScreen;
	boolean snoozeEnabled;
	private boolean awakeEnabled;
	private int awakeDelay;
	private int awakeLength;
	private boolean smoothRise;

	/**
	 * Set from the "TEST_RUN" extra. Test runs read their settings from the intent, leave the
	 * keyguard alone and end through endTest instead of setting snooze times or posting awake
	 * tests.
	 */
	protected boolean testRun;
	protected boolean snoozed = false;
	protected boolean alarmReceived = false;
	float dimAmount;
	private String launchApp;
	private boolean quitBlock;
	int inactivityDelay;
	protected boolean awakeTestRun = false;
	/**
	 * Stays -1 until readIntent reads "_id". Only values of 0 or more are stored under
	 * "alarmOnID".
	 */
	protected long alarmId = -1;
	protected String startTime = null;
	/**
	 * Latest moment, in epoch milliseconds, at which ending the alarm still posts the awake test.
	 * readAlarmCursor computes it.
	 */
	private long awakeDeadline = 0;
	/**
	 * Set by endWithFreeSnooze so that cleanupAlarm keeps the incremented "fsnooze_u" count
	 * instead of resetting it to 0.
	 */
	private boolean freeSnoozeTaken = false;
	ServiceConnection serviceConnection = null;
	SharedPreferences prefs;
	protected AlarmService alarmService;
	private SensorEventListener proximityListener;
	/**
	 * Task progress that onResult received before the service was connected, held here instead of
	 * being sent.
	 */
	int pendingVolume;
	boolean pendingFlag;
	BaseChallengeView currentTask; // the current method view
	LinearLayout methodsLayout;
	boolean upsideDown;
	/**
	 * Written through the synchronized setServiceConnected. onResult forwards progress only while
	 * it is true.
	 */
	boolean serviceConnected = false;
	private boolean motivationScroll = false;
	private boolean motivationDialog = false;
	/**
	 * Posted by onCreate after inactivityDelay minutes. onResult, cleanupAlarm and onDestroy
	 * cancel it.
	 */
	private Runnable inactivityRunnable = new InactivityQuitTask(this);
	boolean inactivityCounted = false;
	/**
	 * Remembers that quitBlock was switched off for the barcode task, so it can be switched back
	 * on when that task ends or fails to construct.
	 */
	private boolean quitBlockRestore;
	Runnable refreshRunnable = new SensorQuitTask(this);
	Resources resources;
	/**
	 * Brightness step posted by scheduleDelayedCheck. onStop and cleanupAlarm remove it.
	 */
	private Runnable delayedRunnable = new FadeOutTask(this);
	/**
	 * Set when a dialog that has this activity as its FocusListener gains focus. While it is set,
	 * the activity's focus loss does not pause the quit block, and the next focus regain only
	 * clears the flag instead of restarting the quit block.
	 */
	private boolean focusSkip = false;
	protected String description;
	protected boolean sumUpEnabled;
	private boolean timeFormat24h = false;
	private boolean startedByBoot = false;
	/**
	 * Result of Utils.disableBluetooth at startup. cleanupAlarm turns Bluetooth back on only when
	 * this is true.
	 */
	private boolean bluetoothBlocked = false;
	private AlarmReceiverConnection alarmServiceConnection;

	/**
	 * Returns null when snooze is disabled, just as createSnoozeText does. That end of the slider,
	 * or the snooze button, then has no action.
	 */
	private SliderEndListener createSnoozeCallback()
	{ return snoozeEnabled ? new AlarmOnScreenSettingsCallback(this) : null; }

	private SliderEndListener createCloseCallback()
	{ return new AlarmOnScreenQuitCallback(this); }

	/**
	 * Locks whichever control updateMethods built: the slider, or the buttons when useButtons is
	 * set. The slider must already exist when useButtons is false. Buttons that were never created
	 * are null and are skipped.
	 */
	final void disableButtons()
	{
		if(!useButtons)
			sliderView.lock();
		else 
		{
			if(leftButton != null) leftButton.setEnabled(false);
			if(rightButton != null) rightButton.setEnabled(false);
		}
	}

	final void enableButtons()
	{
		if(!useButtons)
			sliderView.unlock();
		else
		{
			if(leftButton != null) leftButton.setEnabled(true);
			if(rightButton != null) rightButton.setEnabled(true);
		}
	}

	/**
	 * Removing the pending run first keeps at most one brightness step queued. Repeated calls
	 * therefore restart the 500 ms wait instead of stacking runs.
	 */
	final void scheduleDelayedCheck()
	{
		handler.removeCallbacks(delayedRunnable);
		handler.postDelayed(delayedRunnable, 500);
	}

	/**
	 * Rebuilds the icon row from taskList on every call, so finished tasks drop out. Each icon is
	 * looked up by method number in ChallengeDefaults.methodIds and tinted with SRC_ATOP, which
	 * keeps the drawable's shape and paints it in the icon color.
	 */
	private void showMethodIcons()
	{
		methodsLayout.removeAllViews();
		int size = resources.getDimensionPixelSize(DimenResources.alarm_on_screen_wum_icon_size);
		int color = resources.getColor(ColorResources.alarm_wums_icons);
		for (int num : taskList)
		{
			ImageView iconView = new ImageView(this);
			iconView.setImageResource(ChallengeDefaults.methodIds[num]);
			iconView.setAdjustViewBounds(true);
			iconView.setMaxWidth(size);
			iconView.setPadding(0, 0, 6, 0);
			iconView.getDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
			methodsLayout.addView(iconView);
		}
	}

	/**
	 * Builds a dialog whose seek bar picks a snooze length between snoozeMinMinutes and
	 * snoozeMaxMinutes. SeekBarLabelListener is attached to the seek bar, the seek bar itself is
	 * handed to SeekBarProgressCallback for the OK action, and ResumeDismissListener is attached
	 * for dismissal.
	 */
	final void showSnoozeDialog()
	{
		final String minutes = getString(ResourceIds.appendix_minutes);
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(6, 6, 6, 6);
		panel.setLayoutParams(new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT));

		LayoutParams fillWrap = new LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);

		// Info
		TextView infoText = new TextView(this);
		infoText.setText(ResourceIds.snooze_longpress_dialog_message);
		panel.addView(infoText);

		// Label
		TextView valueLabel = new TextView(this);
		{
			valueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
			valueLabel.setTextSize(32);
			panel.addView(valueLabel, fillWrap);
		}
		// Seekbar
		SeekBar seekBar = new SeekBar(this);
		{
			seekBar.setOnSeekBarChangeListener(new SeekBarLabelListener(this, valueLabel, minutes));
			// The seek bar starts at 0, so it is offset by the lowest snooze time in snoozeMinMinutes.
			// With a range of 5–30 and a default of 10, the maximum is 25 and the progress is 5.
			seekBar.setMax(snoozeMaxMinutes - snoozeMinMinutes);
			int startMinute = snoozeMinutes - snoozeMinMinutes;
			seekBar.setProgress(startMinute);
			// The label is set here for the starting position. For example, a default of 10 with a
			// minimum of 5 sets progress 5, and the label shows 5 + 5 = 10 with the minutes
			// suffix.
			valueLabel.setText(String.valueOf(startMinute + snoozeMinMinutes) + " " + minutes);
			panel.addView(seekBar, fillWrap);
		}
        BaseDialog dialog = DialogFactory.createOkViewDialog(this, ResourceIds.snooze_pref_title, panel, new SeekBarProgressCallback(this, seekBar));
        dialog.setOnDismissListener(new ResumeDismissListener(this));
        dialog.show();
	}

	/**
	 * Shows the summary of the task at the head of taskList, so the list must not be empty. With
	 * quitBlock on, the dialog reports its focus changes to onFocusChanged.
	 */
	final void showMethodDialog()
	{
		BaseDialog dialog = DialogFactory.createOkDialogWithTitle(this, ChallengeDefaults.methodSummaries[taskList.firstElement()], 20);
		if (quitBlock) dialog.setFocusListener(this);
		dialog.show();
	}

	/**
	 * Builds the slider shown once all tasks are done. upsideDown swaps the two ends, putting
	 * close where snooze would be and the reverse. The snooze end gets null text and a null
	 * listener when snooze is disabled.
	 */
	private void buildSlider(float textSize)
	{
		TextView sliderText = new TextView(this);
		{
			sliderText.setText(ResourceIds.slider_text);
			sliderText.setTypeface(textFont);
			sliderText.setBackgroundResource(DrawableResources.slider_background);
			sliderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			sliderText.setTextColor(getResources().getColor(ColorResources.alarm_slider_text));
			sliderText.setGravity(Gravity.CENTER);
		}
		TextView snoozeText = createSnoozeText(textSize);
		SliderEndListener topListener = createSnoozeCallback();
		TextView closeText = createCloseText(textSize);
		SliderEndListener bottomListener = createCloseCallback();
		if (upsideDown)
			sliderView = new SliderLayout(this, null, sliderText, closeText, bottomListener, snoozeText, topListener);
		else
			sliderView = new SliderLayout(this, null, sliderText, snoozeText, topListener, closeText, bottomListener);
		{
			// Fill-parent height with weight 1 makes the slider share the remaining space of
			// contentLayout.
			LayoutParams params = new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT, 1);
			contentLayout.addView(sliderView, params);
		}
	}

	/**
	 * Results from activities started by a task are passed to that task before default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (currentTask != null)
			currentTask.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Back ends the alarm only in a test run. During a real alarm the press is swallowed, because
	 * super is never called.
	 */
	@Override
	public void onBackPressed()
	{
		if (testRun)
		{
			universalEnd();
			Utils.showLongToast(this, getString(ResourceIds.alarmtest_quit), 8);
		}
	}

	/**
	 * Call order matters here. readIntent sets startedByBoot and dimScreen, which loadPreferences
	 * reads, and initViews needs the description, free snooze counts and time format. The service
	 * is started and the startup checks run only on a fresh create, not when the activity is
	 * recreated from saved state.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		try
		{
			// removes the title bar part of the screen
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			Logger.log("AlarmOnScreen " + (savedInstanceState != null ? "restore" : "create"));
			alarmDatabase = AlarmsDatabase.getInstance(this);
			prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
			handler = new Handler();
			resources = getResources();
			readIntent(getIntent());
			loadPreferences();
			initViews();
			bindAlarmService(); //we need to connect with the AlarmService
			// A non-empty saved "tasks" string, such as "3|0|5", replaces the list readIntent
			// built, so a recreated screen resumes with only the tasks still left. An empty string
			// keeps the freshly built list.
			if (savedInstanceState != null)
			{
				String currentList = savedInstanceState.getString("tasks");
				if (currentList.length() > 0)
				{
					taskList = new Vector<Integer>();
					String[] numbers = currentList.split("\\|");
					for (String s : numbers)
					{
						int current = Integer.valueOf(s);
						taskList.add(current);
					}
				}
			}
			else
			{
				startAlarmService();
				runStartupChecks();
			}
			// updateMethods runs only after taskList is final, so it builds the right task or the
			// snooze and close controls. Only then can the restored task take back its saved
			// state.
			updateMethods();
			if (savedInstanceState != null && currentTask != null)
				currentTask.restoreState(savedInstanceState);
			if (inactivityDelay > 0)
				handler.postDelayed(inactivityRunnable, inactivityDelay * 60000);
		}
		catch (Exception e)
		{
			// Any setup failure is logged and the log sender is shown. "alarmOnID" is then set to
			// -1, the same value cleanupAlarm writes.
			Logger.log("ERROR AlarmOnScreen onCreate");
			Logger.logException(e);
			LogSenderActivity.show(this, LogErrorType.UNKNOWN);
			PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("alarmOnID", -1L).commit();
		}
	}

	/**
	 * Cancels both pending timers, releases the receiver connection, starts the unbind worker and
	 * removes the proximity listener. These calls also run after cleanupAlarm. unregisterSensor
	 * does nothing the second time, because it nulls sensorManager.
	 */
	@Override
	protected void onDestroy()
	{
		Logger.log("AlarmOnScreen onDestroy");
		if (currentTask != null)
			currentTask.onDestroy();
		handler.removeCallbacks(inactivityRunnable);
		handler.removeCallbacks(refreshRunnable);
		unbindAlarmService();
		startWorkerThread();
		unregisterSensor();
		super.onDestroy();
	}

	/**
	 * Returning true for both volume keys consumes them, so the volume cannot be changed from the
	 * keys while this screen has focus. Other keys get default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) ? true
				: super.onKeyDown(keyCode, event);
	}

	/**
	 * When the screen comes back with quit block on, the service is told to resume it. Before the
	 * service connects, alarmService is null and nothing happens.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		if (quitBlock && alarmService != null) alarmService.resumeQuitBlock();
	}

	/**
	 * Stores the remaining tasks as a pipe-joined string: [3, 0, 5] becomes "3|0|5" once the
	 * trailing pipe is cut, and an empty list stores "". The current task saves its own state into
	 * the same bundle.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Logger.log("AlarmOnScreen onSaveInstanceState");
		String currentList = "";
		for (int num : taskList)
		{
			currentList += num + "|";
		}
		if (currentList.length() > 0)
			currentList = currentList.substring(0, currentList.length() - 1);
		outState.putString("tasks", currentList);
		if (currentTask != null)
			currentTask.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Test runs leave the keyguard alone. Every start drops the smooth dim back to its lowest
	 * level and restarts the brightness rise when smoothRise is on.
	 */
	@Override
	protected void onStart()
	{
		Logger.log("AlarmOnScreen onStart");
		if (!testRun)
			hideKeyguardIfNeeded();
		resetDim();
		if (currentTask != null) currentTask.onStart();
		super.onStart();
	}

	/**
	 * Removing the brightness step stops the rise while the screen is not visible. onStart begins
	 * it again.
	 */
	@Override
	protected void onStop()
	{
		Logger.log("AlarmOnScreen onStop");
		handler.removeCallbacks(delayedRunnable);
		if (currentTask != null)
			currentTask.onStop();
		super.onStop();
	}

	/**
	 * With quit block on, losing focus pauses it and regaining focus restarts it. After a dialog's
	 * onFocusChanged has set focusSkip, the loss is ignored and the next regain only clears the
	 * flag.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		if (quitBlock && alarmService != null)
			if (hasFocus)
			{
				if (focusSkip)
					focusSkip = false;
				else
					alarmService.startQuitBlock();
			}
			else
			{
				logInfo("FOCUS lost");
				if (!focusSkip)
					alarmService.pauseQuitBlock();
			}
	}

	/**
	 * The label shows the default snooze length and, when the range is more than one value, the
	 * range as well: default 10, minimum 5 and maximum 30 put "10 (5-30)" in place of "$1".
	 * Returns null when snooze is disabled, so callers add no snooze control.
	 */
	private TextView createSnoozeText(float textSize)
	{
		if (snoozeEnabled)
		{
			TextView snoozeText = new TextView(this);
			{
				String snoozeTime = snoozeMaxMinutes != snoozeMinMinutes ? snoozeMinutes + " (" + snoozeMinMinutes + "-"
						+ snoozeMaxMinutes + ")" : String.valueOf(snoozeMinutes);
				snoozeText.setText(getString(ResourceIds.alarm_on_screen_snooze).replace("$1", snoozeTime));
				snoozeText.setGravity(Gravity.CENTER);
				snoozeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				snoozeText.setTextColor(resources.getColor(ColorResources.alarm_color_texts));
				snoozeText.setTypeface(textFont);
			}
			return snoozeText;
		}
		return null;
	}

	private TextView createCloseText(float textSize)
	{
		TextView closeText = new TextView(this);
		{
			closeText.setText(ResourceIds.alarm_on_screen_close);
			closeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			closeText.setGravity(Gravity.CENTER);
			closeText.setTextColor(resources.getColor(ColorResources.alarm_color_texts));
			closeText.setTypeface(textFont);
		}
		return closeText;
	}

	/**
	 * snoozeOption chooses the message: -1 for a free snooze, a positive minute count for a
	 * snooze, 0 for close. The toast duration adds up the parts, so a 10-minute snooze with the
	 * awake test on gives 7 + 5 = 12. The ending then follows the same cleanup and
	 * motivation-dialog path as endWithoutSnooze.
	 */
	private void endTest(int snoozeOption)
	{
		logInfo("endTest " + snoozeOption);
		String text = getString(ResourceIds.alarmtest_finish);
		int duration = 3;
		if (snoozeOption == -1)
		{
			text += getString(ResourceIds.alarmtest_freesnooze).replace("$1", snoozeMinutes + "");
			duration = 8;
		}
		else if (snoozeOption > 0)
		{
			text += getString(ResourceIds.alarmtest_snooze).replace("$1", snoozeOption + "");
			duration = 7;
		}
		if (awakeEnabled)
		{
			text += getString(ResourceIds.alarmtest_awake).replace("$1", awakeDelay + "");
			duration += 5;
		}
		Utils.showLongToast(this, text, duration);
		cleanupAlarm();
		if (motivationDialog)
			showMotivDialog();
		else
		{
			launchApp();
			finishAlarm();
		}
	}

	/**
	 * Builds two buttons whose layout weights add up to 6: close gets snoozeButtonSize and snooze
	 * gets 6 minus it, so a size of 2 gives close 2 parts and snooze 4. upsideDown swaps which
	 * side holds each button.
	 */
	private void buildSnoozeButtons(float textSize)
	{
		int snoozeButtonSize = prefs.getInt(getString(ResourceIds.alarmscreen_snoozesize_key), Integer.valueOf(getString(ResourceIds.alarmscreen_snoozesize_def)));
		int leftWeight, rightWeight;
		SliderEndListener leftCallback, rightCallback;
		if (upsideDown)
		{
			leftButton = createCloseText(textSize);
			leftCallback = createCloseCallback();
			rightWeight = 6 - snoozeButtonSize;
			rightButton = createSnoozeText(textSize);
			rightCallback = createSnoozeCallback();
			leftWeight = snoozeButtonSize;
		}
		else
		{
			rightButton = createCloseText(textSize);
			rightCallback = createCloseCallback();
			leftButton = createSnoozeText(textSize);
			leftCallback = createSnoozeCallback();
			rightWeight = snoozeButtonSize;
			leftWeight = 6 - snoozeButtonSize;
		}
		// With snooze disabled the snooze text is null. Only the close button is added then, with
		// no separator.
		if (leftButton != null)
		{
			leftButton.setGravity(Gravity.CENTER);
			leftButton.setBackgroundResource(DrawableResources.textbutton_blue);
			leftButton.setOnClickListener(new OptionClickListener(this, leftCallback));
			LayoutParams param = new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT, leftWeight);
			contentLayout.addView(leftButton, param);
		}
		if (leftButton != null && rightButton != null)
		{
			ImageView seperator = new ImageView(this);
			seperator.setBackgroundColor(getResources().getColor(ColorResources.blue_android));
			LayoutParams sepParams = new LayoutParams(Utils.FILL_PARENT, 3);
			contentLayout.addView(seperator, sepParams);
		}
		if (rightButton != null)
		{
			rightButton.setGravity(Gravity.CENTER);
			rightButton.setBackgroundResource(DrawableResources.textbutton_blue);
			rightButton.setOnClickListener(new SecondOptionClickListener(this, rightCallback));
			LayoutParams param = new LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT, rightWeight);
			contentLayout.addView(rightButton, param);
		}
	}

	/**
	 * A snooze length of zero is raised to one minute. The end time is stored as the alarm's
	 * sleeper time and the alarm is enabled before checkNextAlarm runs, so the rescheduling works
	 * from the updated row.
	 */
	void endWithSnooze(int snoozeOption)
	{
		logInfo("endWithSnooze mins: " + snoozeOption);
		if (testRun)
			endTest(snoozeOption);
		else
		{
			snoozed = true;
			if (snoozeOption == 0)
				snoozeOption = 1;
			AlarmBroadcaster.sendSnoozed(this, alarmId);
			Calendar cal = Calendar.getInstance();
            // The stored time has only minute precision, so from 30 seconds on one extra minute is
            // added. A 10-minute snooze at 07:12:45 ends at 07:23, while at 07:12:10 it ends at
            // 07:22.
            if (cal.get(Calendar.SECOND) >= 30)
                cal.add(Calendar.MINUTE, snoozeOption+1);
            else
                cal.add(Calendar.MINUTE, snoozeOption);
			String sleeperTime = Utils.formatTime24h(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
			alarmDatabase.setSleeperTime(alarmId, sleeperTime);
			alarmDatabase.setEnabled(alarmId, true);
			checkNextAlarm();
			// The character '0' has code 48, so this gives the first character's digit value. Any
			// non-zero value opens the music screen showing the snooze end time.
			if (Integer.valueOf(snoozeSound.charAt(0)) - 48 != 0)
			{
				String displayTime = Utils.formatTimeOfDay(sleeperTime, timeFormat24h);
				// A formatted time longer than 15 characters falls back to the plain 24-hour
				// string.
				String shownTime = displayTime.length() > 15 ? sleeperTime : displayTime;
				Intent intent = new Intent(this, MusicPlayerScreen.class);
				intent.putExtra("SMALL", getString(ResourceIds.snooze_till_text));
				intent.putExtra("TIME", shownTime);
				intent.putExtra("MUSIC", snoozeSound);
				intent.putExtra("ALARM", alarmId);
				logInfo("starting snooze music screen");
				startActivity(intent);
			}
			universalEnd();
		}
	}

	/**
	 * Reads the alarm row only when the stored "version" is at least 64 and the cursor has a row.
	 * Otherwise one of three fallback branches fills in defaults through initDefaults. A non-null
	 * cursor is closed here on every path.
	 */
	private void readAlarmCursor(Cursor cursor)
	{
		int version = prefs.getInt("version", 0);
		boolean initialized = version >= 64;
		if (initialized && cursor != null && cursor.getCount() >= 1)
		{
			description = cursor.getString(cursor.getColumnIndex("desc"));
			motivation = cursor.getString(cursor.getColumnIndex("motiv"));
			String inactiveMakeupTime = cursor.getString(cursor.getColumnIndex("sleepertime"));
			String alarmSetTime = cursor.getString(cursor.getColumnIndex("time"));
			// A non-empty sleeper time means the alarm rings after a snooze, so startTime is that
			// time instead of the set time. readIntent later clears the alarms that match
			// startTime.
			if (inactiveMakeupTime.length() == 0)
				startTime = alarmSetTime;
			else
			{
				logInfo("Alarm set time: " + alarmSetTime);
				startTime = inactiveMakeupTime;
			}
			String taskString = cursor.getString(cursor.getColumnIndex("methods"));
			int wumCount = cursor.getInt(cursor.getColumnIndex("r_wums"));
			String wumOrder = cursor.getString(cursor.getColumnIndex("taskOrder"));
			String locks = cursor.getString(cursor.getColumnIndex("r_lock"));
			orderTasks(taskString, wumOrder, wumCount, locks);
			methodDifficulty = cursor.getString(cursor.getColumnIndex("methDiff"));
			soundString = cursor.getString(cursor.getColumnIndex("sound"));
			snoozeEnabled = cursor.getInt(cursor.getColumnIndex("snoozeEnabled")) != 0;
			if (snoozeEnabled)
			{
				snoozeSound = cursor.getString(cursor.getColumnIndex("snooze"));
				snoozeMinutes = cursor.getInt(cursor.getColumnIndex("sleeper"));
				snoozeMinMinutes = cursor.getInt(cursor.getColumnIndex("volume"));
				snoozeMaxMinutes = cursor.getInt(cursor.getColumnIndex("sleeper2"));
				// For settings written before version 66, "sleeper" held the lowest snooze time.
				// It moves to snoozeMinMinutes and the default becomes the midpoint: 5 and 15 give a
				// default of 5 + 10/2 = 10.
				if (version < 66)
					if (snoozeMaxMinutes != snoozeMinutes)
					{
						snoozeMinMinutes = snoozeMinutes;
						snoozeMinutes = snoozeMinMinutes + ((snoozeMaxMinutes - snoozeMinMinutes) / 2);
					}
					else
						snoozeMinMinutes = snoozeMinutes;
				// Free snoozes are read only when snooze is enabled, and the used count only when
				// the total is above 0. Otherwise freeSnoozesUsed keeps its initial 0.
				freeSnoozeTotal = cursor.getInt(cursor.getColumnIndex("fsnooze_s"));
				if (freeSnoozeTotal > 0)
				{
					freeSnoozesUsed = cursor.getInt(cursor.getColumnIndex("fsnooze_u"));
					logInfo("FreeSnoozes " + (freeSnoozeTotal - freeSnoozesUsed) + "/" + freeSnoozeTotal);
				}
			}
			launchApp = cursor.getString(cursor.getColumnIndex("app"));
			vibrate = cursor.getInt(cursor.getColumnIndex("vibrate")) != 0;
			dimScreen = cursor.getInt(cursor.getColumnIndex("dim")) != 0;
			awakeEnabled = cursor.getInt(cursor.getColumnIndex("awake")) != 0;
			if (awakeEnabled)
			{
				awakeDelay = cursor.getInt(cursor.getColumnIndex("awDelay"));
				awakeLength = cursor.getInt(cursor.getColumnIndex("awLeng"));
				// The awake test must end within limit minutes of the set time. The set time is
				// placed on today and moved back a day if it is still ahead, as for an alarm set
				// at 23:50 and handled at 00:05. Then limit minus awakeDelay minutes are added:
				// set 07:00, limit 60 and delay 15 give 07:45, and endWithoutSnooze posts the test
				// only before that.
				int limit = prefs.getInt(getString(ResourceIds.awake_limit_key), Integer.valueOf(getString(ResourceIds.awake_limit_def)));
				int hour = Utils.parseHour(alarmSetTime);
				int minute = Utils.parseMinute(alarmSetTime);
				Calendar alarmTime = Calendar.getInstance();
				alarmTime.set(Calendar.HOUR_OF_DAY, hour);
				alarmTime.set(Calendar.MINUTE, minute);
				if (alarmTime.getTimeInMillis() > System.currentTimeMillis())
					alarmTime.add(Calendar.DAY_OF_MONTH, -1);
				alarmTime.add(Calendar.MINUTE, limit - awakeDelay);
				awakeDeadline = alarmTime.getTimeInMillis();
			}
		}
		else if (!initialized)
		{
			// Data stored before version 64 is not read, and the alarm runs with the no-update
			// defaults.
			Logger.logStackTrace(new Exception("ERROR alarm started before update"));
			initDefaults(resources.getString(ResourceIds.alarm_noupdate_desc), resources.getString(ResourceIds.alarm_noupdate_motiv));
		}
		else if (cursor != null && awakeTestRun)
		{
			// Reached when the cursor exists but has no row during an awake-test run.
			Logger.logStackTrace(new Exception("ERROR initialize cursor size < 1"));
			initDefaults(resources.getString(ResourceIds.alarm_noalarm_desc), resources.getString(ResourceIds.alarm_noalarm_motiv));
		}
		else
		{
			// Reached when there is no cursor, or when the cursor is empty outside an awake test.
			// The whole table is logged and the log sender is shown.
			Logger.logStackTrace(new Exception("ERROR initialize cursor == null"));
			Logger.log("AlarmId " + alarmId);
			alarmDatabase.printAll();
			initDefaults(resources.getString(ResourceIds.alarm_nocursor_desc), resources.getString(ResourceIds.alarm_nocursor_motiv));
			LogSenderActivity.show(this, LogErrorType.UNKNOWN);
		}
		if (cursor != null)
			cursor.close();
	}

    void logInfo(String text)
    {
        Logger.log(text);
    }

	/**
	 * Clears the snooze state that matches a start time, in three passes. Weekly alarms due today
	 * lose a matching sleeper time. One-time alarms (days "0000000") whose sleeper time or set
	 * time matches lose the sleeper time and are disabled.
	 */
	public static void clearAlarmsAt(String sleeperTime, AlarmsDatabase alarmsDatabase)
	{
		// Calendar numbers Sunday as 1, so adding 5 modulo 7 maps Monday to 0 and Sunday to 6. The
		// pattern puts "1" at today's index and "_" elsewhere, and LIKE matches "_" as any single
		// character. On a Wednesday the index is (4 + 5) % 7 = 2, giving "__1____".
		int todayId = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
		String day = "";
		for (int i=0;i<7;i++)
			if (i == todayId) day += "1";
			else day += "_";
		String selection = "sleepertime='" + sleeperTime + "' and days like '" + day + "'";
		Cursor cursor = alarmsDatabase.queryWhere(new String[] {"_id"}, selection);
		for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) alarmsDatabase.setSleeperTime(cursor.getLong(0), "");
		cursor.close();
		selection = "sleepertime='" + sleeperTime + "' and days='0000000'";
		cursor = alarmsDatabase.queryWhere(new String[] {"_id"}, selection);
		for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) 
		{
			long current = cursor.getLong(0);
			alarmsDatabase.setSleeperTime(current, "");
			alarmsDatabase.setEnabled(current, false);
		}
		cursor.close();
		selection = "time='" + sleeperTime + "' and days='0000000'";
		cursor = alarmsDatabase.queryWhere(new String[] {"_id"}, selection);
		for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) 
		{
			long current = cursor.getLong(0);
			alarmsDatabase.setSleeperTime(current, "");
			alarmsDatabase.setEnabled(current, false);
		}
		cursor.close();
	}
	
	/**
	 * Fallback settings used when no alarm row can be read: no tasks, a fixed 5-minute snooze, the
	 * default ringtone when it can be looked up, and vibration and dimming on. The order ends in
	 * flag "0", so nothing is shuffled. startedByBoot is set, so loadPreferences leaves quitBlock
	 * off.
	 */
	private void initDefaults(String descString, String motivString)
	{
		startTime = null;
		description = descString;
		motivation = motivString;
		String taskString = "00000000";
		String wumOrder = "0|1|2|3|4|5|6|7|0";
		int wumCount = 0;
		String locks = "00000000";
		orderTasks(taskString, wumOrder, wumCount, locks);
		methodDifficulty = null;
		try
		{
			soundString = MediaSourceUtils.getDefaultRingtoneInfo(this);
		}
		catch (Exception e)
		{soundString =  5 + "|" + 0 + "|" + 0 + "|" + 5 + "|" + getString(ResourceIds.musicdialog_first_noise_name);}
		snoozeEnabled = true;
		snoozeSound = "0";
		snoozeMinutes = 5;
		snoozeMinMinutes = 5;
		snoozeMaxMinutes = 5;
		launchApp = "0";
		vibrate = true;
		dimScreen = true;
		awakeEnabled = false;
		freeSnoozeTotal = 0;
		startedByBoot = true;
	}

	/**
	 * Turns the stored settings into taskList. taskString has '1' for each enabled method. When
	 * wumCount is at least 1 and below the enabled count, random methods are dropped until
	 * wumCount remain, with unlocked ones dropped first. wumOrder lists the method order, then a
	 * shuffle flag, then optional positions to pin after shuffling.
	 */
	private void orderTasks(String taskString, String wumOrder, int wumCount, String locks)
	{
		Logger.log(taskString + " " + wumOrder + " " + wumCount + " " + locks);
		int numMethods = taskString.length();
		boolean[] methods = new boolean[numMethods];
		int defaultCount = 0;
		for (int i=0; i<numMethods; i++)
			if (taskString.charAt(i) == '1')
			{
				methods[i] = true;
				defaultCount++;
			}
		if (wumCount > 0 && wumCount < defaultCount)
		{
			boolean[] locked = new boolean[numMethods];
			int lockedCount = 0;
			for (int i=0; i<methods.length; i++)
				if (methods[i] && locks.charAt(i) == '1')
				{
					locked[i] = true;
					lockedCount++;
				}
			Random rand = new Random(System.currentTimeMillis());
			while (defaultCount > wumCount)
			{
				// Draws only among the unlocked enabled methods while some exist. If none are
				// locked, or all are, it draws among all enabled ones. Example: methods 0, 2 and 3
				// enabled, 0 locked, wumCount 2: the draw is from {2, 3}, and picked 1 walks past
				// 2 and drops 3.
				boolean trueRand = lockedCount <= 0 || defaultCount - lockedCount <= 0;
				int picked = rand.nextInt(trueRand ? defaultCount : defaultCount - lockedCount);
				int paramTrack;
				for (paramTrack=0; paramTrack<methods.length; paramTrack++)
					if (methods[paramTrack] && (trueRand || !locked[paramTrack]))
					{
						if (picked == 0)
							break;
						else
							picked--;
					}
				methods[paramTrack] = false;
				defaultCount--;
				if (locked[paramTrack])
				{
					locked[paramTrack] = false;
					lockedCount--;
				}
			}
		}
		// The first numMethods entries of wumOrder give the order, and disabled methods are left
		// out. An order starting "2|0|1" with only methods 0 and 2 enabled gives [2, 0].
		taskList = new Vector<Integer>();
		String[] taskIndexString = wumOrder.split("\\|");
		for (int i=0; i<numMethods; i++)
		{
			int current = Integer.valueOf(taskIndexString[i]);
			if (methods[current])
				taskList.add(current);
		}
		// The entry after the order is the flag, and '1' shuffles the list. Each later entry, read
		// from the end backwards, names an order position; the method at that position is swapped
		// into that index, or into the last free slot when the index lies past the list. A
		// trailing "0" with an order starting "0" puts method 0 back at the front.
		boolean ordered = taskIndexString[numMethods].charAt(0) == '1';
		if(ordered)
		{
			Utils.shuffleList(taskList);
			int anchor = taskList.size(), lastIndex = anchor-1;
			for(int i = taskIndexString.length-1;i>numMethods;i--)
			{
				int current = Integer.valueOf(taskIndexString[i]);
				int paraTrack = Integer.valueOf(taskIndexString[current]);
				for(int j = anchor-1; j >= 0; j--)
					if(taskList.get(j) == paraTrack)
					{
						int partener = Math.min(current, lastIndex);
						if(j != partener) Utils.swapListElements(taskList, partener, j);
						if(partener == lastIndex) lastIndex--;
						break;
					}
			}
		}
        String order = "";
        for (int i : taskList)
            order += i + " ";
        Logger.log("Order: " + order);
	}

	/**
	 * Needs readIntent to have run. quitBlock stays off for boot starts. Smooth dimming applies
	 * only when the alarm's dimScreen is on and starts brightness at 0.1. smoothRise is read only
	 * inside that branch and stays false otherwise.
	 */
	private void loadPreferences()
	{
		if (!startedByBoot)
			quitBlock = prefs.getBoolean(getString(ResourceIds.quitblock_key), false);
		hideKeyguard = prefs.getBoolean(getString(ResourceIds.hide_keylock_key), Integer.valueOf(getString(ResourceIds.hide_keylock_def)) != 0);
		useButtons = prefs.getBoolean(getString(ResourceIds.alarmscreen_usebuttons_key),
				Integer.valueOf(getString(ResourceIds.alarmscreen_usebuttons_def)) != 0);
		upsideDown = prefs.getBoolean(getString(ResourceIds.alarmscreen_upsidedown_key), Integer.valueOf(getString(ResourceIds.alarmscreen_upsidedown_def)) != 0);
		if (dimScreen && prefs.getBoolean(getString(ResourceIds.smooth_dim_key), Integer.valueOf(getString(ResourceIds.smooth_dim_def))==1))
		{
			dimAmount = 0.1f;
			Utils.setWindowBrightness(getWindow(), dimAmount);
			smoothRise = prefs.getBoolean(getString(ResourceIds.smooth_dim_rise_key), Integer.valueOf(getString(ResourceIds.smooth_dim_rise_def))==1);
		}
		timeFormat24h = prefs.getBoolean(getString(ResourceIds.time_format_key), false);
		inactivityDelay = prefs.getInt(getString(ResourceIds.inactivity_delay_key),
				Integer.valueOf(getString(ResourceIds.inactivity_delay_def)));
		sumUpEnabled = prefs.getBoolean(getString(ResourceIds.alarmsumup_key), true);
	}

	/**
	 * Runs only on a fresh create. It reschedules the next alarm, warns when this run comes from a
	 * failed awake test, optionally switches Bluetooth off, and posts notification 1 for this
	 * activity class with this intent's extras. cleanupAlarm cancels that same notification id.
	 */
	private void runStartupChecks()
	{
		checkNextAlarm();
		if (awakeTestRun)
		{
			BaseDialog dialog = DialogFactory.createTitledMessageDialog(this,
					getString(ResourceIds.alarm_on_screen_awake_failed_text).replace("$1", awakeDelay + ""), 24);
			dialog.show();
		}
		if (prefs.getBoolean(getString(ResourceIds.bluetooth_block_key), Integer.valueOf(getString(ResourceIds.bluetooth_block_def)) != 0))
		{
			bluetoothBlocked = Utils.disableBluetooth();
		}
		if (hideKeyguard)
			Utils.keepScreenAwake(getWindow());
		if (prefs.getBoolean(getString(ResourceIds.notif_alarm_on_key), Integer.valueOf(getString(ResourceIds.notif_alarm_on_def)) != 0))
		{
			Bundle extras = getIntent().getExtras();
			AlarmNotifications.showNotificationForActivity(this, getClass(), getString(ResourceIds.notification_alarmon_contentTitle),
					getString(ResourceIds.notification_openapp_contentText), DrawableResources.ic_alarm_on, 1, extras);
		}
		AppUpdateChecker.getVisitSpan(this, prefs);
	}

	/**
	 * The motivation is stored as "type|text" with pipes in the text escaped: type 1 shows a
	 * dialog at the end, 2 a scrolling bar, 3 both. A single field that is not two characters long
	 * is shown whole as the dialog. "1|" splits to one two-character field and clears the
	 * motivation. A null or non-numeric value turns both displays off.
	 */
	private void parseMotivation()
	{
		try
		{
			if (motivation.length() != 0)
			{
				String[] motivationSet = motivation.split("\\|");
				if (motivationSet.length == 1 && motivation.length() != 2)
					motivationDialog = true;
				else
				{
					int motivationType = Integer.valueOf(motivationSet[0]);
					if (motivationSet.length > 1)
						motivation = Utils.unescapePipes(motivationSet[1]);
					else
					{
						motivation = null;
						motivationType = 0;
					}
					switch (motivationType)
					{
						case 1:
							motivationDialog = true;
						break;
						case 2:
							motivationScroll = true;
						break;
						case 3:
							motivationScroll = true;
							motivationDialog = true;
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.logStackTrace(e, "rem=" + motivation);
			motivationScroll = false;
			motivationDialog = false;
			motivation = null;
		}
	}

	/**
	 * The scrolling bar shows the motivation on one line, so each newline becomes three spaces,
	 * and a LayoutReadyListener is added as a global layout listener. Without scrolling the bar is
	 * hidden.
	 */
	private void showMotivation()
	{
		if (motivationScroll)
		{
			motivationBar.setText(motivation.replace("\n", "   "));
			motivationBar.setTextColor(resources.getColor(ColorResources.alarm_color_texts));
			motivationBar.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(DimenResources.alarm_on_screen_desc_size));
			motivationBar.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this));
		}
		else
			motivationBar.setVisibility(View.GONE);
	}

	/**
	 * Called only on a fresh create. AlarmService.acquireLock runs before the service is started.
	 * Sound strings that start with "1|content" are refreshed through MediaSourceUtils before they
	 * are sent. The smooth volume settings are sent only when dimScreen is on.
	 */
	private void startAlarmService()
	{
		AlarmService.acquireLock(this);
		String musicString = soundString;
		if (musicString.startsWith("1|content"))
		{
			logInfo("WARN Old musicString: " + musicString);
			musicString = MediaSourceUtils.refreshRingtoneInfo(this, musicString);		 
		}
		final Intent alarmServiceIntent = new Intent(this, AlarmService.class);
			alarmServiceIntent.putExtra("_id", alarmId);
			alarmServiceIntent.putExtra("sound", musicString);
			alarmServiceIntent.putExtra("vibrate", vibrate);
			alarmServiceIntent.putExtra("dim", dimScreen);
			alarmServiceIntent.putExtra("OVERRIDE", prefs.getBoolean(getString(ResourceIds.override_volume_key), Integer.valueOf(getString(ResourceIds.override_volume_def)) != 0));
			if(prefs.getBoolean(getString(ResourceIds.headphones_override_key), Integer.valueOf(getString(ResourceIds.headphones_override_def)) != 0))
				alarmServiceIntent.putExtra("HEADPHONES", true);
	        if(prefs.getBoolean(getString(ResourceIds.headphones_block_key), Integer.valueOf(getString(ResourceIds.headphones_block_def)) != 0))
		        alarmServiceIntent.putExtra("HEADPHONES_BLOCK", true);
	        if(quitBlock)
	        	alarmServiceIntent.putExtra("QUIT_BLOCK", true);
	        if(dimScreen)
	        {
	        	boolean isInitialEnabled = prefs.getBoolean(getString(ResourceIds.smooth_volume_enabled_key), Integer.valueOf(getString(ResourceIds.smooth_volume_enabled_def))==1);
	        	alarmServiceIntent.putExtra("INITIAL_ENABLED", isInitialEnabled);
	        	if(isInitialEnabled)
	        	{
	        		alarmServiceIntent.putExtra("INITIAL_VOLUME", prefs.getInt(getString(ResourceIds.smooth_volume_start_key), Integer.valueOf(getString(ResourceIds.smooth_volume_start_def))));
	        		alarmServiceIntent.putExtra("INITIAL_TIME_LENGTH", prefs.getInt(getString(ResourceIds.smooth_volume_time_key), Integer.valueOf(getString(ResourceIds.smooth_volume_time_def))));
	        		alarmServiceIntent.putExtra("SMOOTH_INITIAL_DELAY_VIBR", prefs.getBoolean(getString(ResourceIds.smooth_delay_vibr_key), Integer.valueOf(getString(ResourceIds.smooth_delay_vibr_def))==1));
	        	}
	        	boolean isTaskEnabled = prefs.getBoolean(getString(ResourceIds.smooth_tasks_enabled_key), Integer.valueOf(getString(ResourceIds.smooth_tasks_enabled_def))==1);
	        	alarmServiceIntent.putExtra("TASKS_ENABLED", isTaskEnabled);
	        	if(isTaskEnabled)
	        	{
	        		alarmServiceIntent.putExtra("TASKS_VOLUME", prefs.getInt(getString(ResourceIds.smooth_tasks_volume_key), Integer.valueOf(getString(ResourceIds.smooth_tasks_volume_def))));
	        		alarmServiceIntent.putExtra("TASKS_TIME_LENGTH", prefs.getInt(getString(ResourceIds.smooth_tasks_time_key), Integer.valueOf(getString(ResourceIds.smooth_tasks_time_def))));
	        		alarmServiceIntent.putExtra("TASKS_NOVIBRATE", prefs.getBoolean(getString(ResourceIds.smooth_tasks_novibrate_key), Integer.valueOf(getString(ResourceIds.smooth_tasks_novibrate_def))==1));
	        		alarmServiceIntent.putExtra("RISEGRAD", prefs.getBoolean(getString(ResourceIds.smooth_tasks_risegradually_key), Integer.valueOf(getString(ResourceIds.smooth_tasks_risegradually_def))==1));
	        	}
	        }
		this.startService(alarmServiceIntent);
	}

	/**
	 * Two separate bindings are made here. serviceConnection binds AlarmService with
	 * BIND_AUTO_CREATE, and AlarmReceiverConnection registers this activity for onAlarmEvent.
	 * unbindAlarmService releases only the second one.
	 */
	private void bindAlarmService()
	{
		serviceConnection = new AlarmOnScreenServiceConnection(this);
		bindService(new Intent(this, AlarmService.class), serviceConnection, Context.BIND_AUTO_CREATE);
		alarmServiceConnection = AlarmReceiverConnection.bind(this, this);
	}

    private void checkNextAlarm()
    {
		Logger.log("checking for next alarm");
    	AlarmScheduler.scheduleNextAlarm(this, alarmDatabase, alarmId);
    }

	/**
	 * A failed unbind is only logged, and the connection reference is then kept.
	 */
	private void unbindAlarmService()
	{
		if (alarmServiceConnection != null)
			try
			{
				alarmServiceConnection.removeCallback(this);
				unbindService(alarmServiceConnection);
				alarmServiceConnection = null;
			}
			catch (Exception e)
			{
				Logger.log("AlarmOnScreen AlarmReceived unbind error");
			}
	}

	/**
	 * "0" means no app. getLaunchIntentForPackage returns null for a package that has no launch
	 * activity, and that case is only logged.
	 */
	final void launchApp()
	{
		if (!launchApp.equals("0"))
			try
			{
				logInfo("starting App: " + launchApp);
				Intent appIntent = getPackageManager().getLaunchIntentForPackage(launchApp);
				if (appIntent != null)
					startActivity(appIntent);
				else
				{
					Logger.log("ERROR doApplicationCheck: app " + launchApp + " cannot be started");
				}
			}
			catch (Exception e)
			{
				Logger.log("ERROR doApplicationCheck");
				Logger.logException(e);
			}
	}

	/**
	 * Broadcasts the finish together with whether tasks were still left. The awake test is posted
	 * only before awakeDeadline, and then the alarm is cleaned up. With a motivation dialog, the
	 * dialog is shown instead of launching the app and finishing here.
	 */
	final void endWithoutSnooze()
	{
		logInfo("endWithoutSnooze");
		if (testRun)
			endTest(0);
		else
		{
			AlarmBroadcaster.sendFinished(this, alarmId, taskList.size() > 0);
			if (awakeEnabled)
			{
				if (awakeDeadline > System.currentTimeMillis())
				{
					Logger.log("AwakeTest starts in " + awakeDelay + " for " + awakeLength);
					AlarmScheduler.postAwakeAlarm(AlarmOnScreen.this, alarmId, description,
							awakeDelay, awakeLength);
				}
				else
					Logger.log("AwakeTest after " + awakeDelay + " would overtime by "
							+ (System.currentTimeMillis() - awakeDeadline) / (1000 * 60) + " mins. Limit = "
							+ prefs.getInt(getString(ResourceIds.awake_limit_key), Integer.valueOf(getString(ResourceIds.awake_limit_def))));
			}
			cleanupAlarm();
			if (motivationDialog)
				showMotivDialog();
			else
			{
				launchApp();
				finishAlarm();
			}
		}
	}

	/**
	 * The used count is written as freeSnoozesUsed + 1, and freeSnoozeTaken stops cleanupAlarm
	 * from resetting it. The snooze itself uses the default length.
	 */
	final void endWithFreeSnooze()
	{
		logInfo("endWithSnoozeFree");
		if (testRun)
			endTest(-1);
		else
		{
			AlarmBroadcaster.sendFreeSnoozed(this, alarmId);
			alarmDatabase.setColumn(alarmId, "fsnooze_u", String.valueOf(freeSnoozesUsed + 1));
			freeSnoozeTaken = true;
			snoozeWithDefault();
		}
	}
	
	final void snoozeWithDefault()
	{
		endWithSnooze(snoozeMinutes);
	}

	/**
	 * Shared teardown for the endings. "alarmOnID" is set to -1. The inactivity count is reset
	 * unless this ending was counted, and the free snooze count goes back to 0 unless one was just
	 * taken. All three handler tasks are removed, so no timer fires after the end.
	 */
	private void cleanupAlarm()
	{
		prefs.edit().putLong("alarmOnID", -1).commit();
		stopService(new Intent(this, AlarmService.class));
		quitBlock = false;
		startWorkerThread();
		unregisterSensor();
		Logger.log("AlarmOnScreen stopping service");
		if (!inactivityCounted)
			prefs.edit().putInt("PREF_INACTIVITES", 0).commit();
		if (!freeSnoozeTaken)
			alarmDatabase.setColumn(alarmId, "fsnooze_u", String.valueOf(0));
		handler.removeCallbacks(inactivityRunnable);
		handler.removeCallbacks(delayedRunnable);
		handler.removeCallbacks(refreshRunnable);
		if (bluetoothBlocked)
			Utils.enableBluetooth();
		AlarmNotifications.cancelAlarmNotification(this, 1);
		AlarmScheduler.clearNextAlarm(this, alarmDatabase);
	}

	private void universalEnd()
	{
		logInfo("universalEnd");
		cleanupAlarm();
		finishAlarm();
	}

	private void showMotivDialog()
	{
		Logger.log("showing motiv");
		Dialog dialog = DialogFactory.createTitledMessageDialog(this, motivation, 24);
		dialog.setOnDismissListener(new MotivDismissListener(this));
		dialog.show();
	}

	/**
	 * Runs AlarmOnScreenUnbindTask on a new thread. Both cleanupAlarm and onDestroy start one.
	 */
	private void startWorkerThread()
	{
		new Thread(new AlarmOnScreenUnbindTask(this)).start();
	}

	/**
	 * Nulling sensorManager makes any later call do nothing.
	 */
	private void unregisterSensor()
	{
		if (sensorManager != null)
			try
			{
				sensorManager.unregisterListener(proximityListener);
				sensorManager=null;
				logInfo("sensor off");
			}
			catch (Exception e)
			{
				Logger.logStackTrace(e);
			}
	}

	/**
	 * With no intent or no extras, alarmId stays -1, so the database is still queried for that id.
	 * Only the -2 default, from extras that lack "_id", skips the query. parseMotivation runs
	 * last, on whichever motivation was read.
	 */
	private void readIntent(Intent intent)
	{
		Bundle intentExtras;
		if(intent == null)
		{
			logInfo("intent == null");
			intentExtras = null;
		}
		else
			intentExtras = intent.getExtras();
		if(intentExtras == null) logInfo("extras == null");
		else
		{
			String startedBy = intentExtras.getString("STARTED_BY");
			if (startedBy == null) startedBy = defaultStartedBy;
			Logger.log("Alarm started by " + startedBy);
			if (startedBy.equals(BOOT)) startedByBoot = true;
			alarmId = intentExtras.getLong("_id", noAlarmId);
			// Only real ids are stored. cleanupAlarm and the onCreate failure path write -1 back.
			if (alarmId >= 0) prefs.edit().putLong("alarmOnID", alarmId).commit(); 
			testRun = intentExtras.getBoolean("TEST_RUN");
			awakeTestRun = intentExtras.getBoolean("AWAKE_TEST");
		}
		if(testRun)
		{
			logInfo("alarm id= test alarm");
			readIntentExtras(intent);
		}
		else
		{
			logInfo("alarm id=" + alarmId);
			Cursor cursor = null;
			if (alarmId != noAlarmId) cursor = alarmDatabase.getAlarm(alarmId);
			readAlarmCursor(cursor);
			if (startTime != null) 
			{
				logInfo("Alarm start time: " + startTime);
				clearAlarmsAt(startTime, alarmDatabase);
			}
			// After reading, the sleeper time of this alarm is cleared, so a snooze that led here
			// is not kept in its row.
			alarmDatabase.setSleeperTime(alarmId, "");
		}
		parseMotivation();
	}

	/**
	 * Test runs carry the settings as extras named like the database columns. Missing numbers
	 * become -1, and missing locks mean no locked methods.
	 */
	private void readIntentExtras(Intent intent)
	{
		description = intent.getStringExtra("desc");
		motivation = intent.getStringExtra("motiv");
		String taskString = intent.getStringExtra("methods");
		String wumOrder = intent.getStringExtra("taskOrder");
		int wumCount = intent.getIntExtra("r_wums", 0);
		String locks = intent.getStringExtra("r_lock");
		if(locks == null) locks = "00000000";
		orderTasks(taskString, wumOrder, wumCount, locks);
		methodDifficulty = intent.getStringExtra("methDiff");
		soundString = intent.getStringExtra("sound");
		snoozeEnabled = intent.getBooleanExtra("snoozeEnabled", false);
		if (snoozeEnabled)
		{
			snoozeMinutes = intent.getIntExtra("sleeper", -1);
			snoozeMinMinutes = intent.getIntExtra("volume", -1);
			snoozeMaxMinutes = intent.getIntExtra("sleeper2", -1);
			freeSnoozeTotal = intent.getIntExtra("fsnooze_s", 0);
			if (freeSnoozeTotal > 0)
			{
				freeSnoozesUsed = intent.getIntExtra("fsnooze_u", 0);
				logInfo("FreeSnoozes " + (freeSnoozeTotal - freeSnoozesUsed) + "/" + freeSnoozeTotal);
			}
			snoozeSound = intent.getStringExtra("snooze");
		}
		launchApp = intent.getStringExtra("app");
		vibrate = intent.getBooleanExtra("vibrate", false);
		dimScreen = intent.getBooleanExtra("dim", false);
		awakeEnabled = intent.getBooleanExtra("awake", false);
		if (awakeEnabled)
		{
			awakeDelay = intent.getIntExtra("awDelay", -1);
			awakeLength = intent.getIntExtra("awLeng", -1);
		}
	}

	synchronized void setServiceConnected(boolean connected)
	{
		serviceConnected = connected;
	}

	/**
	 * Calls Activity.finish directly. When an alarm event ended this screen, no next screen is
	 * started. Otherwise real alarms set "mainUp" and the summary or exit screen is started.
	 */
	protected void finishAlarm()
	{
		Logger.log("AlarmOnScreen finish");
		super.finish();
		if (!alarmReceived)
		{
			if (!testRun)
				prefs.edit().putBoolean("mainUp", true).commit();
			showNextScreen();
		}
		Logger.log("Alarm finished");
	}

	private void hideKeyguardIfNeeded()
	{
		if (hideKeyguard)
			Utils.keepScreenAwake(getWindow());
	}

	/**
	 * Starts the brightness at 0.02 and schedules the rise step. onResult does the same after each
	 * task interaction.
	 */
	private void resetDim()
	{
		if(smoothRise)
		{
			dimAmount = 0.02f;
			Utils.setWindowBrightness(getWindow(),dimAmount);
			scheduleDelayedCheck();
		}
	}

	/**
	 * Called by dialogs that were given this activity as their FocusListener. A dialog gaining
	 * focus sets focusSkip for onWindowFocusChanged, and a dialog losing focus pauses the quit
	 * block.
	 */
	@Override
	public void onFocusChanged(boolean hasFocus)
	{
		if (quitBlock && alarmService != null)
			if (hasFocus)
				focusSkip = true;
			else
				alarmService.pauseQuitBlock();
	}

	/**
	 * For real alarms with the sum-up preference on, the summary screen is started and told
	 * whether this run snoozed. Test runs, or a disabled sum-up, go to the exit screen.
	 */
	protected void showNextScreen()
	{
		if(!testRun && sumUpEnabled)
		{
			Logger.log("AlarmSumUp showing ");
			Intent intent = new Intent(this, AlarmSumUpScreen.class);
			intent.putExtra("desc", description);
			intent.putExtra(AlarmSumUpScreen.SNOOZED_EXTRA, snoozed);
			startActivity(intent);
		}
		else
		{
			Logger.log("Exiter showing");
			Intent intent = new Intent(this, ExiterAlarmOn.class);
			startActivity(intent);
		}
	}

	/**
	 * Progress from the current task goes to the service once it is connected, and is kept in
	 * pendingVolume before that. With smoothRise, each result drops the brightness back to 0.02.
	 * The first result cancels the inactivity timer and sets inactivityDelay to 0, so later
	 * results skip this step.
	 */
	@Override
	public void onResult(int resultInvestment)
	{
		if (serviceConnected)
		{
			if (alarmService == null)
				logInfo("AlarmOnScreen alarm service not connected");
			else
				alarmService.onTaskTick(resultInvestment);
		}
		else pendingVolume = resultInvestment;
		if(smoothRise)
		{
			dimAmount = 0.02f;
			Utils.setWindowBrightness(getWindow(), dimAmount);
			scheduleDelayedCheck();
		}
		if (inactivityDelay > 0)
		{
			handler.removeCallbacks(inactivityRunnable);
			inactivityDelay = 0;
		}
	}

	/**
	 * alarmReceived is set before universalEnd, which makes finishAlarm skip the summary and exit
	 * screens.
	 */
	@Override
	public void onAlarmEvent()
	{
		logInfo("AlarmOnScreen onAlarmReceived");
		alarmReceived = true;
		universalEnd();
	}

	@Override
	public void onFinished()
	{
		// A task that fails inside its constructor is not held yet; startNextTask advances then.
		if (currentTask == null)
			return;
		// The head of taskList is the task that just finished, because startNextTask builds each
		// task from the head. quitBlock comes back on after the barcode task.
		taskList.remove(0);
		if (quitBlockRestore)
		{
			quitBlockRestore = false;
			quitBlock = true;
		}
		// The screen ends on its own only when snooze is off, no task is left and the auto-finish
		// preference is on. Otherwise updateMethods shows the next task or the snooze and close
		// controls.
		if (snoozeEnabled || taskList.size() != 0 || !prefs.getBoolean(getString(ResourceIds.finish_auto_key), false))
			updateMethods();
		else
			endWithoutSnooze();
	}

	/**
	 * The old task view is removed and currentTask set to null first. onFinished and the catch in
	 * startNextTask test that null to tell whether a new task was created.
	 */
	private void updateMethods()
	{
		if (currentTask != null)
		{
			contentLayout.removeView(currentTask);
			currentTask = null;
		}
		if (taskList.size() > 0)
		{
			showMethodIcons();
			startNextTask();
		}
		else
		{
			// all tasks done: show the snooze/close controls
			findViewById(IdResources.methodsBar).setVisibility(View.GONE);
			((LinearLayout) findViewById(IdResources.freeSnoozes)).removeAllViews();
			float textSize = getResources().getDimension(DimenResources.alarm_on_screen_slider_text_size);
			if (useButtons) buildSnoozeButtons(textSize);
			else buildSlider(textSize);
		}
	}

	/**
	 * taskList must not be empty. The difficulty is the entry at the method's number in the
	 * pipe-separated methodDifficulty, so "1|2|3" gives 3 for method 2.
	 */
	private void startNextTask()
	{
		int next = taskList.firstElement();
		int diff = Integer.valueOf(methodDifficulty.split("\\|")[next]);
		Bundle params = new Bundle();
		params.putInt("diff", diff);
		try
		{
			switch (next)
			{
				// Method numbers 0 to 7 match ChallengeDefaults.methodIds. The math and repeat
				// tasks get this activity as an extra argument only when quitBlock is on.
				case 0:
					currentTask = quitBlock ? new MathChallengeView(this, this, this, params) : new MathChallengeView(this,
							this, null, params);
					break;
				case 1:
					currentTask = new MemoryMethod(this, this, params);
					break;
				case 2:
					currentTask = new OrderMethod(this, this, params);
					break;
				case 3:
					currentTask = quitBlock ? new RepeatMethod(this, this, this, params) : new RepeatMethod(this,
							this, null, params);
					break;
				case 4:
					// Quit block is off while the barcode task runs. quitBlockRestore brings it
					// back in onFinished or in the constructor-failure path.
					if (quitBlock)
					{
						quitBlock = false;
						quitBlockRestore = true;
					}
					params.putLong("alarmId", alarmId);
					params.putBoolean("smooth", dimScreen);
					currentTask = new BarcodeMethod(this, this, params);
					break;
				case 5:
					currentTask = new ShakeMethod(this, this, params);
					break;
				case 6:
					currentTask = new RewriteMethod(this, this, params);
					break;
				case 7:
					currentTask = new PairsMethod(this, this, params);
					break;
			}
			// A task that reports an error finish is never added to the layout or shown; the next
			// one starts once it is held.
			if (!currentTask.getIsErrorFinish())
			{
				contentLayout.addView(currentTask);
				currentTask.onShown();
			}
			else
				onFinished();
		}
		catch (Exception e)
		{
			// A number outside 0 to 7 leaves currentTask null, so the getIsErrorFinish call throws
			// and control lands here, where that task is skipped. An exception thrown after the
			// task was created, for instance from onShown, is only logged.
			Logger.logStackTrace(e);
			// A task that failed in its constructor is skipped and the next one is shown.
			if (currentTask == null)
			{
				taskList.remove(0);
				if (quitBlockRestore)
				{
					quitBlockRestore = false;
					quitBlock = true;
				}
				updateMethods();
			}
		}
	}

	/**
	 * Must run after readIntent and loadPreferences, because it uses the description, the free
	 * snooze counts and timeFormat24h. contentLayout is the main layout itself, so task views, the
	 * slider and the buttons are all added to it.
	 */
	private void initViews()
	{
		setContentView(LayoutResources.alarm_screen);
		textFont = FontManager.getTypeface(this, FontManager.defaultFontIndex);
		clockFont = FontManager.getTypeface(this, FontManager.secondaryFontIndex);
		mainLayout = (LinearLayout) findViewById(IdResources.mainLayout);
		methodsLayout = (LinearLayout) mainLayout.findViewById(IdResources.methodsLayout);
		motivationBar = (ScrollTextView) mainLayout.findViewById(IdResources.motivationalBar);
		contentLayout = mainLayout;
		DigitalClock mClock = (DigitalClock) this.findViewById(IdResources.time);
        mClock.setTypeface(clockFont);
        mClock.setIs24hMode(timeFormat24h);
		TextView descTextView = (TextView) this.findViewById(IdResources.desc);
		descTextView.setTypeface(textFont);
		descTextView.setText(description);
		View infoButton = findViewById(IdResources.bMethodInfo);
		infoButton.setOnClickListener(new ActionPanelClickListener(this));
		// The free snooze badge with the remaining count, and its tap, optional long-press and
		// optional proximity-sensor listeners, exist only while some free snoozes are left. With 3
		// in total and 1 used, it shows 2.
		if (freeSnoozesUsed < freeSnoozeTotal)
		{
			LinearLayout freeSnoozeLayout = (LinearLayout) findViewById(IdResources.freeSnoozes);
			ImageView zzzIcon = new ImageView(this);
			zzzIcon.setBackgroundResource(DrawableResources.zzz);
			int size = resources.getDimensionPixelSize(DimenResources.alarm_on_screen_zzz_icon);
			freeSnoozeLayout.addView(zzzIcon, size, size);
			TextView zzzText = new TextView(this);
			zzzText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenResources.alarm_on_screen_zzz_text));
			zzzText.setTextColor(resources.getColor(ColorResources.alarm_color_texts));
			zzzText.setText(String.valueOf(freeSnoozeTotal - freeSnoozesUsed));
			freeSnoozeLayout.addView(zzzText);
			freeSnoozeLayout.setOnClickListener(new QuitClickListener(this));
			freeSnoozeLayout.startAnimation(AnimationUtils.loadAnimation(this, AnimResources.shake_rotate));
			if (prefs.getBoolean(getString(ResourceIds.longpress_snooze_key), false))
				mainLayout.setOnLongClickListener(new QuitLongClickListener(this));
			if (prefs.getBoolean(getString(ResourceIds.prox_snooze_key), false))
			{
				sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
				proximityListener = new ProximitySensorListener(this);
				sensorManager.registerListener(proximityListener, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
				logInfo("sensor on");
			}
		}
		// A duration of 1 equals Toast.LENGTH_LONG.
		if (testRun)
			Toast.makeText(this, ResourceIds.alarmtest_info,1).show();
		showMotivation();
	}
}
