/*
 * Main screen of the ad-supported build. Once the EULA flag is set, it adds a banner fragment into
 * the fragment_ad container and preloads an interstitial. The interstitial is shown when a
 * fragment is popped, but only if it has loaded and the stored timer has run out. onFragmentShown
 * offers the paid version through a dialog handled by PaidDialogListener.
 */
package com.pelvanex.alarmclock;

import a.a.a.a.an;
import a.a.a.a.o;
import a.a.a.a.y;

import android.os.Bundle;

import com.google.android.gms.ads.InterstitialAd;
import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.pelvanex.alarmclock.lib.activities.MainActivity;

public class MainFree extends MainActivity
{
	private InterstitialAd interstitial;

	protected void addFragment(y fm, o fragment)
	{
		an ft = fm.a();
		ft.a(R.id.fragment_ad, fragment);
		ft.a();
	}

	@Override
	protected void onFragmentPopped()
	{
		// The load check comes first, so the time check and its first-run seeding are skipped
		// while no ad is ready.
		if (interstitial != null && interstitial.isLoaded())
		{
			if (AdHelper.shouldShowInterstitial(this))
			{
				interstitial.show();
			}
		}
		super.onFragmentPopped();
	}

	@Override
	public void onFragmentShown()
	{
		BaseDialog dialog = DialogFactory.createDialog(this, R.string.paid_title, R.string.paid_text, R.string.btn_ok, R.string.btn_cancel,
				new PaidDialogListener(this));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (AdHelper.isEulaAccepted(this))
		{
			// Skipped when the activity is recreated, where the fragment manager restores the
			// existing banner; adding it again would stack a second banner.
			if (savedInstanceState == null)
				addFragment(f(), new BannerAdFragment());
			interstitial = AdHelper.createInterstitial(this, R.string.ad_big_main);
		}
	}
}
