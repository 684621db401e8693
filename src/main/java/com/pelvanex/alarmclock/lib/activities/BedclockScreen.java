package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.DigitalClock;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

/**
 * Full-screen clock. The first tap dims the screen and the second tap closes it.
 */
public class BedclockScreen extends Activity {

	private boolean dimmed = false;

	/**
	 * Dims the screen on the first call, finishes on the next one.
	 */
	final void dimScreen() {
		// The first call sets this window's brightness to 0.1. Any later call finishes the
		// activity.
		if (!dimmed) {
			// Darken
			final WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.screenBrightness = 0.1f;
			getWindow().setAttributes(lp);
			dimmed = true;

		} else {
			finish();
		}
	}

	/**
	 * @return {@link Configuration#ORIENTATION_LANDSCAPE} if the display is wider
	 *         than high; {@link Configuration#ORIENTATION_PORTRAIT} otherwise
	 */
	public int getOrientationType() {

		final Display display = getWindowManager().getDefaultDisplay();

		// Orientation is judged from the display size, so a square display counts as portrait.
		return (Utils.getDisplayWidth(display) > Utils.getDisplayHeight(display)) ?
				Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, or requestWindowFeature throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Resources r = getResources();

		final int color = r.getColor(ColorResources.main_text);

		/* Pick the text size based on orientation.
		 */
		int size;

		if (getOrientationType() == Configuration.ORIENTATION_LANDSCAPE) {
			size = DimenResources.bedclock_landscape;
		} else {
			size = DimenResources.bedclock_portrait;
		}

		final int font_size = r.getDimensionPixelSize(size);
		DigitalClock digitalClock = new DigitalClock(this, false, font_size, color);

        // We will display using either 12 or 24 hour style depending on pref
		final boolean format24 = PreferenceManager.getDefaultSharedPreferences(this).
		getBoolean(getString(ResourceIds.time_format_key), false);

        // The 12-hour style is used when the time format preference is unset.
        if (format24) {
        	digitalClock.enable24hMode();
        }

        digitalClock.setGravity(Gravity.CENTER);
        digitalClock.setTypeface(FontManager.getTypeface(this, FontManager.secondaryFontIndex));
        setContentView(digitalClock);

        /* Keep the screen on only if the preference says so. The other
         * flags show the clock full screen over the lock screen.
         */
        int flags;
        final boolean keepScreenOn = PreferenceManager.getDefaultSharedPreferences(this)
        .getBoolean(getString(ResourceIds.bedclock_on_key), Integer.valueOf(getString(ResourceIds.bedclock_on_def)) != 0);

        // The two flag sets differ only in FLAG_KEEP_SCREEN_ON. Both wake the display and show the
        // clock over the lock screen.
        if (keepScreenOn) {
        	flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_FULLSCREEN |
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        } else {
        	flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
            WindowManager.LayoutParams.FLAG_FULLSCREEN |
                    // Don't keep screen on!
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
        }

        // Flags are added to the window and never cleared while this activity lives.
        getWindow().addFlags(flags);

        /* To cause the screen to dim to another shade of black,
         * clicks are captured
         */
        digitalClock.setOnClickListener(new BedclockClickListener(this)
        );

	}
}
