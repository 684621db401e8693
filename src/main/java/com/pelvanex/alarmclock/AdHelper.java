/*
 * Decides when full-screen ads may appear, using a time stored under "nextInter" in the default
 * shared preferences. createInterstitial builds and starts loading an ad only once
 * shouldShowInterstitial finds that time has passed. It attaches InterstitialOpenListener, which
 * calls postponeInterstitial when the ad opens and so pushes the time two days ahead.
 */
package com.pelvanex.alarmclock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvatro.logger.Logger;

public class AdHelper
{
	static InterstitialAd createInterstitial(final Context ctx, final int adId)
	{
		// Stays null while the timer has not run out, so every caller must check for null before
		// using the ad.
		InterstitialAd interstitial = null;
		if (shouldShowInterstitial(ctx))
		{
			interstitial = new InterstitialAd(ctx);
			interstitial.setAdUnitId(ctx.getString(adId));
			final AdRequest adRequest = new AdRequest.Builder().build();
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new InterstitialOpenListener(ctx));
		}
		return interstitial;
	}

	static boolean isEulaAccepted(final Context ctx)
	{
		// API levels below 9 count as not accepted, so no ads are created there.
		if (Build.VERSION.SDK_INT >= 9)
		{
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
			if (sp.getBoolean("eulaOk", false) == false)
			{
				Logger.log("No EULA - skipping ads");
				return false;
			}
			return true;
		}
		return false;
	}

	static boolean shouldShowInterstitial(final Context ctx)
	{
		boolean should = false;
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		long now = System.currentTimeMillis();
		long nextInter = sp.getLong("nextInter", 0l);
		if (nextInter == 0l)
		{
			// A stored 0 means the time was never set, so it is seeded one day ahead; e.g.
			// now=1000 stores 86401000, and this same call then returns false.
			nextInter = now + 86400000L;
			sp.edit().putLong("nextInter", nextInter).commit();
		}
		// A difference of exactly zero counts as due.
		if (nextInter - now <= 0)
		{
			should = true;
		}
		return should;
	}

	/** Postpones the next interstitial by two days from now */
	static void postponeInterstitial(final Context ctx)
	{
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		long now = System.currentTimeMillis();
		long nextInter = now + 172800000L;
		sp.edit().putLong("nextInter", nextInter).commit();
	}
}
