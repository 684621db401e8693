/*
 * Shows the interstitial preloaded into a static field before showing the alarm summary. initState
 * attaches SumUpAdListener when the ad has already loaded and otherwise clears it. updateSummary
 * then shows the ad at once, or after a countdown run by CountdownRunnable while the keyguard is
 * up. Closing the ad, or its failure to load, leads to showInfoDialog, which clears the ad and
 * loads the next alarm.
 */
package com.pelvanex.alarmclock;

import android.app.KeyguardManager;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.activities.AlarmSumUpScreen;

public class AlarmSumUpScreenWithAd extends AlarmSumUpScreen
{

	/**
	 * Static, so loadAd on the alarm screen and the sum-up screen share this one ad;
	 * startCountdown clears it.
	 */
	private static InterstitialAd interstitialAd;

	public static void startCountdown()
	{
		interstitialAd = null;
	}

	public static void loadAd(final Context ctx)
	{
		if (AdHelper.isEulaAccepted(ctx))
		{
			// Built with the application context rather than the calling activity.
			interstitialAd = AdHelper.createInterstitial(ctx.getApplicationContext(), R.string.ad_big_alarm);
		}
	}

	int countdownSeconds2;

	Runnable countdownTask2 = new CountdownRunnable(this);

	private void stopCountdown()
	{
		Logger.log("AlarmSumUp lockscreen");
		middleText.setText(R.string.sumup_preparing);
		bigClock.setVisibility(View.INVISIBLE);
		// CountdownRunnable decrements before checking: the first run gives 4 at once, and 3, 2, 1
		// and 0 follow at 1000 ms steps, so the ad shows about four seconds after this post.
		countdownSeconds2 = 5;
		handler.post(countdownTask2);
	}

	final void tickCountdown()
	{
		Logger.log("AlarmSumUp interstitial");
		visible = false;
		interstitialAd.show();
	}

	final void showInfoDialog()
	{
		startCountdown();
		bigClock.setVisibility(View.VISIBLE);
		visible = true;
		loadNextAlarm();
	}

	@Override
	protected void initState()
	{
		super.initState();
		// An ad that is still loading is dropped rather than waited for.
		if (interstitialAd == null || !interstitialAd.isLoaded())
		{
			startCountdown();
		}
		else
		{
			interstitialAd.setAdListener(new SumUpAdListener(this));
		}
	}

	@Override
	protected void updateSummary()
	{
		if (interstitialAd != null)
		{
			KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			// While the lock screen is up, the countdown runs first instead of showing the ad at
			// once.
			if (km.inKeyguardRestrictedInputMode())
			{
				stopCountdown();
			}
			else
			{
				tickCountdown();
			}
		}
		else
		{
			loadNextAlarm();
		}
	}
}
