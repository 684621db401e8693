/*
 * Moves the sum-up screen on after its interstitial. Whether the ad closes or fails to load,
 * showInfoDialog shows the clock again and loads the next alarm. Opening the ad postpones the next
 * one by two days.
 */
package com.pelvanex.alarmclock;

import com.google.android.gms.ads.AdListener;
import com.velvatro.logger.Logger;

class SumUpAdListener extends AdListener
{
	final AlarmSumUpScreenWithAd screen;

	SumUpAdListener(final AlarmSumUpScreenWithAd screen)
	{
		super();
		this.screen = screen;
	}

	@Override
	public void onAdClosed()
	{
		Logger.log("onAdClosed");
		screen.showInfoDialog();
		super.onAdClosed();
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		Logger.log("onAdFailedToLoad: " + errorCode);
		screen.showInfoDialog();
		super.onAdFailedToLoad(errorCode);
	}

	@Override
	public void onAdOpened()
	{
		super.onAdOpened();
		AdHelper.postponeInterstitial(screen);
	}
}
