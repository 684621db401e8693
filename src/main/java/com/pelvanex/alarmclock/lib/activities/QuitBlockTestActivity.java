/*
 * Runs a test of the quit-block feature. It starts AlarmService with a test sound and quit-block
 * test extras, binds to it, and tells it to start, pause or resume quit blocking as this window
 * gains focus, loses it or resumes. A QuitBlockTestAutoEndTask is posted to run after two minutes.
 * finish, which onAlarmEvent also calls, records in preferences that the test was done, stops the
 * service and starts a background unbind task.
 */
package com.pelvanex.alarmclock.lib.activities;

import static com.velvatro.util.Utils.ALTERNATE_VALUE;
import static com.velvatro.util.Utils.DEFAULT_VALUE;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverCallback;
import com.pelvanex.alarmclock.lib.services.AlarmReceiverConnection;
import com.pelvanex.alarmclock.lib.services.AlarmService;

public class QuitBlockTestActivity extends Activity implements AlarmReceiverCallback {
	
	/**
	 * Read only here, and always null-checked together with active before any quit-block call.
	 */
	protected AlarmService alarmService;
	ServiceConnection alarmConnection = null;
	/**
	 * Written here only through the synchronized setRunning.
	 */
	boolean testRunning = false;

	/**
	 * True from the end of onCreate's setup until finish; it gates the quit-block calls in
	 * onResume and onWindowFocusChanged.
	 */
	private boolean active;
	/**
	 * Exists only when the test was started fresh in onCreate; finish removes the pending timeout
	 * and clears it.
	 */
	private Handler handler;
	
	//-----------------------------------------------------------------------
	
	private void buildLayout() {
		
		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		
		TextView title = new TextView(this);
		title.setText(ResourceIds.quitblock_test_title);
		title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40.0F);
		title.setGravity(Gravity.CENTER);
		title.setPadding(5, 5, 5, 15);
		ll.addView(title, DEFAULT_VALUE, ALTERNATE_VALUE);
		
		ScrollView sv = new ScrollView(this);
		sv.setPadding(5, 5, 5, 5);
		// Weight 1 lets the scrollable info text take the height left between the title and the
		// button.
		ll.addView(sv, new LinearLayout.LayoutParams(DEFAULT_VALUE, DEFAULT_VALUE, 1));
		
		TextView tv = new TextView(this);
		tv.setText(ResourceIds.quitblock_test_info);
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25.0F);
		sv.addView(tv);
		
		TextButton btn = new TextButton(this);
		btn.setText(ResourceIds.btn_exit);
		btn.setTextSize(20.0F);
		btn.setGravity(Gravity.CENTER);
		btn.setPadding(20, 20, 20, 20);
		btn.setOnClickListener(new QuitBlockTestFinishListener(this));
		ll.addView(btn, DEFAULT_VALUE, ALTERNATE_VALUE);
		
		setContentView(ll);
	}
	
	
	//-----------------------------------------------------------------------
	
	final synchronized void setRunning(boolean running) {
		testRunning = running;
	}
	
	//-----------------------------------------------------------------------
	
	private void bindAlarmService() {
		alarmConnection = new QuitBlockTestServiceConnection(this);
		// Makes two bindings: AlarmService through alarmConnection, and AlarmReceiverConnection
		// with this activity as callback so alarm events reach onAlarmEvent.
		bindService(new Intent(this, AlarmService.class), alarmConnection, 1);
		serviceConnector = AlarmReceiverConnection.bind(this, this);
	}
	
	//-----------------------------------------------------------------------
	
	private void startAlarmTest() {
		AlarmService.acquireLock(this);
		// The sound is built from MediaSourceUtils with type 5. The extras turn off vibration and
		// dimming and set the override and quit-block test flags.
		String sound = MediaSourceUtils.buildSourceInfo(this, 5);
		Intent intent = new Intent(this, AlarmService.class);
		intent.putExtra("sound", sound);
		intent.putExtra("vibrate", false);
		intent.putExtra("dim", false);
		intent.putExtra("OVERRIDE", true);
		intent.putExtra("QUIT_BLOCK", true);
		intent.putExtra("QUIT_BLOCK_TEST", true);
		startService(intent);
	}
	
	//-----------------------------------------------------------------------
	
	private void unbindAlarmService() {
		// Only the receiver connection is released here; setting it to null makes a repeated call
		// do nothing.
		if (serviceConnector != null) 
			try {
				serviceConnector.removeCallback(this);
				unbindService(serviceConnector); 
				serviceConnector = null;
			} catch (Exception e) {
				Logger.log("QuitBlockTest AlarmReceived unbind error");
			} 
	}
	
	//-----------------------------------------------------------------------
	
	private void startBackgroundTask() {
		// Runs QuitBlockTestUnbindTask on a new thread; both finish and onDestroy call this
		// method.
		new Thread(new QuitBlockTestUnbindTask(this)).start();
	}
	
	//-----------------------------------------------------------------------

	private AlarmReceiverConnection serviceConnector;
	
	/**
	 * Kept as a field so the same Runnable posted in onCreate can be removed in finish.
	 */
	private Runnable timeoutTask = new QuitBlockTestAutoEndTask(this);
	
	@Override
	public void onAlarmEvent() {
		finish();
	}
	
	@Override
	public void finish() {
				
		Logger.log("QuitBlockTest finish");
		active = false;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit writes synchronously, so the done flag is saved before the service is stopped and
		// the activity closes.
		prefs.edit().putBoolean(getString(ResourceIds.quitblock_test_key), true).commit();				
		Intent service = new Intent(this, AlarmService.class);
		stopService(service);
		
		startBackgroundTask();
		
		// handler is null after a restored create, so in that case there is no timeout to cancel.
		if (handler != null) {
			handler.removeCallbacks(timeoutTask);
			handler = null;
		}

		super.finish();
	}
	
	//-----------------------------------------------------------------------
	
	@Override
	public void onBackPressed() {
		//do nothing
	}
	
	//-----------------------------------------------------------------------
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Window features must be requested before buildLayout calls setContentView, or
			// Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			Logger.log("QuitBlockTest "+(savedInstanceState != null?"restore":"create"));
			buildLayout();
			// Binding happens on every create, including restores, so a recreated activity
			// reconnects to the service.
			bindAlarmService();
			active = true;
			
			// The alarm test and the 2*60*1000 = 120000 ms timeout start only on a fresh create,
			// so a restore does not start a second test.
			if (savedInstanceState == null) {
				startAlarmTest();
				handler = new Handler();
				handler.postDelayed(timeoutTask, 2*60*1000);
			}
		} catch (Exception e) {
			// Any setup failure is logged and reported through LogSenderActivity; in that case
			// active may stay false, which disables the quit-block calls.
			Logger.log("ERROR QuitBlockTest onCreate");
			Logger.logException(e);
			LogSenderActivity.show(this, LogErrorType.UNKNOWN);
		}
	}
	
	//-----------------------------------------------------------------------
	
	@Override
	protected void onDestroy() {
		Logger.log("QuitBlockTest onDestroy");
		unbindAlarmService();
		startBackgroundTask();
		super.onDestroy();
	}
	
	//-----------------------------------------------------------------------
	
	@Override
	protected void onResume() {
		super.onResume();
		Logger.log("RESUMED");
		// Resuming asks the service to resume quit blocking, but only while the test is active and
		// the service is set.
		if (active && alarmService != null) alarmService.resumeQuitBlock();
	}
	
	//-----------------------------------------------------------------------
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Gaining focus starts quit blocking and losing focus pauses it, in both cases only while
		// the test is active and the service is set.
		if (active && alarmService != null) {
			if (hasFocus) {
				Logger.log("FOCUS gained");
				alarmService.startQuitBlock();
			}
			else {
				Logger.log("FOCUS lost");
				alarmService.pauseQuitBlock();
			}
		}
	}
	
}
