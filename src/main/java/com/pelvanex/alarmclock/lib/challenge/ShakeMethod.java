/*
 * Completes when the user shakes the device hard enough for a total time set by the difficulty,
 * while a clip background fills up to show progress. Smoothed accelerometer readings arrive in
 * onMotion. When their sum reaches threshold, the time since the previous reading counts as
 * shaking; otherwise it shows how close the reading came. applyShakeRatio switches between a dark
 * background with hint text below threshold and the plain progress background while shaking. The
 * finished flag and the lifecycle methods pause, resume and finally release the sensor.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvatro.logger.Logger;
import com.velvatro.sensors.AccelerometerMonitor;
import com.velvatro.sensors.MotionListener;
import com.velvatro.sensors.SmoothedAccelerometer;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

@SuppressLint("ViewConstructor")
public class ShakeMethod extends BaseChallengeView implements MotionListener {

	private ClipDrawable progressDrawable, darkProgressDrawable;
	private TextView progressText;
	private TextView textView;
	/**
	 * The preference value squared, compared with the sum of the three reported components.
	 */
	private float threshold;
	/**
	 * Starts at -1 so the first applyShakeRatio call always takes effect.
	 */
	private float lastProgress = -1f;
	private long remainingMs;
	private int seconds;
	/**
	 * -1 means there is no previous reading, so the first reading adds 0 ms.
	 */
	private long lastTime = -1;
	private boolean finished = false;
	private boolean textVisible = false;

	private AccelerometerMonitor shakeDetector;

	public ShakeMethod(Activity activity, ChallengeListener challengeListener, Bundle extras) {
		super("Shk", activity, challengeListener);
		try {
			View view = inflater.inflate(LayoutResources.shake_method, null);
			addView(view);

			progressText = (TextView) view.findViewById(IdResources.progressText);
			// Ensure the default typeface is set
			progressText.setTypeface(FontManager.getDefaultTypeface(appContext));

			textView = (TextView) view.findViewById(IdResources.text);
			// Ensure the default typeface is set
			textView.setTypeface(FontManager.getDefaultTypeface(appContext));

			int threshold = prefs.getInt(appContext.getString(ResourceIds.shakemethod_force_key),
					Integer.valueOf(appContext.getString(ResourceIds.shakemethod_force_def)));

			// Example: a preference of 3 gives a threshold of 9.
			this.threshold = threshold * threshold;

			int diffLevel = extras.getInt("diff");
			// Each difficulty level adds 5 s: level 3 needs 15 s, or 15000 ms. A missing diff
			// reads as 0, so the first reading at threshold completes at once.
			seconds = diffLevel * 5;
			remainingMs = seconds * 1000;

			shakeDetector = new SmoothedAccelerometer(appContext, 4);
			shakeDetector.addListener(this);
			shakeDetector.start();

			progressDrawable = (ClipDrawable) appContext.getResources().getDrawable(DrawableResources.shake_background);
			darkProgressDrawable = (ClipDrawable) appContext.getResources().getDrawable(
					DrawableResources.shake_background_dk);
			Utils.setBackground(this, progressDrawable);

			// Ratio 0 shows the dark background with the hint text, and progress starts at 0%.
			applyShakeRatio(0f);
			setShakingProgress(0f);
		} catch (Exception ex) {
			Logger.logException(ex, "Error creating BarcodeMethod");
			failAndFinish();
		}
	}

	/**
	 * Does nothing unless the ratio changed. Below 1 it shows the hint and copies the progress
	 * level into the dark drawable so the fill looks the same. At 1 or more it hides the hint and
	 * shows the plain drawable. textVisible makes each switch happen once per crossing.
	 */
	private void applyShakeRatio(float ratio) {
		if (ratio != lastProgress) {
			lastProgress = ratio;
			if (ratio < 1.0f) { // Only if slow enough
				if (!textVisible) {
					textVisible = true;
					textView.setVisibility(View.VISIBLE);

					int level = progressDrawable.getLevel();
					if (level != darkProgressDrawable.getLevel()) {
						darkProgressDrawable.setLevel(level);
					}
					// Apply the dark progress background when we must display some text
					Utils.setBackground(this, darkProgressDrawable);
				}
			} else if (textVisible) {
				textVisible = false;
				textView.setVisibility(View.INVISIBLE);
				// Apply the medium progress background when we must display the progress
				Utils.setBackground(this, progressDrawable);
			}
		}
	}

	private void stopSensor() {
		// Unlike onStop, this releases the detector for good; after it, onStart finds no detector
		// to restart.
		finished = true;
		if (shakeDetector != null) {
			shakeDetector.removeListener(this);
			shakeDetector.stop();
			shakeDetector = null;
		}
	}

	private void setShakingProgress(float progress) {
		// ClipDrawable levels run from 0 to 10000, so progress 0.4 becomes level 4000 and the text
		// "40%".
		int level = (int) (progress * 10000);
		progressDrawable.setLevel(level);
		progressText.setText((int) (progress * 100) + "%");
	}

	@Override
	public void onDestroy() {
		stopSensor();
		super.onDestroy();
	}

	@Override
	public void onMotion(float x, float y, float z) {
		if (!finished) {
			float currentForce = x + y + z;

			long dur;
			if (lastTime != -1) {
				dur = System.currentTimeMillis() - lastTime;
			} else
				dur = 0;
			// lastTime moves on for every reading, so the gap before a reading below threshold is
			// never counted as shaking.
			lastTime = System.currentTimeMillis();

			if (currentForce >= threshold) {
				// Shaking is detected
				cancel();
				remainingMs -= dur;
				if (remainingMs <= 0) {
					handleBack();
				} else {
					// Example: seconds 10 and remainingMs 7500 give 1 - 7.5 / 10 = 0.25, shown as
					// 25%.
					setShakingProgress(1.0f - ((float) remainingMs / 1000f / seconds));
					applyShakeRatio(1f);
				}
			} else {
				// A sum at or below zero gives a ratio below 1 as well, so the hint stays shown.
				float progress = currentForce / threshold;
				applyShakeRatio(progress);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// onMotion ignores readings until onStart, and the detector is kept so onStart can restart
		// it.
		finished = true;
		if (shakeDetector != null)
			shakeDetector.stop();
	}

	@Override
	protected void finishChallenge() {
		stopSensor();
		super.finishChallenge();
	}

	@Override
	public void onStart() {
		finished = false;
		// Resetting lastTime keeps the time spent stopped from counting as shaking.
		lastTime = -1;
		if (shakeDetector != null)
			shakeDetector.start();
		super.onStart();
	}

}
