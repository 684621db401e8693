/*
 * Makes the fragment's banner visible only after an ad has loaded, undoing the GONE state set when
 * the view is built.
 */
package com.pelvanex.alarmclock;

import android.view.View;

import com.google.android.gms.ads.AdListener;

class BannerAdListener extends AdListener
{
	final BannerAdFragment fragment;

	BannerAdListener(final BannerAdFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	@Override
	public void onAdLoaded()
	{
		fragment.adView.setVisibility(View.VISIBLE);
		super.onAdLoaded();
	}
}
