/*
 * Clock view made of an hour text and a smaller am/pm text beside it, both drawn from one
 * Calendar. Attaching to a window starts a TimeTickRunnable through a Handler; detaching sets
 * detached and removes its callbacks. setTime and setTimeTexts update the calendar and redraw. The
 * format string controls the hours style and whether seconds show, and showSeconds also picks the
 * tick interval.
 */
package com.velvatro.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.StyleableIds;

import java.util.Calendar;

public class DigitalClock extends RelativeLayout
{

	protected TextView hourView;
	protected TextView ampmView;
	/**
	 * Tick period in ms: 1000 with seconds, 60000 without.
	 */
	protected long interval;

	Runnable ticker = null;
	Handler handler = null;
	String format;

	boolean is24h = false;
	boolean detached = false;
	private Calendar calendar;

	public DigitalClock(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Attribute indices: 2 is the seconds flag, 0 the text size (default 10 px) and 1 the
		// colour (default -1, opaque white).
		TypedArray typeArray = this.getContext().obtainStyledAttributes(attrs, StyleableIds.DigitalClock);

		boolean showSeconds = typeArray
				.getBoolean(2, false);
		float textSize = typeArray
				.getDimension(0, 10);
		int textColor = typeArray.getColor(1, -1);

		typeArray.recycle();

		this.setup(context, textSize, showSeconds, textColor);
	}

	public DigitalClock(Context context, boolean showSeconds, float textSize,
			int textColor)
	{
		super(context);
		this.setup(context, textSize, showSeconds, textColor);
	}

	private void setup(Context context, float textSize, boolean showSeconds,
			int textColor)
	{
		this.calendar = Calendar.getInstance();

		// create the hours view
		this.hourView = new TextView(context);
		this.hourView.setText("--:--");
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is taken in pixels, matching
		// getDimension.
		this.hourView.setTextSize(0, textSize);
		this.hourView.setTextColor(textColor);
		// A generated id is needed so the am/pm view's layout rules can refer to the hours view.
		this.hourView.setId(Utils.nextViewId());
		
		RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(
				Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		this.addView(this.hourView, params0);

		// create the am/pm view
		this.ampmView = new TextView(context);
		this.ampmView.setText("__");
		// A third of the hour size: 30 px becomes 10 px.
		this.ampmView.setTextSize(0, textSize / 3);
		this.ampmView.setTextColor(textColor);

		params0 = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE,
				Utils.ALTERNATE_VALUE);
		params0.addRule(RelativeLayout.RIGHT_OF, this.hourView.getId());
		params0.addRule(RelativeLayout.ALIGN_BASELINE, this.hourView.getId());

		this.addView(this.ampmView, params0);

		if (showSeconds)
		{
			this.interval = 1000;
			this.format = "hh:mm:ss";
		}
		else
		{
			this.interval = 60000;
			this.format = "hh:mm";
		}
	}

	private void ensureTicker()
	{
		// Created lazily and then reused, so repeated attaches keep one handler and one ticker.
		if (this.handler == null)
			this.handler = new Handler();

		if (this.ticker == null)
			this.ticker = new TimeTickRunnable(this);
	}

	protected void startTicker()
	{
		ensureTicker();
		this.detached = false;
		this.ticker.run();
	}

	// /////////////////////////////////////////////////////////////////////////
	// Public api
	// /////////////////////////////////////////////////////////////////////////
	public void setTime(int hour, int minute)
	{
		// Only hour and minute change; the date and seconds already in the calendar stay.
		this.calendar.set(Calendar.HOUR_OF_DAY, hour);
		this.calendar.set(Calendar.MINUTE, minute);
		this.updateDisplay();
	}

	protected void updateDisplay()
	{
		// The am/pm text is set only in 12-hour mode. AM_PM 0 gives am, so 14:05 gives pm.
		this.hourView.setText(DateFormat.format(getFormat(), this.calendar));
		if (!this.is24h)
			this.ampmView
					.setText(this.calendar.get(Calendar.AM_PM) == 0 ? "am" : "pm");

		this.invalidate();
	}

	public void enable24hMode()
	{
		if (!this.is24h)
		{
			this.is24h = true;
			this.ampmView.setVisibility(View.GONE);
			// Swaps the hh pattern for the kk 24-hour pattern, so hh:mm:ss becomes kk:mm:ss, then
			// shows the current time.
			this.format = this.format.replace("hh", "kk");
			this.setTimeTexts(System.currentTimeMillis());
		}
	}

	public void disable24hMode()
	{
		if (this.is24h)
		{
			this.is24h = false;
			this.ampmView.setVisibility(View.VISIBLE);
			this.format = this.format.replace("kk", "hh");
			this.setTimeTexts(System.currentTimeMillis());
		}
	}

	protected String getFormat()
	{
		return this.format;
	}

	public int getHour()
	{
		return this.calendar.get(Calendar.HOUR_OF_DAY);
	}

	public boolean getIs24hMode()
	{
		return this.is24h;
	}

	public int getMinute()
	{
		return this.calendar.get(Calendar.MINUTE);
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		this.startTicker();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		this.detached = true;
		// Removing pending ticks stops updates while detached; the guard covers a ticker that was
		// never made.
		if ((this.handler != null) && (this.ticker != null))
			this.handler.removeCallbacks(this.ticker);
	}

	public void setIs24hMode(boolean is24h)
	{
		if (is24h)
			this.enable24hMode();
		else
			this.disable24hMode();
	}

	public void setTimeTexts(long time)
	{
		// Replaces the whole calendar time, date included, unlike setTime.
		this.calendar.setTimeInMillis(time);
		this.updateDisplay();
	}

	public void setTypeface(Typeface tf)
	{
		this.hourView.setTypeface(tf);
		this.ampmView.setTypeface(tf);
	}	
}
