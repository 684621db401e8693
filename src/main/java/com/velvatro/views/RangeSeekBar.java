/*
 * A horizontal view with two round thumbs on a track that pick a sub-range between a fixed lowest
 * and highest value. The chosen ends are held as doubles. Touch events pick the thumb nearer the
 * finger and move it to the touched spot. Every touch position goes through xToValue and toValue,
 * so a bar over whole numbers snaps to whole values. onDraw maps the two values back to pixels
 * with valueToX. The listener gets the values converted back to the bar's own number type.
 */
package com.velvatro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that select a range between an absolute minimum and maximum. The
 * listener hears only of changes made by the user: while dragging if notifyWhileDragging is set,
 * and when the thumb is let go. The setters do not notify.
 */
@SuppressLint("ViewConstructor")
public class RangeSeekBar<T extends Number> extends View
{
	/**
	 * The states of pressedThumb: NONE while no drag is going on, else the thumb being dragged.
	 */
	private static final int NONE = 0, MIN = 1, MAX = 2;

	private final T absoluteMin, absoluteMax;
	/**
	 * The selected ends as doubles. The setters and moveThumb keep selectedMin no greater than
	 * selectedMax, each within the absolute bounds after clamping.
	 */
	private double selectedMin, selectedMax;
	private boolean notifyWhileDragging = false;
	private OnRangeSeekBarChangeListener<T> listener;
	private int pressedThumb = NONE;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbRadius;
	private final float lineHeight;

	public RangeSeekBar(T absoluteMin, T absoluteMax, Context context)
	{
		super(context);
		this.absoluteMin = absoluteMin;
		this.absoluteMax = absoluteMax;
		selectedMin = absoluteMin.doubleValue();
		selectedMax = absoluteMax.doubleValue();
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are given in dp and turned into pixels. At density 2 the thumb radius is 24 px and
		// the track 8 px high.
		thumbRadius = 12 * density;
		lineHeight = 4 * density;
		setFocusable(true);
	}

	public void setSelectedMinValue(T value)
	{
		// Moving min above max pulls max along with it. With bounds 0..10 and a selection of 2..5,
		// setSelectedMinValue(7) leaves 7..7. No listener call is made here.
		selectedMin = clamp(value.doubleValue());
		if (selectedMin > selectedMax)
			selectedMax = selectedMin;
		invalidate();
	}

	public void setSelectedMaxValue(T value)
	{
		// The mirror case: a max below the current min drags min down to it.
		selectedMax = clamp(value.doubleValue());
		if (selectedMax < selectedMin)
			selectedMin = selectedMax;
		invalidate();
	}

	private T getSelectedMinValue()
	{
		return toValue(selectedMin);
	}

	private T getSelectedMaxValue()
	{
		return toValue(selectedMax);
	}

	public void setNotifyWhileDragging(boolean notify)
	{
		this.notifyWhileDragging = notify;
	}

	public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener)
	{
		this.listener = listener;
	}

	private double clamp(double value)
	{
		// Values outside the bounds are pinned to them. With bounds 0..10, -3 gives 0 and 12 gives
		// 10.
		return Math.max(absoluteMin.doubleValue(), Math.min(absoluteMax.doubleValue(), value));
	}

	/**
	 * Whole-number types are rounded to the nearest value, e.g. 4.6 gives 5.
	 */
	@SuppressWarnings("unchecked")
	private T toValue(double value)
	{
		// The result type is chosen from the runtime class of absoluteMin. Integer and Long are
		// rounded, Float is narrowed, and anything else is returned as a Double.
		Number n;
		if (absoluteMin instanceof Integer)
			n = Integer.valueOf((int) Math.round(value));
		else if (absoluteMin instanceof Long)
			n = Long.valueOf(Math.round(value));
		else if (absoluteMin instanceof Float)
			n = Float.valueOf((float) value);
		else
			n = Double.valueOf(value);
		return (T) n;
	}

	private float valueToX(double value)
	{
		// A zero range would divide by zero, so every value is then drawn at the left end.
		double range = absoluteMax.doubleValue() - absoluteMin.doubleValue();
		double fraction = range == 0 ? 0 : (value - absoluteMin.doubleValue()) / range;
		// The track runs from thumbRadius to width minus thumbRadius, so a thumb at either end
		// still fits fully in the view. With width 224, radius 12, bounds 0..100 and value 50 this
		// gives 12 + 0.5 * 200 = 112.
		return (float) (thumbRadius + fraction * (getWidth() - 2 * thumbRadius));
	}

	private double xToValue(float x)
	{
		float width = getWidth() - 2 * thumbRadius;
		// A view narrower than two thumb diameters gives fraction 0 instead of a division by a
		// non-positive width.
		double fraction = width <= 0 ? 0 : (x - thumbRadius) / width;
		// Touches past either end of the track give the bound, not a value outside it.
		fraction = Math.max(0, Math.min(1, fraction));
		double range = absoluteMax.doubleValue() - absoluteMin.doubleValue();
		// Rounding through toValue makes a whole-number bar snap. With width 224, radius 12,
		// bounds 0..10 and x 75, the fraction is 63 / 200 = 0.315, the raw value 3.15, and the
		// result 3.0.
		return toValue(absoluteMin.doubleValue() + fraction * range).doubleValue();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// With no width constraint the bar takes 200 px. Otherwise it takes the given size, for
		// AT_MOST as well as EXACTLY.
		int width = 200;
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED)
			width = MeasureSpec.getSize(widthMeasureSpec);
		// The height fits one thumb diameter plus padding. Only an EXACTLY spec overrides it; an
		// AT_MOST limit is not applied.
		int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY)
			height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float cy = getHeight() / 2f;
		float minX = valueToX(selectedMin);
		float maxX = valueToX(selectedMax);
		// the whole track in grey, the selected range in blue
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.GRAY);
		canvas.drawRect(thumbRadius, cy - lineHeight / 2, getWidth() - thumbRadius, cy + lineHeight / 2, paint);
		paint.setColor(0xff33b5e5);
		canvas.drawRect(minX, cy - lineHeight / 2, maxX, cy + lineHeight / 2, paint);
		// a pressed thumb is drawn white, a resting one blue
		paint.setColor(pressedThumb == MIN ? Color.WHITE : 0xff33b5e5);
		canvas.drawCircle(minX, cy, thumbRadius, paint);
		paint.setColor(pressedThumb == MAX ? Color.WHITE : 0xff33b5e5);
		canvas.drawCircle(maxX, cy, thumbRadius, paint);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A disabled bar does not consume the touch, so it passes on to other views.
		if (!isEnabled())
			return false;
		float x = event.getX();
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// The nearer thumb is taken; on a tie (both thumbs at one point) the side of the
				// touch decides.
				float dMin = Math.abs(x - valueToX(selectedMin));
				float dMax = Math.abs(x - valueToX(selectedMax));
				if (dMin < dMax || (dMin == dMax && x < valueToX(selectedMin)))
					pressedThumb = MIN;
				else
					pressedThumb = MAX;
				// Stops a scrolling parent from taking over the gesture once the drag has started.
				if (getParent() != null)
					getParent().requestDisallowInterceptTouchEvent(true);
				// The thumb jumps to the finger at once, so a tap on the track moves the nearer
				// end there.
				moveThumb(x);
				return true;
			case MotionEvent.ACTION_MOVE:
				// A move with no pressed thumb is consumed but changes nothing.
				if (pressedThumb != NONE)
					moveThumb(x);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (pressedThumb != NONE)
				{
					// A cancelled gesture keeps the last dragged position; only a real lift
					// applies the final x.
					if (event.getAction() == MotionEvent.ACTION_UP)
						moveThumb(x);
					pressedThumb = NONE;
					invalidate();
					// Without notifyWhileDragging this is the single notification for the whole
					// drag. It fires on every release, even when the value did not change. With
					// the flag set, moveThumb has already told the listener.
					if (!notifyWhileDragging)
						notifyListener();
				}
				return true;
		}
		// Any other action is handled by View's default handling.
		return super.onTouchEvent(event);
	}

	/**
	 * A thumb stops at the other one, so min never passes max.
	 */
	private void moveThumb(float x)
	{
		double value = xToValue(x);
		double oldMin = selectedMin, oldMax = selectedMax;
		// The dragged thumb is capped at the other one, so two thumbs at one spot can only be
		// pulled apart.
		if (pressedThumb == MIN)
			selectedMin = Math.min(value, selectedMax);
		else
			selectedMax = Math.max(value, selectedMin);
		invalidate();
		// When dragging within one rounded step, the values stay the same and no call is made.
		if (notifyWhileDragging && (oldMin != selectedMin || oldMax != selectedMax))
			notifyListener();
	}

	private void notifyListener()
	{
		// With no listener set, changes are silently ignored.
		if (listener != null)
			listener.onRangeChanged(this, getSelectedMinValue(), getSelectedMaxValue());
	}
}
