/*
 * Activity that plays an alarm's music through MusicService and shows the alarm time, an error log
 * and, for one source type, navigation buttons. onCreate reads the intent extras, builds the
 * layout, and starts and binds the service. MusicPlayerServiceConnection then stores the service
 * and calls onMusicServiceConnected to begin playback. finish releases the player, unbinds both
 * connections, stops the service and opens ExiterMusicPlayer. The static running flag lets
 * MainActivity bring this screen back on resume.
 */
package com.pelvanex.alarmclock.lib.activities;

import static com.velvatro.util.Utils.ALTERNATE_VALUE;
import static com.velvatro.util.Utils.DEFAULT_VALUE;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.audio.ErrorCallback;
import com.velvatro.audio.ErrorType;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.audio.MusicPlayer2;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.AlarmNotifications;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverCallback;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverConnection;
import com.pelvanex.alarmclock.lib.services.MusicService;

public class MusicPlayerScreen extends Activity implements AlarmReceiverCallback, ErrorCallback {
	
	//Activity
	boolean testMode;
	/**
	 * Alarm row id taken from the ALARM extra, or -1 when absent; onError writes to the database
	 * only when it is not -1.
	 */
	long alarmId;
	TextView subtitleView;
	LinearLayout logLayout;
	TextView logView;
	/**
	 * Created only when buildLayout gets showNav true and null otherwise, which is why onError
	 * null-checks them.
	 */
	TextButton prevButton, nextButton;
	TextView countdownView;
	
	//Service
	MusicService musicService;
	MusicPlayer2 player;
	private String musicInfo;
	/**
	 * Read from preferences in onCreate. When set, onStart cancels notification 1 and onStop posts
	 * it again.
	 */
	private boolean alarmNotifyOn;
	private boolean overrideVolume;
	
	//Connection
	AlarmReceiverConnection serviceConnector;
	/**
	 * Created with the activity so the same object is passed to bindService in onCreate and to
	 * unbindService in finish.
	 */
	private ServiceConnection musicConnection = new MusicPlayerServiceConnection(this);
	
	//-----------------------------------------------------------------------
	
	final void onMusicServiceConnected() {
		// Must run after musicService is set, which MusicPlayerServiceConnection does first. The
		// player is fetched only after startPlayer has been called with this screen's music info,
		// its volume override flag and the screen itself, and is then given a
		// MusicPlayerSnoozeStateListener and started.
		Logger.log("MusicPlayingSCreen afterServiceConnected");
		musicService.startPlayer(musicInfo, overrideVolume, this);
		player = musicService.getPlayer();
		player.setListener(new MusicPlayerSnoozeStateListener(this));
		player.play();
	}

	private void appendLog(String text) {
		// The log panel starts GONE. The first appended error makes it visible, and each entry
		// adds one line to the existing text.
		logLayout.setVisibility(View.VISIBLE);
		logView.setText(logView.getText()+text+"\n");
	}
	
	//-----------------------------------------------------------------------

	SharedPreferences prefs;
	
	/**
	 * Builds the whole view tree in code. The title sits centered at the top, with the exit button
	 * at the right on its baseline. Below them come a 1-pixel divider, then smallText and text
	 * stacked under it. The countdown is centered in the parent with the subtitle above it, and a
	 * hidden log panel is pinned to the bottom.
	 */
	private void buildLayout(String smallText, String text, boolean showNav) {
		final Resources res = getResources();
		RelativeLayout rl = new RelativeLayout(this);
		
		int padding = res.getDimensionPixelSize(DimenResources.topmenu_button_padding);

		TextView title = new TextView(this);
		// Each view gets its id from Utils.nextViewId before another view's RelativeLayout rule
		// refers to it through getId.
		title.setId(Utils.nextViewId());
		title.setText(ResourceIds.snooze_screen_title);
		title.setTextColor(res.getColor(ColorResources.topmenu_title));
		title.setTypeface(FontManager.getDefaultTypeface(this));
		title.setPadding(padding, padding, padding, padding);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(DimenResources.topmenu_title_size));
		title.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rlpTitle = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
		rlpTitle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl.addView(title, rlpTitle);
		
		TextButton exitBtn = new TextButton(this);
		exitBtn.setText(ResourceIds.btn_exit);
		exitBtn.setTypeface(FontManager.getDefaultTypeface(this));
		exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(DimenResources.topmenu_button_size));
		exitBtn.setPadding(padding*2, padding, padding*2, padding);
		exitBtn.setOnClickListener(new MusicPlayerClickListener(this));
		RelativeLayout.LayoutParams rlpCancelButton = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
		rlpCancelButton.rightMargin = res.getDimensionPixelSize(DimenResources.topmenu_button_margin);
		rlpCancelButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlpCancelButton.addRule(RelativeLayout.ALIGN_BASELINE, title.getId());
		rl.addView(exitBtn, rlpCancelButton);
		
		View view = new View(this);
		view.setBackgroundColor(res.getColor(ColorResources.main_list_divider));
		view.setId(Utils.nextViewId());
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(DEFAULT_VALUE, 1);
		rlp.addRule(RelativeLayout.BELOW, title.getId());
		rl.addView(view, rlp);
		
		TextView timeText = new TextView(this);
		timeText.setTextSize(26);
		timeText.setTypeface(FontManager.getDefaultTypeface(this));
		timeText.setGravity(Gravity.CENTER_HORIZONTAL);
		timeText.setId(Utils.nextViewId());
		timeText.setText(smallText);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
		rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp2.addRule(RelativeLayout.BELOW, view.getId());
		rl.addView(timeText, rlp2);
		
		TextView clockText = new TextView(this);
		clockText.setTextSize(50);
		clockText.setTypeface(FontManager.getDefaultTypeface(this));
		clockText.setGravity(Gravity.CENTER_HORIZONTAL);
		clockText.setId(Utils.nextViewId());
		clockText.setText(text);
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
		rlp3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp3.addRule(RelativeLayout.BELOW, timeText.getId());
		rl.addView(clockText, rlp3);
		
		
		// countdownView and subtitleView are kept as fields but are left without text here.
		countdownView = new TextView(this);
		countdownView.setTextSize(32);
		countdownView.setTypeface(FontManager.getDefaultTypeface(this));
		countdownView.setGravity(Gravity.CENTER_HORIZONTAL);
		countdownView.setId(Utils.nextViewId());
		RelativeLayout.LayoutParams rlp5 = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
		rlp5.addRule(RelativeLayout.CENTER_IN_PARENT);
		rlp5.topMargin = 15;
		rl.addView(countdownView, rlp5);
		
		subtitleView = new TextView(this);
		subtitleView.setTextSize(20);
		subtitleView.setTypeface(FontManager.getDefaultTypeface(this));
		subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
		subtitleView.setId(Utils.nextViewId());
		RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
		rlp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlp4.addRule(RelativeLayout.ABOVE, countdownView.getId());
		rl.addView(subtitleView, rlp4);
		
		logLayout = new LinearLayout(this);
		logLayout.setOrientation(LinearLayout.VERTICAL);
		logLayout.setVisibility(View.GONE);
		RelativeLayout.LayoutParams rlp6 = new RelativeLayout.LayoutParams(DEFAULT_VALUE, ALTERNATE_VALUE);
		rlp6.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rl.addView(logLayout, rlp6);
		
		TextView logTitle = new TextView(this);
		logTitle.setText(ResourceIds.snooze_log_title);
		logTitle.setTypeface(FontManager.getDefaultTypeface(this));
		logTitle.setTextSize(20);
		logLayout.addView(logTitle);
		
		ScrollView sv = new ScrollView(this);
		// The log scroll area has a fixed height of 140 pixels.
		logLayout.addView(sv,new LinearLayout.LayoutParams(DEFAULT_VALUE,140));
		logView = new TextView(this);
		logView.setTypeface(FontManager.getDefaultTypeface(this));
		sv.addView(logView);
		
		// Both buttons sit 180 pixels above the bottom edge on opposite sides; prev gets a
		// MusicPlayerPlayListener and next gets a MusicPlayerStopListener.
		if (showNav) {
			prevButton = new TextButton(this);
			prevButton.setText(ResourceIds.btn_prev);
			prevButton.setTextSize(26);
			prevButton.setOnClickListener(new MusicPlayerPlayListener(this));
			RelativeLayout.LayoutParams rlp9 = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
			rlp9.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlp9.bottomMargin = 180;
			rlp9.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rl.addView(prevButton, rlp9);
			
			nextButton = new TextButton(this);
			nextButton.setText(ResourceIds.btn_next);
			nextButton.setTextSize(26);
			nextButton.setOnClickListener(new MusicPlayerStopListener(this));
			RelativeLayout.LayoutParams rlp10 = new RelativeLayout.LayoutParams(ALTERNATE_VALUE, ALTERNATE_VALUE);
			rlp10.bottomMargin = 180;
			rlp10.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			rlp10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rl.addView(nextButton, rlp10);
		}
		
		setContentView(rl);
	}
	
	//-----------------------------------------------------------------------
	
	final void startPlayer() {
		// Both methods dereference player, which is non-null only between onMusicServiceConnected
		// and finish.
		player.restartModule();
	}
	
	final void stopPlayer() {
		player.next();
	}
	
	final void exitScreen() {
		finish();
	}
	
	//-----------------------------------------------------------------------------------
	
	@Override
	public void onError(ErrorType type, String info, boolean criticalError) {	
		// Every error is appended to the on-screen log. Only a critical error during a real alarm
		// (alarmId set and not test mode) also hides the navigation buttons and opens
		// LogSenderActivity.
		appendLog(type.name()+":\n  "+info);
		if (criticalError && alarmId != -1 && testMode == false) {
			if(prevButton != null)
				prevButton.setVisibility(View.INVISIBLE);
			if(nextButton != null)
				nextButton.setVisibility(View.INVISIBLE);
			// Except for the three listed types, the alarm's snooze column is overwritten with a
			// source built from the fourth '|'-separated field of musicInfo, parsed as an integer;
			// for "a|b|c|4" that field is 4. Fewer than four fields, or a non-numeric fourth
			// field, throws here.
			if (type != ErrorType.SDCARD_UNMOUNTED && type != ErrorType.ERROR_100 && type != ErrorType.ERROR_19) {
				String newSource = MediaSourceUtils.buildSourceInfo(this, Integer.valueOf(musicInfo.split("\\|")[3]));
				AlarmsDatabase db = AlarmsDatabase.getInstance(this);
				db.setColumn(alarmId, "snooze", newSource);
			}
			LogSenderActivity.show(this, type);
		}
	}
	
	@Override
	public void onAlarmEvent() {
		Logger.log("MusicPlayingScreen onAlarmReceived");
		// An incoming alarm ends this screen through the same finish path as the exit button.
		finish();
	}
	
	
	@Override
	public void finish() {
		Logger.log("MusicPlayingScreen finish");
		// Cleared first, so MainActivity.onResume stops redirecting here and onStop skips
		// reposting the notification.
		running = false;
		if (player != null) {
			player.release();
			player = null;
		}
		// Each unbind has its own try block, so a failure in one does not skip the other or the
		// service stop. unbindService throws, for example, for a connection that never bound.
		try {
			unbindService(musicConnection);
		} catch (Exception e) {
			Logger.logStackTrace(e, "MusicPlayingScreen finish error");
		}
		try {
			serviceConnector.removeCallback(this);
			unbindService(serviceConnector);
		} catch (Exception e) {
			Logger.logStackTrace(e, "MusicPlayingScreen finish error");
		}
		// The service must be stopped explicitly because onCreate also started it, and unbinding
		// alone does not end a started service.
		Intent service = new Intent(this, MusicService.class);
		stopService(service);
		super.finish();
		// ExiterMusicPlayer is launched after super.finish has been called.
		Intent intent = new Intent(this, ExiterMusicPlayer.class);
		startActivity(intent);
	}
	
	/**
	 * Static flag that is true from the end of onCreate until finish; MainActivity.onResume reads
	 * it to reopen this screen.
	 */
	public static boolean running = false;
	@Override public void onBackPressed() {
		// Back closes the screen only in test mode; during a real alarm it is ignored.
		if (testMode) {
			super.onBackPressed();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("MusicPlayingScreen onCreate");
		
		Intent intent = getIntent();
		// Without a MUSIC extra, musicInfo falls back to MediaSourceUtils.getDefaultRingtoneInfo,
		// so it is non-null from here on.
		musicInfo = intent.getStringExtra("MUSIC");
		if (musicInfo == null) {
			Logger.log("MusicPlayingScreen music info = null");
			Logger.log("extras "+(intent.getExtras()==null?"null":"not null"));
			musicInfo = MediaSourceUtils.getDefaultRingtoneInfo(this);
		}
		testMode = intent.getBooleanExtra("TEST", false);
		alarmId = intent.getLongExtra("ALARM", -1);
		String timeSmall = intent.getStringExtra("SMALL");
		if (timeSmall == null) timeSmall = "";
		String timeBig = intent.getStringExtra("TIME");
		if (timeBig == null) timeBig = "";
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Each default comes from a string resource parsed as an integer, and any nonzero value
		// means true. A non-numeric resource would throw NumberFormatException.
		overrideVolume = prefs.getBoolean(getString(ResourceIds.override_volume_key), Integer.valueOf(getString(ResourceIds.override_volume_def)) != 0);
		alarmNotifyOn = prefs.getBoolean(getString(ResourceIds.notif_alarm_on_key), Integer.valueOf(getString(ResourceIds.notif_alarm_on_def)) != 0);
		// the first character of the music info is the digit of the source type
		int musicType = Integer.valueOf(musicInfo.charAt(0))-48;
		// Integer.valueOf on a char boxes its character code, so '3' gives 51 - 48 = 3. Navigation
		// buttons are shown only when the result is 3, and an empty musicInfo would throw at
		// charAt.
		buildLayout(timeSmall,timeBig, musicType == 3);
		
		if (overrideVolume) {
			Toast.makeText(this, "Volume override enabled (Global Settings)! Phone volume set to maximum value", Toast.LENGTH_LONG).show();
		}
		// The lock is acquired before the service starts. Binding with musicConnection later leads
		// to onMusicServiceConnected, which starts playback.
		MusicService.acquireLock(this);
		
		Intent service = new Intent(this, MusicService.class);
		startService(service);
		bindService(service, musicConnection, 1);
		
		// Registers this screen as the callback so AlarmReceiverConnection can call onAlarmEvent;
		// finish removes the callback and unbinds.
		serviceConnector = AlarmReceiverConnection.bind(this, this);
		
		// Set last, so running is true only once setup has finished.
		running = true;
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Coming back to the foreground removes notification 1 and reschedules every alarm from
		// the database.
		if (alarmNotifyOn) {
			AlarmNotifications.cancelAlarmNotification(this, 1);
			AlarmScheduler.rescheduleAll(this, AlarmsDatabase.getInstance(this));
		}
	}
	
	@Override
	protected void onStop() {
		// While the screen is still running and goes to the background, notification 1 is posted
		// for this class along with the original intent extras.
		if (running && alarmNotifyOn) {
			Bundle extras = getIntent().getExtras();
			AlarmNotifications.showNotificationForActivity(this, this.getClass(), getString(ResourceIds.notification_musicon_contentTitle), getString(ResourceIds.notification_openapp_contentText), DrawableResources.ic_alarm_on, 1, extras);
		}
		super.onStop();
	}
	
}
