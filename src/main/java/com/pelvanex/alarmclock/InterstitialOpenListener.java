/*
 * Pushes the next interstitial two days ahead as soon as an ad built by AdHelper is opened, using
 * the context it was given.
 */
package com.pelvanex.alarmclock;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

class InterstitialOpenListener extends AdListener
{
	private final Context ctx;

	InterstitialOpenListener(final Context context)
	{
		super();
		this.ctx = context;
	}

	@Override
	public void onAdOpened()
	{
		super.onAdOpened();
		AdHelper.postponeInterstitial(ctx);
	}
}
