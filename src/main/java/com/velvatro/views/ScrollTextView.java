/*
 * Single-line text view that scrolls its text from right to left in a loop at a fixed speed.
 * startScrolling runs a linear Scroller across the text width, and computeScroll calls resetScroll
 * whenever a pass finishes. Each later pass starts with the text just off the right edge.
 */
package com.velvatro.views;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;
import android.widget.TextView;

public class ScrollTextView extends TextView
{

	private Scroller scroller;
	private Double speed;
	private int offset;
	private boolean pendingStart;

	public ScrollTextView(Context context)
	{
		this(context, null);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	public ScrollTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.textViewStyle);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
	}

	public ScrollTextView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		setSingleLine();
		setEllipsize(null);
		setVisibility(View.INVISIBLE);
		this.speed = 100.0;
		this.offset = 0;
		this.pendingStart = true;
	}

	private int getScrollDistance()
	{
		Rect rect = new Rect();
		TextPaint paint = getPaint();
		String text = getText().toString();
		paint.getTextBounds(text, 0, text.length(), rect);
		return (rect.width() + getWidth());
	}

	public void resetScroll()
	{
		this.offset = -getWidth();
		this.pendingStart = true;
		this.startScrolling();
	}

	public void startScrolling()
	{
		if (pendingStart)
		{
			setHorizontallyScrolling(true);
			scroller = new Scroller(getContext(), new LinearInterpolator());
			setScroller(scroller);
			// The distance is the text width minus the offset. With offset -200, text 300 px wide
			// in a 200 px view scrolls 500 px, from -200 to 300, taking 5000 ms at 100 px/s.
			int distance = getScrollDistance() - (getWidth() + offset);
			int duration = (int) (1000.0f * distance / speed);
			setVisibility(View.VISIBLE);
			scroller.startScroll(offset, 0, distance, 0, duration);
			invalidate();
			pendingStart = false;
		}
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();
		// pendingStart is false only during a pass, so each finished Scroller restarts the loop
		// once.
		if ((scroller != null) && (scroller.isFinished()) && !pendingStart)
		{
			resetScroll();
		}
	}
}
