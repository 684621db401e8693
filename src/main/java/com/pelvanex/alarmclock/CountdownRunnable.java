/*
 * Lowers the sum-up screen's countdownSeconds2 by one on each run. It shows the interstitial when
 * the count reaches zero and otherwise posts itself again one second later.
 */
package com.pelvanex.alarmclock;

class CountdownRunnable implements Runnable
{
	final AlarmSumUpScreenWithAd screen;

	CountdownRunnable(final AlarmSumUpScreenWithAd screen)
	{
		super();
		this.screen = screen;
	}

	@Override
	public void run()
	{
		screen.countdownSeconds2 = screen.countdownSeconds2 - 1;
		if (screen.countdownSeconds2 == 0)
		{
			screen.tickCountdown();
		}
		else
		{
			screen.handler.postDelayed(screen.countdownTask2, 1000);
		}
	}
}
