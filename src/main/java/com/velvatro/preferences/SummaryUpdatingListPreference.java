/*
 * List preference that shows the label of the chosen entry as its summary when its updateOnChange
 * attribute is set. The summary is refreshed on attach, after a confirmed dialog and on every
 * setValue, so it follows both user choices and programmatic changes.
 */
package com.velvatro.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.pelvanex.alarmclock.lib.StyleableIds;

public class SummaryUpdatingListPreference extends ListPreference
{
	private boolean updateOnChange;

	public SummaryUpdatingListPreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				StyleableIds.SummaryUpdatingListPreference);
		this.updateOnChange = typedArray.getBoolean(0, false);
		typedArray.recycle();
	}

	public void updateSummary()
	{
		// getEntry maps the current value to its label; when no entry matches, the summary is
		// cleared.
		this.setSummary(this.getEntry());
	}

	@Override
	protected void onAttachedToActivity()
	{
		super.onAttachedToActivity();
		if (this.updateOnChange)
			updateSummary();
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (positiveResult && this.updateOnChange)
		{
			updateSummary();
		}
	}

	@Override
	public void setValue(String value)
	{
		super.setValue(value);

		if (this.updateOnChange)
			updateSummary();
	}
}
