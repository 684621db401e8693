/*
 * Hosts fragment screens in the fragment_main container and keeps itself in a static instance, so
 * other code can start activities, swap fragments or close it through static helpers. The fragment
 * registered as currentFragment gets first say on back and key presses. On each resume it checks a
 * stored alarm-on id, then the music player's running flag, then the awake test's running flag,
 * and opens the first screen that applies.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import a.a.a.a.an;
import a.a.a.a.o;
import a.a.a.a.r;
import a.a.a.a.y;

import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.barcode.MainFragment;

public class MainActivity extends r {

	/**
	 * Set in onCreate to the most recently created activity. Every static helper dereferences it,
	 * so calling one before any MainActivity exists throws NullPointerException.
	 */
	static MainActivity instance = null;

	KeyEventHandler currentFragment;
	SharedPreferences prefs;

	//-----------------------------------------------------------------------

	public static void launch(Intent intent) {
		instance.startActivity(intent);
	}

	//-----------------------------------------------------------------------
	
	public static void showFragment(o fragment) {
		showFragmentIn(instance.f(), fragment);
	}
	
	//-----------------------------------------------------------------------
	
	public static void showFragmentIn(y fm, o fragment) {
		an ft = fm.a();
		ft.b(IdResources.fragment_main, fragment);
		ft.a((String) null);
		ft.b();
	}
	
	//-----------------------------------------------------------------------

	public static void closeActivity() {
		instance.finish();
	}
	
	//-----------------------------------------------------------------------
	
	public void setCurrentFragment(KeyEventHandler fragment) {
		this.currentFragment = fragment;
	}
	
	//-----------------------------------------------------------------------

	public void clearCurrentFragment(KeyEventHandler fragment) {
		// Clears only when the caller is still the registered handler, so a fragment that leaves
		// after its replacement registered does not wipe the new one.
		if (this.currentFragment == fragment)
			this.currentFragment = null;
	}

	//-----------------------------------------------------------------------
	
	protected void onFragmentPopped() {}
	/**
	 * Both hooks are empty here, and subclasses may override them.
	 */
	public void onFragmentShown() {}

	//-----------------------------------------------------------------------

	@Override
	public void onBackPressed() {
		// A handler that returns false swallows the press entirely. On true, the count is read
		// before the default back handling runs, onFragmentPopped fires only if that count was
		// above zero, and currentFragment is then re-read from the fragment_main container.
		if (currentFragment != null) {
			if (currentFragment.onBackPressed()) {
				y fm = f();
				int count = fm.e();
				super.onBackPressed();
				if (count > 0)
					onFragmentPopped();
				currentFragment = ((KeyEventHandler)fm.a(IdResources.fragment_main));
			}
		}
		else {
			super.onBackPressed();
			onFragmentPopped();
		}
	}

	//-----------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		
		setContentView(LayoutResources.activity_main);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		// MainFragment is added only on a fresh start, because on restore the framework re-creates
		// the saved fragments and adding it again would duplicate it.
		if (savedInstanceState == null) {
			f().a().a(IdResources.fragment_main, new MainFragment()).b();
		}
	}
	
	//-----------------------------------------------------------------------
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A handler that returns true consumes the key; otherwise default key handling runs.
		if (currentFragment != null)
			if (currentFragment.onKeyDown(keyCode, event))
				return true;
		return super.onKeyDown(keyCode, event);
	}
	
	//-----------------------------------------------------------------------
	
	@SuppressLint("NewApi")
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// On API 21 and up, an intent carrying RESET true restarts the activity using its original
		// intent, not the new one.
		if (Build.VERSION.SDK_INT >= 21) {
			if (intent.getBooleanExtra("RESET", false)) {
				finish();
				startActivity(getIntent());
			}
		}
	}

	//-----------------------------------------------------------------------
	
	@Override
	protected void onResume() {
		// A stored alarmOnID of 0 or more reopens the alarm screen with that id. Only the first
		// branch that matches starts a screen.
		long alarmOnId = prefs.getLong("alarmOnID", -1);
		if (alarmOnId >= 0) {
			Intent alarm = new Intent();
			alarm.setAction(getString(ResourceIds.app_alarm_receiver_action));
			alarm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
			alarm.putExtra("_id", alarmOnId);
			alarm.putExtra("STARTED_BY", AlarmOnScreen.MAIN_BACK_TO_ALARM);
			startActivity(alarm);
		}
		else if (MusicPlayerScreen.running) {
			Intent mp = new Intent(this, MusicPlayerScreen.class);
			startActivity(mp);
		}
		else if (AwakeTestScreen.running) {
			Intent awake = new Intent(this, AwakeTestScreen.class);
			startActivity(awake);
		}
		super.onResume();
	}

	//-----------------------------------------------------------------------

}
