/*
 * Robolectric tests of how an alarm's sound is played, paused, lowered, replaced and held back:
 * each case stores an alarm row with alarm(), starts AlarmService, MusicService or
 * PhoneStateChangeListenerService the way the app does, and then checks the newest MediaPlayer,
 * the shadow vibrator, the audio mode or the wake lock. setUp clears the shared database and
 * vibrator, and registers a listener so that every player created lands in players. volume() reads
 * that list. callState() imitates phone state broadcasts, and screenStart() goes through
 * START_ALARM and the alarm screen to capture the intent it starts the service with.
 */
package com.pelvanex.alarmclock.lib.services;

import static com.pelvanex.alarmclock.lib.activities.AlarmScreenJobsTest.later;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.pelvanex.alarmclock.lib.activities.AlarmScreenJobsTest;
import com.pelvanex.alarmclock.lib.AlarmCleanup;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.activities.MusicPlayerScreen;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.vibration.Vibration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Ringing: AlarmService plays the alarm's sound, and what holds or replaces it. */
@RunWith(RobolectricTestRunner.class)
// The alarm screen's clock reads the test clock, as on a phone; timed from the real second, its frames would move that clock under the rise steps.
@Config(instrumentedPackages = "com.velvatro.views")
public class RingingJobsTest {

	Application app;
	SharedPreferences prefs;
	AlarmsDatabase db;
	/**
	 * Every MediaPlayer created during the test, in creation order. JUnit builds a new instance
	 * for each test, so the list starts empty, while the create listener that fills it is static
	 * on the shadow.
	 */
	final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		prefs.edit().putInt("version", 75).commit();
		// These cases check the service's volume and vibration; the screen's brightness frames would move the test clock.
		prefs.edit().putBoolean("smooth_dim_rise", false).commit();
		db = AlarmsDatabase.getInstance(app);
		// The app's stores and the vibrator are singletons that outlive a test.
		db.deleteAll();
		Vibration.release();
		// The code under test creates its players itself, so this listener is the only way the
		// test can reach them. volume() and the isPlaying checks rely on the last entry being the
		// player that is sounding now.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Inserts an alarm set to the current time as HH:mm, with the given sound string and fixed
	 * values for every other column, and returns the id that ring() and screenStart() take.
	 */
	long alarm(String sound) {
		return db.insertAlarm(new SimpleDateFormat("HH:mm").format(new Date()), "Work", "1|", "0000000", sound, true,
				"0", "00000000", "0|0|0|0|0|0|0|0", "0", 10, 5, 30, true, false, 0, 0, "00000000",
				"0|1|2|3|4|5|6|7|0", 10, 30, 0, true);
	}

	<T extends android.app.Service> T bind(Class<T> cls) {
		return AlarmScreenJobsTest.bind(app, cls);
	}

	float volume() {
		// Only the left channel is compared. With no player created yet, get(-1) throws
		// IndexOutOfBoundsException.
		return shadowOf(players.get(players.size() - 1)).getLeftVolume();
	}

	void callState(String state) {
		// This is the broadcast that phone-state receivers hear, so sending it stands in for a
		// real call starting or ending.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		later(0);
	}

	/** Starts AlarmService with the sound as the alarm screen would, for alarm id. */
	AlarmService ring(long id, String sound) {
		// The alarmOnID preference is written before the service is built, and it matches the _id
		// extra of the start intent.
		prefs.edit().putLong("alarmOnID", id).commit();
		// Built through Robolectric's controller, so each call gets a fresh service that runs
		// create() and then one start command.
		AlarmService service = Robolectric.buildService(AlarmService.class,
				new Intent(app, AlarmService.class).putExtra("_id", id).putExtra("sound", sound)).create().startCommand(0, 1).get();
		later(0);
		return service;
	}

	@Test
	public void theAlarmScreenStartsTheServiceThatPlaysVibratesRisesAndLowersForTasks() throws Exception {
		// The shadow reports a 60000 ms duration and a 0 ms prepare delay for any source, so every
		// sound loads and plays.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		long id = alarm("5|1|true|7|Noise");
		AlarmService service = bind(AlarmService.class);
		bind(AlarmReceiverService.class);
		// The screen's start of the service.
		Intent start = screenStart(id);
		// The screen's start must name AlarmService itself before it is handed to the bound
		// instance.
		assertEquals(AlarmService.class.getName(), start.getComponent().getClassName());
		service.onStartCommand(start, 0, 1);
		later(0);

		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals("Noise", service.getPlayer().getTitle());
		Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);
		// Smooth start: from level 1 up to the sound's own 7 in 30 s; vibration waits for it.
		assertEquals(MediaSourceUtils.volumeForLevel(1, 10), volume(), 1e-6);
		// Before the 30 s rise ends, no vibration has been requested; at its end the last request
		// is 800 ms long.
		assertEquals(0, shadowOf(vibrator).getMilliseconds());
		later(30000);
		assertEquals(MediaSourceUtils.volumeForLevel(7, 10), volume(), 1e-6);
		assertEquals(800, shadowOf(vibrator).getMilliseconds());
		// A task result lowers it to 3, and it climbs back after the task time.
		service.onTaskTick(10);
		assertEquals(MediaSourceUtils.volumeForLevel(3, 10), volume(), 1e-6);
		later(25000);
		assertEquals(MediaSourceUtils.volumeForLevel(7, 10), volume(), 1e-6);
		// A ringing phone pauses it until the call ends.
		callState(TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(player.isPlaying());
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(player.isPlaying());
	}

	@Test
	// The service reads the test clock, which the delay's end on resume is compared with.
	@Config(instrumentedPackages = {"com.velvatro.views", "com.pelvanex.alarmclock.lib.services"})
	public void aCallDuringTheVibrationDelayKeepsTheVibratorStillUntilItEnds() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		AlarmService service = bind(AlarmService.class);
		bind(AlarmReceiverService.class);
		service.onStartCommand(screenStart(alarm("5|1|true|7|Noise")), 0, 1);
		later(0);
		Vibrator vibrator = (Vibrator) app.getSystemService(Vibrator.class);
		callState(TelephonyManager.EXTRA_STATE_RINGING);
		// The 30 s delay ends during the call.
		later(30000);
		assertFalse(shadowOf(vibrator).isVibrating());
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void aBrokenSoundIsReplacedInItsRowAndFallsBackToTheRingtoneThenTheEmergencyTone() {
		// The external storage state is set to mounted before the alarm row with the missing file
		// is stored and rung.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		String broken = "2|/sdcard/Music/gone.mp3|0|6|Gone";
		long id = alarm(broken);
		AlarmService service = ring(id, broken);
		// The broken file and the ringtone both give way, and the service ends on the emergency
		// ringtone.
		assertEquals("Emergency default Ringtone", service.getPlayer().getTitle());
		assertTrue(players.get(players.size() - 1).isPlaying());
		// The fallback is written back to the alarm's own sound column, so the check reads the
		// database, not only the playing service.
		assertEquals(MediaSourceUtils.buildSourceInfo(app, 6), db.getColumn(id, "sound"));
		// Ends the first service before the second ring in the same test.
		service.onDestroy();

		// Nothing the MediaPlayer can play: the emergency tone is left.
		ShadowMediaPlayer.setMediaInfoProvider(source -> null);
		assertEquals("Emergency default music", ring(id, "5|1|true|7|Noise").getPlayer().getTitle());
	}

	@Test
	public void aDeadScreenHearsNoLaterAlarm() {
		bind(AlarmReceiverService.class);
		// Two counters in one array so the lambdas can change them: index 0 counts the screen that
		// is removed, index 1 the one that stays bound.
		final int[] heard = { 0, 0 };
		AlarmReceiverCallback alarmScreen = () -> heard[0]++;
		AlarmReceiverConnection dead = AlarmReceiverConnection.bind(app, alarmScreen);
		AlarmReceiverConnection.bind(app, () -> heard[1]++);
		later(0);
		// The snoozed alarm screen goes while the snooze player stays bound.
		dead.removeCallback(alarmScreen);
		// No row with id 1 exists; only the delivery to the callbacks is checked.
		app.sendOrderedBroadcast(new Intent("com.pelvanex.alarmclock.START_ALARM").putExtra("_id", 1L), null);
		later(0);
		assertEquals(0, heard[0]);
		assertEquals(1, heard[1]);
	}

	/** Opens the alarm screen by START_ALARM and returns the start it gives AlarmService. */
	Intent screenStart(long id) throws Exception {
		app.sendBroadcast(new Intent("com.pelvanex.alarmclock.START_ALARM").putExtra("_id", id));
		later(0);
		AlarmScreenJobsTest.openStarted(app);
		Intent start = shadowOf(app).getNextStartedService();
		// Each getNextStartedService call takes one intent off the queue, so the starts made
		// before the one carrying a sound extra are skipped. The loop needs such an intent to be
		// queued.
		while (!start.hasExtra("sound"))
			start = shadowOf(app).getNextStartedService();
		return start;
	}

	@Test
	public void withHeadphonesInTheSoundRisesFromSilenceOrIsSentToTheSpeaker() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// A sticky broadcast is also delivered to receivers that register later, so the service
		// sees headphones plugged in (state 1) when it starts.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		long id = alarm("5|1|true|7|Noise");
		db.setColumn(id, "dim", "0");
		bind(AlarmReceiverService.class);
		AlarmService service = bind(AlarmService.class);
		service.onStartCommand(screenStart(id), 0, 1);
		later(0);
		// With headphones in, the volume starts at level 0 of 10 and reaches 7 within 10000 ms.
		assertEquals(MediaSourceUtils.volumeForLevel(0, 10), volume(), 1e-6);
		later(10000);
		assertEquals(MediaSourceUtils.volumeForLevel(7, 10), volume(), 1e-6);

		// Blocked headphones: the speaker plays at once, until the service ends.
		prefs.edit().putBoolean("headphones_block", true).commit();
		service = bind(AlarmService.class);
		service.onStartCommand(screenStart(id), 0, 1);
		later(0);
		AudioManager audio = (AudioManager) app.getSystemService(AudioManager.class);
		// With headphones_block on, the audio is in call mode with the speakerphone on. onDestroy
		// puts both back to normal.
		assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
		assertTrue(audio.isSpeakerphoneOn());
		assertEquals(MediaSourceUtils.volumeForLevel(7, 10), volume(), 1e-6);
		service.onDestroy();
		assertEquals(AudioManager.MODE_NORMAL, audio.getMode());
		assertFalse(audio.isSpeakerphoneOn());
	}

	@Test
	public void theTestPlayerPlaysThroughMusicServiceAndPausesForACall() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		bind(AlarmReceiverService.class);
		MusicService service = bind(MusicService.class);
		// As the sound chooser's test button starts it.
		Intent test = new Intent(app, MusicPlayerScreen.class).putExtra("TIME", "Test")
				.putExtra("MUSIC", "5|1|true|7|Noise").putExtra("TEST", true);
		// setup() runs the screen's full start, and it queues the MusicService start that is taken
		// off the queue next.
		Robolectric.buildActivity(MusicPlayerScreen.class, test).setup().get();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
		later(0);
		MediaPlayer player = players.get(players.size() - 1);
		assertTrue(player.isPlaying());
		assertEquals("Noise", service.getPlayer().getTitle());
		callState(TelephonyManager.EXTRA_STATE_RINGING);
		assertFalse(player.isPlaying());
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		assertTrue(player.isPlaying());
	}

	@Test
	public void anAlarmHeldThroughACallOfOver15MinutesDoesNotRingAndLetsTheWakeLockGo() {
		AlarmCleanup.release();
		long id = alarm("5|1|true|7|Noise");
		// The phone is off hook when the alarm fires, so the alarm is held instead of ringing, and
		// the queued start is taken as held.
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.sendBroadcast(new Intent(AlarmScheduler.ALARM_ACTION).putExtra("_id", id)
				.putExtra("wanted_start", System.currentTimeMillis()));
		later(0);
		Intent held = shadowOf(app).getNextStartedService();
		// The call lasts 20 minutes.
		held.putExtra("wanted_start", System.currentTimeMillis() - 20 * 60000L);
		Robolectric.buildService(PhoneStateChangeListenerService.class, held).create().startCommand(0, 1);
		// While the call lasts, the alarm keeps the most recently created wake lock held.
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(lock.isHeld());

		// The telephony shadow and the broadcast must both say idle, so whatever code reads either
		// source sees the call as ended.
		shadowOf((TelephonyManager) app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		// No activity started means the alarm screen was never opened.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(lock.isHeld());
	}
}
