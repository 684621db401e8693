/*
 * Dialog preference for choosing a shake force, with a live accelerometer readout to help pick it.
 * Opening the dialog builds the views, starts a smoothed accelerometer that feeds onMotion, and
 * shows the stored force on a seek bar. Motion drives a peak bar, and the copy button moves the
 * recorded peak into the force. Closing stops the sensor, then either stores the force through the
 * change listener or rolls it back to the value seen at opening.
 */
package com.velvatro.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatro.sensors.AccelerometerMonitor;
import com.velvatro.sensors.MotionListener;
import com.velvatro.sensors.SmoothedAccelerometer;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StyleableIds;

public class ShakeForcePreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener, MotionListener
{
	/**
	 * Offset added to seek bar progress to get a force; the constructor sets it to 0, so progress
	 * and force are currently equal.
	 */
	protected int seekBase;
	private Context context;
	protected int seekMax;

	protected int force = 0;
	/**
	 * Force as it was when the dialog opened, restored on cancel.
	 */
	private int committedForce;
	private SeekBar seekBar;
	private TextView valueView;

	/**
	 * Highest magnitude seen since the dialog opened or the clear button was pressed.
	 */
	protected int peakForce;
	private TextView peakView;
	private TextButton copyButton;
	private TextButton clearButton;

	private ProgressBar peakBar;
	private TextView titleView;

	protected int minForce;
	protected int peakMax;

	private String title;

	private AccelerometerMonitor sensorController;

	/**
	 * When true, onShake runs after attach and after each confirmed close.
	 */
	private boolean repeatOnClose;
	private String summary;
	/**
	 * Passed to getPersistedInt as the fallback returned when nothing is stored.
	 */
	protected int forcePrefKey;

	// ////////////////////////////////////////////////////////////////////////
	// initialisation
	// ////////////////////////////////////////////////////////////////////////

	public ShakeForcePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		this.seekBase = 0;

		TypedArray typeArray = context.obtainStyledAttributes(attrs, StyleableIds.ShakeForcePreference);

		this.title = typeArray.getString(3);
		this.minForce = typeArray.getInt(4, 0);
		// The range is kept relative to seekBase, and peakMax copies it so both bars share one
		// scale.
		this.seekMax = typeArray.getInt(0, 0) - this.seekBase;
		this.forcePrefKey = typeArray.getInt(1, 0);
		this.repeatOnClose = typeArray.getBoolean(2, false);
		this.summary = typeArray.getString(5);
		this.peakMax = this.seekMax;

		typeArray.recycle();
	}

	// /////////////////////////////////////////////////////////////////////////
	// implementable hooks
	// /////////////////////////////////////////////////////////////////////////

	public void onShake()
	{
	}

	// /////////////////////////////////////////////////////////////////////////
	// external api
	// /////////////////////////////////////////////////////////////////////////

	public void setForce(int force)
	{
		// Needs the dialog views. Values below minForce are raised to it: minForce 3 and force 1
		// give 3. The label is zero-padded, so 7 shows as 07.
		this.force = Math.max(force, this.minForce);
		this.seekBar.setProgress(this.force - this.seekBase);
		this.valueView.setText(String.format("%02d", this.force));
	}

	/**
	 * The peak is drawn as secondary progress, so it stays visible while the primary progress
	 * follows the current magnitude; 0 clears it.
	 */
	final void setPeak(int peak)
	{
		this.peakForce = peak;
		this.peakBar.setSecondaryProgress(peakForce);
		this.peakView.setText(String.format("%02d", this.peakForce));

	}

	// //////////////////////////////////////////////////////////////////////////
	// sensing
	// //////////////////////////////////////////////////////////////////////////

	@Override
	public void onMotion(float x, float y, float z)
	{
		// x, y and z are the squared changes per axis, so this is the integer part of the length
		// of the change: a sum of 50 gives 7.
		int magnitude = (int) Math.sqrt(x + y + z);
		// The peak only rises here; it returns to 0 only through setPeak(0), from the clear button
		// or a new opening.
		if (magnitude > this.peakForce)
		{
			this.setPeak(magnitude);
		}
		this.peakBar.setProgress(magnitude);
	}

	// /////////////////////////////////////////////////////////////////////////
	// Dialog flow
	// /////////////////////////////////////////////////////////////////////////

	@Override
	protected void onAttachedToActivity()
	{
		super.onAttachedToActivity();
		// Loads the stored force before any dialog is shown, so the first opening starts from it.
		this.force = getPersistedInt(this.forcePrefKey);
		if (this.repeatOnClose)
			this.onShake();
	}

	@Override
	protected View onCreateDialogView()
	{
		LinearLayout parent = new LinearLayout(this.context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		params.weight = 1;
		params.gravity = Gravity.CENTER_VERTICAL;

		parent.setOrientation(LinearLayout.VERTICAL);
		parent.setPadding(6, 6, 6, 6);

		// create and set the title
		if (this.title != null)
		{
			this.titleView = new TextView(this.context);
			this.titleView.setText(this.title);
			this.titleView.setPadding(3, 3, 3, 10);
			parent.addView(this.titleView);
		}

		// tie-up seekbar and textview
		LinearLayout innerLayout = new LinearLayout(this.context);

		this.seekBar = new SeekBar(this.context);
		this.seekBar.setOnSeekBarChangeListener(this);
		this.seekBar.setMax(this.seekMax);
		innerLayout.addView(this.seekBar, params);

		this.valueView = new TextView(this.context);
		this.valueView.setTextSize(22);
		innerLayout.addView(this.valueView, new LinearLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE));

		parent.addView(innerLayout);

		TextView thisView = new TextView(this.context);
		thisView.setText(this.summary);
		thisView.setPadding(3, 5, 3, 5);
		parent.addView(thisView, params);

		innerLayout = new LinearLayout(this.context);

		// The horizontal style is needed for a bar that draws both primary and secondary progress.
		this.peakBar = new ProgressBar(this.context, null, android.R.attr.progressBarStyleHorizontal);
		this.peakBar.setMax(this.peakMax);
		innerLayout.addView(this.peakBar, params);

		this.peakView = new TextView(this.context);
		this.peakView.setTextSize(22);
		innerLayout.addView(this.peakView, new LinearLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE));

		parent.addView(innerLayout);

		/*
		 * setup buttons
		 */
		innerLayout = new LinearLayout(this.context);
		innerLayout.setPadding(5, 10, 5, 0);

		this.copyButton = new TextButton(this.context);
		this.copyButton.setText(ResourceIds.btn_copy);
		this.copyButton.setGravity(Gravity.CENTER);
		this.copyButton.setPadding(3, 10, 3, 10);
		this.copyButton.setOnClickListener(new ShakePeakListener(this));
		innerLayout.addView(this.copyButton, params);

		this.clearButton = new TextButton(this.context);
		this.clearButton.setText(ResourceIds.btn_clear);
		this.clearButton.setGravity(Gravity.CENTER);
		this.clearButton.setPadding(3, 10, 3, 10);
		this.clearButton.setOnClickListener(new ShakeResetListener(this));
		innerLayout.addView(this.clearButton,params);

		innerLayout.setPadding(0, 0, 0, 20);

		parent.addView(innerLayout);

		// init accelerometer sensor
		this.sensorController = new SmoothedAccelerometer(this.context, 4);
		// Readings reach onMotion until onDialogClosed stops the monitor.
		this.sensorController.addListener(this);
		this.sensorController.start();

		// Taken before setForce, which may raise the value to minForce, so cancel restores the
		// value as it was before opening.
		this.committedForce = this.force;
		this.setForce(this.force);
		this.setPeak(0);

		return parent;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
		super.onDialogClosed(positiveResult);
		if (this.sensorController != null)
			this.sensorController.stop();

		if (positiveResult)
		{
			// The change listener can veto storing the value, but onShake below still runs on a
			// confirmed close.
			if (callChangeListener(this.force))
			{
				persistInt(this.force);
			}
			if (this.repeatOnClose)
				this.onShake();
		}
		else
		{
			// Opened at 5, dragged to 9, then cancelled: force is 5 again.
			this.force = this.committedForce;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int value, boolean fromTouch)
	{
		// Only user drags count. The setProgress call inside setForce reports fromTouch false, so
		// it does not loop back here. Dragging below minForce snaps the thumb back to it.
		if (fromTouch)
		{
			this.setForce(this.seekBase + value);
		}
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue)
	{
		super.onSetInitialValue(restoreValue, defaultValue);

		if (restoreValue)
		{
			// Without persistence, a restored value falls back to 0, not to forcePrefKey as in
			// onAttachedToActivity.
			this.force = shouldPersist() ? getPersistedInt(this.forcePrefKey)
					: 0;
		}
		else
		{
			// The default must be a non-null Integer, or the cast or unboxing throws.
			this.force = ((Integer) defaultValue);

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}
}
