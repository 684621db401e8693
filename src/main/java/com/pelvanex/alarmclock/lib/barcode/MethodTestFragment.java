/*
 * Shows a single wake-up challenge for testing. The method id in the argument bundle picks an icon
 * and decides which challenge view is built under the alarm screen layout. The overrides pass
 * onStart, onStop, onDestroy, saveState and onActivityResult on to that view, and each checks for
 * null first because building it can leave methodView null. The window is made fullscreen in c()
 * and restored in d(). The bundle saved in a(Bundle) is given to the new view right after it is
 * built, so whatever the view wrote through saveState can be restored.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.logger.Logger;
import com.velvatro.util.FontManager;
import com.velvatro.views.DigitalClock;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.challenge.BarcodeMethod;
import com.pelvanex.alarmclock.lib.challenge.BaseChallengeView;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;
import com.pelvanex.alarmclock.lib.challenge.ChallengeListener;
import com.pelvanex.alarmclock.lib.challenge.MemoryMethod;
import com.pelvanex.alarmclock.lib.challenge.OrderMethod;
import com.pelvanex.alarmclock.lib.challenge.PairsMethod;
import com.pelvanex.alarmclock.lib.challenge.RepeatMethod;
import com.pelvanex.alarmclock.lib.challenge.RewriteMethod;
import com.pelvanex.alarmclock.lib.challenge.ShakeMethod;
import com.pelvanex.alarmclock.lib.challenge.MathChallengeView;

public class MethodTestFragment extends BaseScreenFragment implements ChallengeListener {
	LinearLayout rootView;
	LinearLayout methodsLayout;
	/**
	 * Null until buildMethodView succeeds, and set back to null when the challenge finished with
	 * an error. Every method that uses it checks for that first.
	 */
	BaseChallengeView methodView;
	Bundle arguments;
	/**
	 * Kept from a(Bundle) and used only after the challenge view exists in a(LayoutInflater, ...).
	 */
	Bundle savedState;
	Context context;
	/**
	 * Read from the default shared preferences, and false when the key is unset.
	 */
	private boolean is24HourFormat;
	private Typeface typeface;

	/**
	 * Key of the int in the argument bundle that selects the challenge. The values 0 to 7 match
	 * the switch in buildMethodView and also index ChallengeDefaults.methodIds and
	 * methodSummaries.
	 */
	public static String METHOD_ID_KEY = "METHOD_ID";

	/**
	 * Needs rootView inflated and context set first. It applies the default font to the clock and
	 * the description, and it keeps the motivational bar hidden on this screen.
	 */
	private void bindViews() {
		int fontIndex = FontManager.defaultFontIndex;
		typeface = FontManager.getTypeface(context, fontIndex);
		methodsLayout = (LinearLayout) rootView.findViewById(IdResources.methodsLayout);
		DigitalClock timeClock = (DigitalClock) rootView.findViewById(IdResources.time);
		timeClock.setIs24hMode(is24HourFormat);
		timeClock.setTypeface(typeface);
		TextView desc = (TextView) rootView.findViewById(IdResources.desc);
		desc.setTypeface(typeface);
		desc.setText(ResourceIds.wums_test_description);
		View bMethodInfo = rootView.findViewById(IdResources.bMethodInfo);
		bMethodInfo.setOnClickListener(new MethodInfoListener(this));
		rootView.findViewById(IdResources.motivationalBar).setVisibility(View.GONE);
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// Any exception here is only logged, so fields after the failing step keep their defaults.
		try {
			context = h();
			Logger.log("WUMTestScreen create");
			arguments = g();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
			is24HourFormat = preferences.getBoolean(a(ResourceIds.time_format_key), false);
			savedState = savedInstanceState;
		} catch (Exception e) {
			Logger.log("ERROR WUMTestScreen onCreate");
			Logger.logException(e);
		}
	}

	@Override
	public void c() {
		// Fullscreen is set before the challenge starts and cleared in d(), so these two calls
		// must stay paired.
		h().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (methodView != null) {
			methodView.onStart();
		}
		super.c();
	}

	@Override
	public void d() {
		h().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if (methodView != null) {
			methodView.onStop();
		}
		super.d();
	}

	@Override
	public void e() {
		if (methodView != null) {
			methodView.onDestroy();
		}
		super.e();
	}

	@Override
	public void e(Bundle outState) {
		// The challenge writes into the same bundle that restoreState later reads (as AlarmOnScreen does).
		super.e(outState);
		if (methodView != null) {
			methodView.saveState(outState);
		}
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// bindViews and buildMethodView both rely on rootView, so inflation comes first. Restoring
		// state must wait until the challenge view exists.
		rootView = (LinearLayout) inflater.inflate(LayoutResources.alarm_screen, container, false);
		bindViews();
		buildMethodView();
		if (methodView != null && savedState != null) {
			methodView.restoreState(savedState);
		}
		return rootView;
	}

	private void buildMethodView() {
		try {
			methodsLayout.removeAllViews();
			// The same index picks the icon and the challenge class. For example, 4 shows
			// methodIds[4] and builds a BarcodeMethod.
			int childIndex = arguments.getInt(METHOD_ID_KEY);
			int iconSize = i().getDimensionPixelSize(DimenResources.alarm_on_screen_wum_icon_size);
			ImageView methodIcon = new ImageView(context);
			methodIcon.setImageResource(ChallengeDefaults.methodIds[childIndex]);
			methodIcon.setAdjustViewBounds(true);
			methodIcon.setMaxWidth(iconSize);
			methodIcon.setPadding(0, 0, 10, 0);
			int color = i().getColor(ColorResources.alarm_wums_icons);
			// SRC_ATOP keeps the drawable's alpha and replaces its colours with the
			// alarm_wums_icons colour.
			methodIcon.getDrawable().setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
			methodsLayout.addView(methodIcon);
			switch (childIndex) {
			case 0:
				methodView = new MathChallengeView(h(), this, null, arguments);
				break;
			case 1:
				methodView = new MemoryMethod(h(), this, arguments);
				break;
			case 2:
				methodView = new OrderMethod(h(), this, arguments);
				break;
			case 3:
				methodView = new RepeatMethod(h(), this, null, arguments);
				break;
			case 4:
				// The flag goes into the same bundle that is passed to BarcodeMethod, and it also
				// stays in this fragment's arguments afterwards.
				arguments.putBoolean("smooth", true);
				methodView = new BarcodeMethod(h(), this, arguments);
				break;
			case 5:
				methodView = new ShakeMethod(h(), this, arguments);
				break;
			case 6:
				methodView = new RewriteMethod(h(), this, arguments);
				break;
			case 7:
				methodView = new PairsMethod(h(), this, arguments);
				break;
			}
			// A task that failed inside its constructor has already closed this screen.
			if (methodView.getIsErrorFinish())
				methodView = null;
			else {
				// The challenge is added after the icon row inside rootView and is then told it is
				// shown.
				rootView.addView(methodView);
				methodView.onShown();
			}
		} catch (Exception e) {
			// This is only logged, so methodView may be left null, which the checks elsewhere
			// allow for.
			Logger.logStackTrace(e);
		}
	}

	@Override
	public void onFinished() {
		// When the challenge reports that it is finished, the action bar is reset. The value given
		// to onResult is ignored.
		resetActionBar();
	}

	@Override
	public void onResult(int result) {}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
		// The challenge receives the result before the base class does.
		if (methodView != null) {
			methodView.onActivityResult(requestCode, resultCode, data);
		}
		super.a(requestCode, resultCode, data);
	}
}
