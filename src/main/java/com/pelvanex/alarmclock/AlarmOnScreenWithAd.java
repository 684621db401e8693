/*
 * Alarm screen that preloads the shared sum-up interstitial in onCreate and, after the alarm ends,
 * opens the sum-up screen with ad. This happens only when the sum-up screen is enabled and this is
 * not a test run; otherwise it opens the exit screen.
 */
package com.pelvanex.alarmclock;

import android.content.Intent;
import android.os.Bundle;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.activities.AlarmOnScreen;
import com.pelvanex.alarmclock.lib.activities.AlarmSumUpScreen;
import com.pelvanex.alarmclock.lib.activities.ExiterAlarmOn;

public class AlarmOnScreenWithAd extends AlarmOnScreen
{
	private boolean adShown;

	@Override
	public void finishAlarm()
	{
		// Set before super.finishAlarm(), which may change it through showNextScreen; if still
		// true, the shared ad is dropped.
		adShown = true;
		super.finishAlarm();
		if (adShown)
			AlarmSumUpScreenWithAd.startCountdown();
	}

	@Override
	protected void showNextScreen()
	{
		if (!testRun && sumUpEnabled)
		{
			// A snoozed alarm leaves adShown true, so finishAlarm drops the preloaded ad; an
			// unsnoozed one keeps it for the sum-up screen.
			adShown = snoozed;
			Logger.log("AlarmSumUpAd showing");
			Intent sumUpIntent = new Intent(this, AlarmSumUpScreenWithAd.class);
			sumUpIntent.putExtra("desc", description);
			sumUpIntent.putExtra(AlarmSumUpScreen.SNOOZED_EXTRA, snoozed);
			startActivity(sumUpIntent);
		}
		else
		{
			Logger.log("Exiter showing");
			startActivity(new Intent(this, ExiterAlarmOn.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Same condition as showNextScreen, so an ad is only requested when the sum-up screen can
		// be opened.
		if (!testRun && sumUpEnabled)
		{
			AlarmSumUpScreenWithAd.loadAd(this);
		}
	}
}
