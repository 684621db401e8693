/*
 * Dialog preference for a start-end range stored as one string such as "10-40". Two seek bars
 * share one listener, and their progress is offset from minValue. onProgressChanged keeps end at
 * least minDifference above start before rewriting value and the large label. A cancel restores
 * the string held before the dialog opened, and a positive close saves it if the change listener
 * agrees.
 */
package com.velvatro.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.StyleableIds;

public class RangePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	protected String value;
	protected int minValue;
	protected int rangeSize;
	protected int minDifference;
	protected int startValue;
	protected int endValue;
	private String message;
	private String unitSuffix;
	private boolean showSummary;
	private SeekBar startSeekBar;
	private SeekBar endSeekBar;
	private TextView valueLabel;
	private TextView minLabel;
	private Context context;
	protected String key;
	private String valueBeforeDialog;

	public RangePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		value = null;
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SeekBarPreference);
		unitSuffix = a.getString(4);
		// rangeSize is max minus min, so attributes min 10 and max 60 give bars that run from 0 to
		// 50.
		minValue = a.getInt(5, 0);
		rangeSize = a.getInt(0, 0) - minValue;
		minDifference = a.getInt(6, 0);
		// The prompt line is followed by a second line that gives minDifference.
		message = (new StringBuilder()).append(a.getString(3)).append("\nMinimal difference is ").append(minDifference).toString();
		key = a.getString(1);
		showSummary = a.getBoolean(2, false);
		a.recycle();
	}

	private void updateSeekBars() {
		if(startSeekBar != null)
			startSeekBar.setProgress(startValue - minValue);
		if(endSeekBar != null)
			endSeekBar.setProgress(endValue - minValue);
	}

	private void updateValueText() {
		value = (new StringBuilder()).append(startValue).append("-").append(endValue).toString();
	}

	/**
	 * Expects "start-end" with one '-' between two integers, so "10-40" gives start 10 and end 40.
	 */
	private void parseValue() {
		startValue = Integer.valueOf(value.split("-")[0]).intValue();
		endValue = Integer.valueOf(value.split("-")[1]).intValue();
	}

	public String getValue() {
		return value;
	}

	public void setValue(String v) {
		value = v;
		parseValue();
		updateSeekBars();
		updateLabel();
	}

	public void updateLabel() {
		if(valueLabel != null) {
			String valueText = value;
			if(unitSuffix != null)
				valueText = (new StringBuilder(String.valueOf(valueText))).append(" ").append(unitSuffix).toString();
			valueLabel.setText(valueText);
		}
	}

	public void updateSummary()
	{
		String sum = value;
		if(unitSuffix != null)
			sum = (new StringBuilder(String.valueOf(sum))).append(" ").append(unitSuffix).toString();
		setSummary(sum);
	}

	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		if(value == null)
			value = getPersistedString(key);
		if(showSummary)
			updateSummary();
	}

	protected void onBindDialogView(View v)
	{
		super.onBindDialogView(v);
		// The value can still be null if the dialog opens before attach, so it is loaded from
		// storage here; the copy taken next is what a cancel restores.
		if(value == null)
			setValue(getPersistedString(key));
		valueBeforeDialog = value;
		// Re-parses so that startValue and endValue match a string set without setValue, such as
		// one from onSetInitialValue.
		parseValue();
		updateSeekBars();
	}

	protected View onCreateDialogView()
	{
		LinearLayout mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setPadding(6, 6, 6, 6);
		if(message != null) {
			minLabel = new TextView(context);
			minLabel.setText(message);
			mLinearLayout.addView(minLabel);
		}
		valueLabel = new TextView(context);
		valueLabel.setGravity(Gravity.CENTER_HORIZONTAL);
		valueLabel.setTextSize(32);
		android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		mLinearLayout.addView(valueLabel, mLayoutParams);
		startSeekBar = new SeekBar(context);
		startSeekBar.setMax(rangeSize);
		startSeekBar.setOnSeekBarChangeListener(this);
		mLinearLayout.addView(startSeekBar, new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
		endSeekBar = new SeekBar(context);
		endSeekBar.setMax(rangeSize);
		endSeekBar.setOnSeekBarChangeListener(this);
		mLinearLayout.addView(endSeekBar, new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
		return mLinearLayout;
	}

	protected void onDialogClosed(boolean positive) {
		super.onDialogClosed(positive);
		if (positive) {
			if (callChangeListener(value))
				persistString(value);
			if (showSummary)
				updateSummary();
		} else {
			// Only the string is reverted; startValue and endValue are re-read from it when the
			// dialog next binds.
			value = valueBeforeDialog;
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// With min 10, minDifference 5 and end 40, moving start to progress 28 (value 38) snaps
		// the bar to progress 25, and the repeated call then sets start to 35; the end bar is
		// clamped the same way against start.
		if(seekBar == startSeekBar) {
			// A start too close to end puts the bar back at the nearest allowed place, which calls
			// this method again.
			if((endValue - (minValue + progress)) < minDifference)
				startSeekBar.setProgress(endValue - minDifference - minValue);
			else
				startValue = minValue + progress;
		} else
		if(seekBar == endSeekBar)
			if(((minValue + progress) - startValue) < minDifference)
				endSeekBar.setProgress((startValue + minDifference) - minValue);
			else
				endValue = minValue + progress;
		// Runs after each call, including the outer one after a snap, so value follows the latest
		// startValue and endValue.
		updateValueText();
		updateLabel();
	}

	protected void onSetInitialValue(boolean restore, Object defaultValue)
	{
		super.onSetInitialValue(restore, defaultValue);
		// Restoring reads the stored string only when persisting is on; otherwise the default is
		// used.
		if(restore && shouldPersist())
			value = getPersistedString(key);
		else
			value = (String)defaultValue;
	}

	public void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekbar)
	{
	}
}
