/*
 * Runs a countdown that the user must answer on a slider before the time runs out. onCreate reads
 * settings and intent extras, builds the title bar and then the slider, may start vibration, and
 * starts a 150 ms flash timer and a one-second tick. It binds MusicService when the stored music
 * preference allows it. Each tick lowers secondsLeft; at zero the screen either shows an OK dialog
 * when there is no alarm id, or starts that alarm and finishes. The static running flag is set in
 * onCreate and cleared in finish, and it gates both the tick and the notification shown in onStop.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatro.audio.ErrorCallback;
import com.velvatro.audio.ErrorType;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.audio.MusicPlayer2;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.AlarmNotifications;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.vibration.Vibration;
import com.velvatro.views.SliderLayout;
import com.pelvanex.alarmclock.lib.AlarmCleanup;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.receivers.StartAlarmReceiver;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverCallback;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverConnection;
import com.pelvanex.alarmclock.lib.services.MusicService;

public class AwakeTestScreen extends Activity implements AlarmReceiverCallback, ErrorCallback {

	/**
	 * Static, so it is shared by every instance; it is true from onCreate until finish.
	 */
	public static boolean running = false;

	/**
	 * -1 (no "_id" extra) means no alarm is started when the countdown runs out.
	 */
	private long alarmId;
	private boolean vibrate;
	/**
	 * Starts from the "awLeng" extra or the default resource; updateLabel shows it in place of
	 * "$1".
	 */
	private int secondsLeft;
	private String description;
	private String buttonText;
	boolean colorsEnabled;
	LinearLayout rootLayout;
	AlarmReceiverConnection serviceBinder;
	private boolean overrideVolume;

	private final float sensitivity = 0.03f;
	private final int delayMs = 150;

	private Handler handler = new Handler();
	private TextView sliderText;
	float lowAlpha = 0.2f;
	float highAlpha = 1.0f;
	float currentAlpha = lowAlpha;
	boolean fadeIn = true;
	int backgroundColor = 0xFF000000;
	int textColor = 0xFFFFFFFF;
	SliderLayout slider;
	/**
	 * Stays null unless the stored music preference does not start with '0'; onError splits it on
	 * '|'.
	 */
	private String musicPref = null;
	int  pressCount = 0;
	int tickCount = 0;

	/**
	 * Set only in startMusic; when it is non-null, releaseResources unbinds it.
	 */
	private ServiceConnection musicConnection = null;
	MusicService musicService;
	/**
	 * Set in startMusicPlayer and released in releaseResources when non-null.
	 */
	MusicPlayer2 musicPlayer;

	/**
	 * called each second of the countdown
	 */
	private Runnable countdownTask = new AwakeTestRunnable(this);

	/**
	 * called to animate alpha
	 */
	private Runnable flashTask = new AwakeTestAnimator(this);

	public AwakeTestScreen() {
	}

	/**
	 * Builds title.
	 */
	private void buildTitleBar() {
		// rootLayout is created and set as the content view here, and buildSlider adds to it, so
		// this method must run first.
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);

		Resources r = getResources();

		int gap = r.getDimensionPixelSize(DimenResources.topmenu_button_padding);
		TextView title = new TextView(this);
		title.setText(ResourceIds.awake_title);
		title.setTextColor(r.getColor(ColorResources.topmenu_title));
		title.setTypeface(FontManager.getDefaultTypeface(this));
		title.setPadding(gap, gap, gap, gap);
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(DimenResources.topmenu_title_size));
		rootLayout.addView(title, new RelativeLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));

		View titleBottom = new View(this);
		titleBottom.setBackgroundColor(r.getColor(ColorResources.main_list_divider));
		// The divider is one pixel high.
		rootLayout.addView(titleBottom,
				new RelativeLayout.LayoutParams(Utils.DEFAULT_VALUE, 1));
		setContentView(rootLayout);
	}

	private void buildSlider() {

		Resources r = getResources();
		float textSize = r.getDimension(DimenResources.alarm_on_screen_slider_text_size);

		sliderText = new TextView(this);
		sliderText.setTypeface(FontManager.getTypeface(this, FontManager.defaultFontIndex));
		sliderText.setBackgroundResource(DrawableResources.slider_background);
		sliderText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		sliderText.setTextColor(r.getColor(ColorResources.alarm_slider_text));
		sliderText.setGravity(Gravity.CENTER);

		AwakeTestListener sliderListener = new AwakeTestListener(this);

		final TextView sliderDescription = new TextView(this);
		// The "$1" in the resource text is replaced with description, which must not be null;
		// onCreate defaults it to "(TEST)".
		sliderDescription.setText(getString(ResourceIds.awake_textview_text).replace("$1", description));
		sliderDescription.setGravity(Gravity.CENTER);
		sliderDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		sliderDescription.setTextColor(r.getColor(ColorResources.alarm_color_texts));
		sliderDescription.setTypeface(FontManager.getTypeface(this, FontManager.defaultFontIndex));

		slider = new SliderLayout(this, null
				, sliderText, null, null, sliderDescription, sliderListener);
		// The slider goes below the title and divider that buildTitleBar added.
		rootLayout.addView(slider);
	}



	/**
	 * Starts the {@link MusicService} and connects to it
	 */
	private void startMusic() {
		musicConnection = new AwakeTestServiceConnection(this);
		// The service is started as well as bound, so it can keep running after unbinding until
		// finish calls stopService.
		startService(new Intent(this, MusicService.class));
		bindService(new Intent(this, MusicService.class), musicConnection, Context.BIND_AUTO_CREATE);
	}

	private void updateLabel() {
		// With secondsLeft at 12, the "$1" in the button text becomes "12".
		sliderText.setText(buttonText.replace("$1", "" + secondsLeft));
	}

	private void scheduleTick() {
		// Removing any pending post first keeps at most one tick queued, so repeated calls cannot
		// speed up the countdown.
		handler.removeCallbacks(countdownTask);
		handler.postDelayed(countdownTask, 1000);
	}

	final void scheduleFlash() {
		// Same pattern as scheduleTick, with a 150 ms delay for the flash animation.
		handler.removeCallbacks(flashTask);
		handler.postDelayed(flashTask, 150);
	}

	final synchronized void tick() {

		// the test may have finished while a tick was pending, so check running
		if (running) {
			// Starting at 3, ticks after one, two and three seconds give 2, 1 and 0; at 0
			// onCountdownFinished runs instead of rescheduling, which ends the tick chain.
			--secondsLeft;
			if (secondsLeft == 0) {
				onCountdownFinished();
			} else {
				updateLabel();
				scheduleTick();
			}
		}
	}

	/**
	 * shows dialog with text indicating that alarmTest finished
	 * if no alarm id was given, otherwise starts that alarm
	 */
	private synchronized void onCountdownFinished() {

		// With no alarm id this is a plain test, so only an OK dialog is shown.
		if (alarmId == -1) {
			final Dialog dlg = DialogFactory.createOkDialog(this,
					ResourceIds.awake_alarmtest_now,
					new AwakeTestFinishListener(this)
					);
			dlg.show();
		} else {
			Logger.log("Awake Test failed, starting alarm id " + alarmId);
			final Bundle bb = new Bundle();
			// These extras tell the started alarm that the awake test launched it.
			bb.putBoolean("AWAKE_TEST", true);
			bb.putString("STARTED_BY", AlarmOnScreen.AWAKE_TEST);

			StartAlarmReceiver.startAlarm(this, alarmId, bb);

			// finish stops the music service, releases resources and launches ExiterAwakeTest.
			finish();
		}
	}

	/**
	 * when user correctly followed the instructions
	 */
	final synchronized void onTestCompleted() {
		Logger.log("Awake Test completed");
		finish();
	}

	private void releaseResources() {
		// Both posts are removed first, so no tick or flash runs after the release.
		handler.removeCallbacks(flashTask);
		handler.removeCallbacks(countdownTask);

		try {
			if (serviceBinder != null) {
				serviceBinder.removeCallback(this);
				unbindService(serviceBinder);
				// Clearing the field makes a second call skip this unbind.
				serviceBinder = null;
			}
		} catch (final Exception e) {
			Logger.log("ERROR AwakeTestScreen finish");
			Logger.logStackTrace(e);
		}

		try {
			if (musicConnection != null) {
				// Failures, such as unbinding a connection that is no longer bound, are logged and
				// ignored.
				unbindService(musicConnection);
			}
		} catch (final Exception e) {
			Logger.log("AwakeTestScreen unbind error");
		}

		if (musicPlayer != null) {
			musicPlayer.release();
		}
	}

	/**
	 * Start playing the music that was selected in preference screen
	 */
	final void startMusicPlayer() {
		// Needs musicService to be set; the player is kept in musicPlayer so that releaseResources
		// can release it.
		musicService.startPlayer(musicPref, overrideVolume, this);
		musicPlayer = musicService.getPlayer();
		musicPlayer.play();
	}

	/* (non-Javadoc)
	 * @see com.velvatro.audio.ErrorCallback#onError(com.velvatro.audio.ErrorType, java.lang.String, boolean)
	 */
	@Override
	public void onError(final ErrorType e, final String extraData, final boolean repeating) {
		// Only repeating errors are handled; a single error is ignored.
		if (!repeating) return;

		// These three error types only open the log sender.
		if (e == ErrorType.SDCARD_UNMOUNTED || e == ErrorType.ERROR_100 || e == ErrorType.ERROR_19) {

			LogSenderActivity.show(this, e);

		} else {

			// Replace the music preference with a source built from its type
			final String[] bb = musicPref.split("\\|");
			// For other errors the preference is split on '|' and its fourth field is parsed as
			// the source type; a source built from that type replaces the stored music preference.
			// This needs at least four fields.
			final String info = MediaSourceUtils.buildSourceInfo(this, Integer.valueOf(bb[3]));
			final SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();

			editor.putString(getString(ResourceIds.awake_music_key), info).commit();

			LogSenderActivity.show(this, e);
		}
	}

	@Override
	public void onAlarmEvent() {
		// An event reported through the alarm receiver connection ends the test.
		finish();
	}

	@Override
	public void finish() {
		Logger.log("AwakeTest finish");
		// running is cleared first, so a pending tick and onStop do nothing; then vibration, music
		// and bindings are released before the base finish.
		running = false;
		Vibration.release();
		stopService(new Intent(this, MusicService.class));
		releaseResources();
		AlarmCleanup.release();
		super.finish();
		// Launched after the base finish.
		startActivity(new Intent(this, ExiterAwakeTest.class));

	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Logger.log("AwakeTestScreen");
		// Set before any tick is scheduled, because tick only counts while running is true.
		running = true;
		buildTitleBar();

		// Registers this screen for alarm events, which end the test through onAlarmEvent.
		serviceBinder = AlarmReceiverConnection.bind(this, this);
		final SharedPreferences settings =
			PreferenceManager.getDefaultSharedPreferences(this);
		final Intent intent = getIntent();

		// Whether the countdown digits are displayed in color
		colorsEnabled = settings.getBoolean(getString(ResourceIds.awake_colors_key),
				Integer.valueOf(getString(ResourceIds.awake_colors_def)) != 0);

		// Vibrate during the test if enabled
		final boolean vibrationOn = settings.getBoolean(getString(ResourceIds.awake_vibrate_key), Integer.valueOf(getString(ResourceIds.awake_vibrate_def)) != 0);
		// Boolean defaults come from resource strings parsed as integers, where non-zero means on.
		if (vibrationOn) {
			final long duty = 100;
			final long period = 900;
			Vibration.start(this, duty, period);
		}

		// Alarm id and test length (seconds) from the intent
		alarmId = intent.getLongExtra("_id", -1);

		// -1 means the extra is absent, and the default length comes from a resource string parsed
		// as an integer.
		secondsLeft = intent.getIntExtra("awLeng", -1);
		if (secondsLeft == -1) {
			secondsLeft = Integer.valueOf(getString(ResourceIds.awake_wait_def));
		}

		// Simple description
		description = intent.getStringExtra("desc");
		// A default is required because buildSlider substitutes description into its text.
		if (description == null) {
			description = "(TEST)";
		}

		// Text displayed on the slider
		buttonText = getString(ResourceIds.awake_button_text);
		// buildSlider needs description and rootLayout, and updateLabel needs buttonText and
		// sliderText, so this order must be kept.
		buildSlider();
		updateLabel();

		Utils.keepScreenAwake(getWindow());
		scheduleFlash();
		// The timers start only after the views they update exist.
		scheduleTick();

		overrideVolume = settings.getBoolean(getString(ResourceIds.override_volume_key),
								 Integer.valueOf(getString(ResourceIds.override_volume_def)) != 0);
		// This flag decides whether onStop posts notification 1 and onStart cancels it and
		// reschedules the alarms.
		vibrate = settings.getBoolean(getString(ResourceIds.notif_alarm_on_key),
				Integer.valueOf(getString(ResourceIds.notif_alarm_on_def)) != 0);

		// With the default "0", no music is started.
		final String mp = settings.getString(getString(ResourceIds.awake_music_key), "0");

		// Music starts only when the first character is not the digit '0'.
		if (mp.charAt(0) - 0x30 != 0) {
			musicPref = mp;
			startMusic();
		}
	}

	/**
	 * Clean up resources
	 */
	@Override
	protected void onDestroy() {
		Logger.log("AwakeTest destroy");
		// releaseResources also runs here, after finish has already called it.
		releaseResources();
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Coming back into view cancels notification 1 and reschedules every alarm from the
		// database.
		if (vibrate) {
			AlarmNotifications.cancelAlarmNotification(this, 1);
			final AlarmsDatabase db = AlarmsDatabase.getInstance(this);
			AlarmScheduler.scheduleAll(this, db);
		}
	}

	@Override
	protected void onStop() {
		// Leaving the screen while the test is still running posts notification 1, which reopens
		// this activity with the same extras.
		if (running) {
			if (vibrate) {
				final Bundle extras = getIntent().getExtras();

				AlarmNotifications.showNotificationForActivity(this, AwakeTestScreen.this.getClass(),
						getString(ResourceIds.notification_awakeon_contentTitle),
						getString(ResourceIds.notification_openapp_contentText),
						DrawableResources.ic_alarm_on,
						1, extras);
			}
		}

		super.onStop();
	}

}
