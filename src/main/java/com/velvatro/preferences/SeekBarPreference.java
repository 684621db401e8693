/*
 * Dialog preference for one integer chosen on a seek bar in multiples of step and stored with
 * persistInt. The bar counts steps from minIndex, so value = (progress + minIndex) * step, and a
 * value of -1 marks that nothing has been loaded yet. Attach and dialog binding load the stored
 * value when needed. A cancel restores the value from before the dialog, and a positive close
 * saves it if the change listener agrees.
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

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener
{
	protected int value;
	protected int minIndex;
	protected int rangeCount;
	protected int defaultValue;
	protected int step;
	protected String unit;
	private Context context;
	private String label;
	private boolean showSummary;
	private SeekBar seekBar;
	protected TextView valueView;
	private TextView titleView;
	private String summaryText;
	private int valueBeforeDialog;

	public SeekBarPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		value = -1;
		this.context = context;
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SeekBarPreference);
        label = a.getString(3);
        unit = a.getString(4);
        step = a.getInt(7, 1);
		// Limits are converted to step counts: min 5, max 60 and step 5 give minIndex 1 and a bar
		// max of 11.
		minIndex = a.getInt(5, 0) / step;
		rangeCount = a.getInt(0, 0) / step - minIndex;
		// Fallback for getPersistedInt when nothing is stored.
		defaultValue = a.getInt(1, 0);
		showSummary = a.getBoolean(2, false);
		a.recycle();
	}

	private void updateSeekBar() {
		if(seekBar != null)
			seekBar.setProgress(value / step - minIndex);
		updateValueLabel();
	}

	public int getValue() {
		return value;
	}

	public void setValue(int v) {
		value = v;
		updateSeekBar();
	}

	public void updateValueLabel() {
		if(valueView != null) {
			String valueText = String.valueOf(value);
			if(unit != null)
				valueText = (new StringBuilder(valueText)).append(" ").append(unit).toString();
			valueView.setText(valueText);
		}
	}

	public void updateSummary()
	{
		setSummary(unit == null ? String.valueOf(getCurrentValue()) : getCurrentValue() + " " + unit);
	}

	/**
	 * Read by updateSummary and by SeekBarPreferenceWithZero to detect zero; being protected, a
	 * subclass can return another number.
	 */
	protected int getCurrentValue()
	{
		return value;
	}

	protected void onAttachedToActivity() {
		super.onAttachedToActivity();
		if(value == -1)
			value = getPersistedInt(defaultValue);
		if(showSummary)
			updateSummary();
	}

	protected void onBindDialogView(View v)
	{
		super.onBindDialogView(v);
		if(value == -1)
			setValue(getPersistedInt(defaultValue));
		// Snapshot taken each time the dialog binds, which onDialogClosed restores on cancel.
		valueBeforeDialog = value;
		updateSeekBar();
	}

	protected View onCreateDialogView()
	{
		LinearLayout mLinearLayout = new LinearLayout(context);
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);
		mLinearLayout.setPadding(6, 6, 6, 6);
		if(label != null) {
			titleView = new TextView(context);
			titleView.setText(label);
			mLinearLayout.addView(titleView);
		}
		valueView = new TextView(context);
		valueView.setGravity(Gravity.CENTER_HORIZONTAL);
		valueView.setTextSize(32);
		android.widget.LinearLayout.LayoutParams mLayoutParams = new android.widget.LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		mLinearLayout.addView(valueView, mLayoutParams);
		seekBar = new SeekBar(context);
		seekBar.setMax(rangeCount);
		seekBar.setOnSeekBarChangeListener(this);
		mLinearLayout.addView(seekBar, new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
		return mLinearLayout;
	}

	protected void onDialogClosed(boolean positive) {
		super.onDialogClosed(positive);
		if (positive) {
			if (callChangeListener(value))
				persistInt(value);
			if (showSummary)
				updateSummary();
		} else {
			value = valueBeforeDialog;
		}
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress 5 with minIndex 1 and step 5 gives 30; the label changes, but nothing is saved
		// until a positive close.
		value = (progress + minIndex) * step;
		updateValueLabel();
	}

	protected void onSetInitialValue(boolean restore, Object defaultValue2)
	{
		super.onSetInitialValue(restore, defaultValue2);
		// Restoring without persistence sets 0, not -1, so attach will not load a stored value
		// afterwards.
		if(restore)
			value = shouldPersist() ? getPersistedInt(defaultValue) : 0;
		else
			value = (Integer)defaultValue2;
	}

	public void onStartTrackingTouch(SeekBar seekbar)
	{
	}

	public void onStopTrackingTouch(SeekBar seekbar)
	{
	}

	public void setSummary(CharSequence summary) {
		summaryText = (String) summary;
		super.setSummary(summary);
	}
}
