/*
 * Fragment whose whole view is a smart banner ad. The banner stays hidden until BannerAdListener
 * reports a load. q resumes, r pauses and s destroys the ad view, each next to the superclass
 * call.
 */
package com.pelvanex.alarmclock;

import a.a.a.a.o;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velvatro.util.Utils;

public class BannerAdFragment extends o
{
	AdView adView;

	@Override
	public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		adView = new AdView(h());
		// GONE takes no layout space, so nothing is reserved until an ad arrives.
		adView.setVisibility(View.GONE);
		final String ad_unit_id = a(R.string.ad_banner);
		adView.setAdUnitId(ad_unit_id);
		adView.setAdSize(AdSize.SMART_BANNER);
		// The listener makes the view visible once the request below succeeds.
		adView.setAdListener(new BannerAdListener(this));

		final AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		lp.gravity = Gravity.CENTER;
		adView.setLayoutParams(lp);
		// The ad view is returned as the fragment's entire content, so the fields above must be
		// set before the framework lays it out.
		return adView;
	}

	@Override
	public void q()
	{
		super.q();
		adView.resume();
	}

	@Override
	public void r()
	{
		adView.pause();
		super.r();
	}

	@Override
	public void s()
	{
		adView.destroy();
		super.s();
	}
}
