/*
 * Plays the alarm sound with optional vibration and a volume that rises and dips over time.
 * startListening reads the alarm's extras and starts the player. It takes the player's current
 * volume as the ceiling, then applies the smooth wake-up, headphone and call settings before
 * playing. Three runnables are posted on one handler at computed delays: riseRunnable every
 * riseStepMillis, taskRunnable after a volume task, and vibrateRunnable after a vibration hold.
 * stepRise and applyTaskVolume are the package-visible steps for rising and recovering.
 * currentVolume is the target, appliedVolume is what the player has, and cleanup cancels every
 * pending post.
 */
package com.pelvanex.alarmclock.lib.services;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.velvatro.audio.ErrorCallback;
import com.velvatro.audio.ErrorType;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.Logger;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.vibration.Vibration;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.screenlock.ScreenLockGuard;

public class AlarmService extends MusicService implements ErrorCallback {

	/**
	 * Created with the service, so posted runnables run on the thread that created it.
	 */
	private Handler handler = new Handler();
	private String soundPath;
	/**
	 * The ceiling, taken from the player's volume at start; every rise stops here.
	 */
	private int maxVolume;
	/**
	 * The target level that rises aim for. It can stay above appliedVolume while a lowered task
	 * phase holds the player down.
	 */
	private int currentVolume;
	// if a volume change is "pending", we don't want to apply
	// currentVolume as it might be way too loud.
	private boolean taskPending = false;
	/**
	 * Wall-clock ms until which vibration is held back during the initial-volume phase; 0 means
	 * there is no hold.
	 */
	long vibrateDelayUntil = 0;
	/**
	 * The delay before the volume task runs, or the time between single steps when smoothRise is
	 * on.
	 */
	private long taskTimeMillis;
	private int taskVolume;
	/**
	 * The time between one-step increases of currentVolume.
	 */
	private long riseStepMillis;
	private boolean initialEnabled;
	private boolean tasksEnabled;
	private boolean tasksNoVibrate;
	private boolean smoothRise;
	// will be true for first increase only
	private boolean initialRise = false;

	// most recently applied volume
	private int appliedVolume;
	private boolean headphonesMode;
	/**
	 * Added to each task tick's delay before vibration is due again.
	 */
	private long vibrationOffsetMillis;

	private Runnable taskRunnable = new AlarmShutdownTask(this);
	private Runnable vibrateRunnable = new AlarmPollTask(this);
	private Runnable riseRunnable = new AlarmRefreshTask(this);

	private AudioManager audioManager;
	private boolean blockingHeadphones;
	/**
	 * The audio mode saved by initBlockingHeadphones and restored by unblockHeadphones.
	 */
	private int previousAudioMode;
	boolean vibrate;
	/**
	 * Set while the player is paused; the quit-block calls are skipped then.
	 */
	boolean paused;

	ScreenLockGuard quitBlocker;

	/**
	 * Removing first keeps at most one vibration post pending, so a new call replaces the old
	 * delay.
	 */
	private synchronized void scheduleVibrate(long ms) {
		handler.removeCallbacks(vibrateRunnable);
		handler.postDelayed(vibrateRunnable, ms);
	}

	/**
	 * Reads riseStepMillis at call time, so it must be set before the first call.
	 */
	private synchronized void scheduleRise() {
		handler.removeCallbacks(riseRunnable);
		handler.postDelayed(riseRunnable, riseStepMillis);
	}

	private void readSmoothSettings(Intent i) {
		// ***** Initial volume ********

		initialEnabled = i.getBooleanExtra("INITIAL_ENABLED", true);
		if (initialEnabled) {
			currentVolume = i.getIntExtra("INITIAL_VOLUME", 0);
			log("volStart=" + currentVolume);
			// The clamp also keeps the divisor below above zero.
			if (currentVolume >= maxVolume) {
				currentVolume = maxVolume;
			} else {
				// rise needed to reach max
				long initialTimeMillis = i.getIntExtra("INITIAL_TIME_LENGTH",
						-1) * 1000;
				// Example: a ceiling of 10, an initial volume of 4 and an INITIAL_TIME_LENGTH of
				// 30 s give 30000 / 6 = 5000 ms per step. Six steps then reach 10 after 30 s.
				riseStepMillis = initialTimeMillis
						/ (maxVolume - currentVolume);
				log("timeDesiredRise=" + riseStepMillis);
				initialRise = true;

				// if time is set in seconds we use MS here
				if (vibrate) {
					// With this set, vibration waits for the whole rise time, and startListening
					// skips its immediate start because vibrateDelayUntil is not 0.
					if (i.getBooleanExtra("SMOOTH_INITIAL_DELAY_VIBR", false)) {
						vibrateDelayUntil = System.currentTimeMillis()
								+ initialTimeMillis;
						scheduleVibrate(initialTimeMillis);
					}
				}
			}

		} else {
			log("lower initial vol disabled");
		}
		// ********* Volume tasks ****************
		tasksEnabled = i.getBooleanExtra("TASKS_ENABLED", true);
		if (tasksEnabled) {
			taskVolume = i.getIntExtra("TASKS_VOLUME", 0);
			log("volTaskStart=" + taskVolume);

			// is smooth rise needed
			smoothRise = i.getBooleanExtra("RISEGRAD", false);
			log("smoothRise=" + smoothRise);

			if (vibrate) {
				tasksNoVibrate = i.getBooleanExtra("TASKS_NOVIBRATE", false);
				vibrationOffsetMillis = i.getIntExtra("TASKS_TIME_LENGTH", -1) * 1000;
			} else {
				tasksNoVibrate = false;
			}
			// **************RISING***************
			// if combination of initial vol and tasks is possible
			if (taskVolume < maxVolume) {
				// Set only when taskVolume is below the ceiling; otherwise the field keeps its
				// earlier value, 0 unless set before.
				taskTimeMillis = i.getIntExtra("TASKS_TIME_LENGTH", -1) * 1000;

				// Example: a TASKS_TIME_LENGTH of 60 s, a ceiling of 10 and a taskVolume of 4 give
				// 60000 / 6 = 10000 ms between steps.
				if (smoothRise) {
					// with smooth rise, we divide task time
					taskTimeMillis /= maxVolume - taskVolume;
					// taskTime now represents the time between increases
				}

			}
		} else {
			log("lower WUMs vol disabled");

		}
	}

	/**
	 * Does nothing until the player exists; once it does, the level is recorded in appliedVolume.
	 */
	private void setVolume(int volume) {
		if (musicPlayer != null) {
			if (volume == maxVolume) {
				Logger.log("maxVol of " + maxVolume + " reached");
			}
			appliedVolume = volume;
			musicPlayer.setVolume(appliedVolume);
		}
	}

	/**
	 * The delay is taskTimeMillis plus the argument times 1000, where the argument is seconds as
	 * onTaskTick passes it. Setting taskPending first stops stepRise from pushing the player above
	 * the lowered level until applyTaskVolume runs.
	 */
	private synchronized void scheduleVolumeTask(int millis) {
		taskPending = true;
		handler.removeCallbacks(taskRunnable);
		handler.postDelayed(taskRunnable, taskTimeMillis + millis * 1000);
	}

	private void initHeadphonesSmooth() {
		log("init headphones smooth");
		initialRise = true;
		// rise over 10 seconds
		currentVolume = 0;
		// Example: a ceiling of 10 gives 1000 ms per step. This overrides any initial-volume
		// values read earlier.
		riseStepMillis = 10000 / (maxVolume - currentVolume);
	}

	private void initBlockingHeadphones() {
		log("init blocking headphones");
		blockingHeadphones = true;
		// Switches to in-call mode with the speakerphone on, keeping the old mode for
		// unblockHeadphones.
		previousAudioMode = audioManager.getMode();
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);

	}

	private void unblockHeadphones() {
		audioManager.setSpeakerphoneOn(false);
		audioManager.setMode(previousAudioMode);
		blockingHeadphones = false;
	}

	private synchronized void stopVibration() {
		Vibration.stop();
	}

	private synchronized void startVibration() {
		Vibration.start(AlarmService.this, 800, 500);
	}

	/**
	 * Clears the pending flag, then brings appliedVolume back toward currentVolume. With
	 * smoothRise it climbs one level per taskTimeMillis; without it, it jumps straight there.
	 * Example: applied 4, target 10 and smoothRise on give 5, then 6 one taskTimeMillis later, and
	 * so on up to 10. Nothing happens when the player is already at or above the target.
	 */
	final void applyTaskVolume() {
		taskPending = false;
		if (appliedVolume < currentVolume) {
			if (smoothRise) {
				// apply one step
				setVolume(appliedVolume + 1);
				scheduleVolumeTask(0);
			} else {
				setVolume(currentVolume);
			}
		}
	}

	final void startSilentVibrate() {
		log("silentVibrate");
		// vibrating again
		startVibration();
	}

	final void stepRise() {

		// The target keeps rising even while a task holds the player lower, and applyTaskVolume
		// then climbs to it.
		currentVolume++;
		if (!taskPending) {
			setVolume(currentVolume);
		}

		if (currentVolume < maxVolume) {
			// further increases required
			scheduleRise();
		}
	}

	@Override
	protected void createBinder() {
		binder = new AlarmServiceBinder(this);
	}

	/**
	 * Starts a lowered phase lasting timeSeconds plus the task time. With tasksNoVibrate,
	 * vibration stops now and is scheduled after timeSeconds × 1000 + vibrationOffsetMillis; for
	 * example, 30 s and 60000 ms give 90000 ms. While an initial hold is still set, its schedule
	 * is replaced only when the new delay would end later than the hold.
	 */
	public void onTaskTick(int timeSeconds) {
		if (tasksEnabled) {
			if (tasksNoVibrate) {
				long currentVibrateDelayMillis = timeSeconds * 1000
						+ this.vibrationOffsetMillis;
				if (vibrateDelayUntil > 0) {
					if ((System.currentTimeMillis() + currentVibrateDelayMillis) > vibrateDelayUntil) {
						vibrateDelayUntil = 0;
						scheduleVibrate(currentVibrateDelayMillis);
					}
				} else {
					// stop vibration, then vibrate again in after given time
					// (time offset)
					scheduleVibrate(currentVibrateDelayMillis);
					stopVibration();
				}
			}
			// Only lowers the volume; a player already at or below taskVolume is left as it is.
			if (appliedVolume > taskVolume) {
				// apply new volume
				setVolume(taskVolume);
			}

			scheduleVolumeTask(timeSeconds);
		}
	}

	@Override
	protected void startListening(Intent intent, int flags, int startId) {
		try {
			// The superclass runs first, and the player must exist before getVolume is called
			// below.
			super.startListening(intent, flags, startId);
			soundPath = intent.getStringExtra("sound");
			boolean quickFade = intent
					.getBooleanExtra("OVERRIDE", false);
			startPlayer(soundPath, quickFade, this);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

			// The player's starting volume becomes the ceiling, and the target starts there unless
			// the smooth settings lower it.
			maxVolume = musicPlayer.getVolume();
			this.log("volMax=" + maxVolume);
			currentVolume = maxVolume;
			vibrate = intent.getBooleanExtra("vibrate", false);
			if (intent.getBooleanExtra("dim", false)) {
				log("SmoothWakeUp");
				readSmoothSettings(intent);
			}

			if (vibrate) {
				log("vibrations on");
				// might already be running if initial delay
				if (vibrateDelayUntil == 0) {
					// Skipped when readSmoothSettings set an initial hold.
					startVibration();
				}
			}

			headphonesMode = intent.getBooleanExtra("HEADPHONES", false);
			boolean headphonesModeBlock = intent.getBooleanExtra(
					"HEADPHONES_BLOCK", false);
			// Registering a null receiver returns the last sticky ACTION_HEADSET_PLUG intent,
			// whose state extra is 1 while a headset is plugged in.
			Intent plugIntent = this.registerReceiver(null, new IntentFilter(
					Intent.ACTION_HEADSET_PLUG), null, null);
			boolean headphonesPlugged = (plugIntent != null) ? (plugIntent
					.getIntExtra("state", 0) == 1) : false;

			if (headphonesPlugged) {
				log("headphones");
				// Blocking wins over smooth headphones mode and turns that mode off.
				if (headphonesModeBlock) {
					headphonesMode = false;
					initBlockingHeadphones();
				} else if (headphonesMode) {
					initHeadphonesSmooth();
				}
			} else {
				// check if on call
				TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
				int callState = telManager.getCallState();
				// Even without headphones, an active call switches to the in-call speaker routing.
				if (callState != TelephonyManager.CALL_STATE_IDLE) {
					initBlockingHeadphones();
				}
				headphonesMode = false;
			}
			// The first applied level is the full ceiling, the initial volume, or 0 in headphones
			// mode.
			setVolume(currentVolume);

			musicPlayer.play();

			// force re-kick
			if (initialRise) {
				// The rise starts only after playback begins, and its first step comes one
				// riseStepMillis later.
				initialRise = false;
				scheduleRise();
			}

			if (intent.getBooleanExtra("QUIT_BLOCK", false)) {
				String action;
				if (intent.getBooleanExtra("QUIT_BLOCK_TEST", false)) {
					action = "com.pelvanex.alarmclock.QUIT_BLOCK_TEST";
					quitBlocker = new ScreenLockGuard(this, action);
				} else {
					action = getString(ResourceIds.app_alarm_receiver_action);
					quitBlocker = new ScreenLockGuard(this, action);
				}

				// auto disable after the configured number of minutes
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				int timeout = prefs.getInt(
						getString(ResourceIds.quitblock_quit_key),
						Integer.valueOf(getString(ResourceIds.quitblock_quit_def)));
				log("QuitBlock disable after " + timeout);
				// Minutes are converted to ms, so a timeout of 5 posts after 300000 ms. The
				// default comes from a resource string parsed as an integer.
				handler.postDelayed(new QuitBlockTask(this), timeout * 60 * 1000);

			}
		} catch (Exception e) {

			// Any failure during start is only logged, so the service keeps whatever state it had
			// reached.
			Logger.logException(e, "Can't start AlarmService");
		}
	}

	@Override
	public void onError(ErrorType errorType, String error, boolean showDialog) {
		if (showDialog) {
			// For error types other than these three, an active alarm's stored sound is replaced.
			// The new source is built from the fourth |-separated field of soundPath, parsed as an
			// integer. The log dialog is shown for every type.
			if (errorType != ErrorType.SDCARD_UNMOUNTED
					&& errorType != ErrorType.ERROR_100
					&& errorType != ErrorType.ERROR_19) {
				// set track fallback - to prevent issues next time
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(this);
				long activeAlarmId = prefs.getLong("alarmOnID", -1);

				if (activeAlarmId >= 0) {
					String source = MediaSourceUtils.buildSourceInfo(this,  Integer.valueOf(soundPath.split("\\|")[3]));

					AlarmsDatabase db = AlarmsDatabase.getInstance(this);
					db.setColumn(activeAlarmId, "sound",
							source);
				}
			}
			LogSenderActivity.show(this, errorType );
		}

	}

	protected void log(String text) {
		Logger.log(text);
	}

	@Override
	protected synchronized void cleanup() {
		super.cleanup();
		if (blockingHeadphones) {
			unblockHeadphones();
		}
		vibrate = false;
		Vibration.release();
		// Passing null removes every pending post on this handler, including the quit-block timer.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void pausePlayer() {
		paused = true;
		if (vibrate) {
			stopVibration();
		}
		super.pausePlayer();

	}

	@Override
	protected void resumePlayer() {
		paused = false;

		// Vibration resumes only when no initial hold is set or the hold's end time has passed.
		if (vibrate && (vibrateDelayUntil == 0
				|| System.currentTimeMillis() >= vibrateDelayUntil)) {
			startVibration();
		}

		super.resumePlayer();
	}

	/**
	 * All three quit-block calls do nothing when there is no guard or while the player is paused.
	 */
	public void pauseQuitBlock() {
		if (quitBlocker != null && !paused) {
			quitBlocker.onLostFocus();
		}
	}

	public void startQuitBlock() {
		if (quitBlocker != null && !paused) {
			quitBlocker.onFocus();
		}
	}

	public void resumeQuitBlock() {
		if (quitBlocker != null && !paused) {
			quitBlocker.onResume();
		}
	}

	@Override
	public void onDestroy() {
		// The guard is torn down before the superclass shuts down.
		if (this.quitBlocker != null) {
			this.quitBlocker.destroy();
		}
		super.onDestroy();
	}

}
