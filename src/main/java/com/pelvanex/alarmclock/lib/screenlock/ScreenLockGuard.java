/*
 * Keeps an activity in front. When it loses focus, onLostFocus locks the screen through
 * DevicePolicyManager, marks the guard locked and starts a 6-second timer that clears that mark.
 * It also posts RestartTask, which reopens the activity by its intent action and reposts itself
 * every 3 seconds. While locked, each screen-on broadcast locks the screen again. onFocus stops
 * the relaunch loop, onResume or the timer ends the locked state, and destroy must be called to
 * unregister the receiver and drop every pending task.
 */
package com.pelvanex.alarmclock.lib.screenlock;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.velvatro.logger.Logger;

public class ScreenLockGuard {
	
	private Context context;
	private DevicePolicyManager policyManager;
	/**
	 * Once set, relaunchActivity and onLostFocus do nothing.
	 */
	private boolean destroyed;
	/**
	 * How long, in ms, the locked state lasts after focus is lost.
	 */
	private final int unlockDelayMs=6000;
	/**
	 * Spacing in ms between activity relaunches by RestartTask.
	 */
	private final int relockDelayMs=3000;
	private Handler handler;
	/**
	 * Holds the TimeUnlockTask that ends the locked state.
	 */
	private Runnable relockTask;
	/**
	 * While true, screen-on broadcasts lock the screen again.
	 */
	private boolean locked;
	private Runnable restartTask;
	private String intentAction;
	private BroadcastReceiver screenReceiver;
	public ScreenLockGuard (Context context, String intentAction) {
		log("constr");
		this.context=context;
		policyManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenReceiver=new ScreenOnReceiver(this);
		// Registered here and unregistered only by destroy.
		this.context.registerReceiver(screenReceiver, filter);
		handler=new Handler();
		relockTask = new TimeUnlockTask(this);
		restartTask=new RestartTask(this);
		this.intentAction=intentAction;	
	}
	
	private void log(String s) {
		Logger.log("QB: "+s);
	}
	private void unregisterScreenReceiver() {
		try {
			if (screenReceiver!=null) {
				context.unregisterReceiver(screenReceiver);
				// Nulled so a second destroy skips unregistering.
				screenReceiver=null;
			}
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
	}
	
	/**
	 * Screen turned on, lock it again while the lock is active
	 */
	final void onScreenOn() {
		log("screenOn");
		if (locked) {
			lockScreen();
		}
	}
	
	/**
	 * Time elapsed
	 * 
	 */
	final void onTimeUnlock() {
		log("time unlock");
		clearLock();
	}
	
	/**
	 * Only the locked flag and its timer are cleared; a pending relaunch keeps running until
	 * onFocus or destroy.
	 */
	private void clearLock() {
		// cancel timer
		if (locked) {
			log("unlock");
			locked=false;
			handler.removeCallbacks(relockTask);

		}
	}

	final void relaunchActivity() {
		// reopen the activity and schedule the next attempt
		log("onRestart");
		if (!destroyed) {
			Intent intent = new Intent();
			intent.setAction(intentAction);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			// Reposts itself, so relaunches repeat every relockDelayMs until onFocus or destroy
			// removes the task.
			handler.postDelayed(restartTask, relockDelayMs);

		}
		
	}

	private void lockScreen() {
		// lockNow needs the app to be an active device admin; otherwise it throws
		// SecurityException.
		policyManager.lockNow();
	}

	public void destroy() {
		log("destroy");
		destroyed=true;
		unregisterScreenReceiver();
		handler.removeCallbacksAndMessages(null);
	}

	/**
	 * If focus is lost at 0 s, the screen locks and the activity is relaunched at once and again
	 * every 3 s; the locked mark clears at 6 s unless focus is lost again.
	 */
	public void onLostFocus() {
		log("lost focus");
		if (!destroyed) {
			locked=true;
			lockScreen();
			// Removing before posting restarts the 6-second window and keeps only one copy of each
			// task queued.
			handler.removeCallbacks(relockTask);
			handler.postDelayed(relockTask, unlockDelayMs);
			handler.removeCallbacks(restartTask);
			handler.post(restartTask);
		}
		
	}

	public void onFocus() {
		// cancel a pending activity relaunch
		log("onFocus");
		handler.removeCallbacks(restartTask);		
	}

	public void onResume() {
		// stop locking the screen
		log("onResume");
		clearLock();
	}
}
