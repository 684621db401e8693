package com.velvatro.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A DigitalClock that does not tick: it shows the time given to setTime or setTimeTexts.
 */
public class DigitalClockStatic extends DigitalClock
{

	public DigitalClockStatic(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public DigitalClockStatic(Context context, boolean showSeconds, float textSize,
			int textColor)
	{
		super(context, showSeconds, textSize, textColor);
	}

	@Override
	protected void startTicker()
	{
		// No ticker, so the time that was set stays on display.
	}

	/**
	 * 24-hour format.
	 */
	public void setAlternateFormat()
	{
		enable24hMode();
	}

	/**
	 * 12-hour format with the am/pm label.
	 */
	public void setDefaultFormat()
	{
		disable24hMode();
	}
}
