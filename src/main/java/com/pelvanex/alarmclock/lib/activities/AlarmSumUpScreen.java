/*
 * Shows a summary after an alarm ends: whether it was snoozed or dismissed, and the next enabled
 * alarm's time with a today, tomorrow or weekday label. onCreate sets up state, then the views,
 * then the summary, which starts a ten-second countdown run by AutoExitTask on the handler. Each
 * tick updates the bottom text, and the last tick finishes the screen. Opening the info dialog
 * stops the countdown. finish stops it too and sets finished, so its cleanup runs once. Pausing
 * the screen while it is visible finishes it.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.DigitalClock;
import com.velvatro.views.DigitalClockStatic;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import java.util.Calendar;

public class AlarmSumUpScreen extends Activity {
	
	/**
	 * Intent extra key for the boolean read in onCreate; true selects the snoozed heading over the
	 * dismissed one.
	 */
	public static String SNOOZED_EXTRA = "snoozed";
	
    protected TextView topText;
    protected TextView middleText;
    protected TextView bottomText;
    protected TextView daysText;
    protected DigitalClockStatic bigClock;
    protected TextButton exitButton;
    
	protected SharedPreferences prefs;
    public Handler handler;
    /**
     * Set by finish so its cleanup runs only once; onPause checks it together with visible.
     */
    protected boolean finished;
    protected boolean visible;
    protected boolean snoozed;
    /**
     * Counts down from countdownStart, and each value replaces $1 in timeToExitText.
     */
    protected int countdownSeconds;
    private final int countdownStart = 10;
    protected String timeToExitText;

    /**
     * Shows the full count at once and posts the first tick one second later. timeToExitText must
     * already be set, as loadNextAlarm does just before calling this.
     */
    synchronized void startCountdown() {
    	countdownSeconds = countdownStart;
    	bottomText.setText(timeToExitText.replace("$1", String.valueOf(countdownSeconds)));
    	handler.postDelayed(countdownTask, 1000);
    }
    
    private synchronized void stopCountdown() {
    	handler.removeCallbacks(countdownTask);
    }

    private Runnable countdownTask = new AutoExitTask(this);
    
    /**
     * Starting from 10, the ticks show 9 down to 1 at one-second steps. The tenth tick reaches 0,
     * so it shows a toast and finishes instead of posting again.
     */
    synchronized void tickCountdown() {
    	countdownSeconds--;
    	if (countdownSeconds==0) {
    		Toast.makeText(getApplicationContext(), R.string.sumup_autoexit, Toast.LENGTH_LONG).show();
    		finish();
    	} else {
        	bottomText.setText(timeToExitText.replace("$1", String.valueOf(countdownSeconds)));
        	handler.postDelayed(countdownTask, 1000);
    	}
    }
    
    /**
     * The countdown is stopped before the dialog shows and is not restarted here; the dismiss
     * listener receives this screen.
     */
    void showInfoDialog() {
    	stopCountdown();
    	BaseDialog dialog = DialogFactory.createMessageDialog(this, R.string.sumup_info);
    	dialog.setOnDismissListener(new ActivityDismissListener(this));
    	dialog.show();
    }
    
    /**
     * Needs snoozed to be set already, because the top heading is chosen from it.
     */
    protected void setupViews(String desc) {
    	
    	Typeface defFont = FontManager.getTypeface(this, FontManager.defaultFontIndex);
    	Typeface digitalFont = FontManager.getTypeface(this, FontManager.secondaryFontIndex); 
    	
    	topText = (TextView) findViewById(R.id.topTextView);
    	topText.setTypeface(defFont);
    	topText.setText(snoozed ? R.string.sumup_snoozed : R.string.sumup_dismissed);
    	
    	middleText = (TextView) findViewById(R.id.middleTextView);
    	middleText.setTypeface(defFont);
    	
    	daysText = (TextView) findViewById(R.id.daysTextView);
    	daysText.setTypeface(defFont);
    	
    	bottomText = (TextView) findViewById(R.id.bottomTextView);
    	bottomText.setTypeface(defFont);
    	
    	bigClock = (DigitalClockStatic) findViewById(R.id.timeBig);
    	bigClock.setTypeface(digitalFont);
    	
    	exitButton = (TextButton) findViewById(R.id.exit);
    	exitButton.setTypeface(defFont);
    	exitButton.setOnClickListener(new SumUpExitClickListener(this));
        
        DigitalClock timeText = (DigitalClock) findViewById(R.id.time);
        timeText.setTypeface(digitalFont);
        
    	// Both clocks take the same 12- or 24-hour setting, which is false when unset.
    	SharedPreferences defPrefs = PreferenceManager.getDefaultSharedPreferences(this);
    	boolean is24hMode = defPrefs.getBoolean(getString(R.string.time_format_key), false);
        timeText.setIs24hMode(is24hMode);       
        bigClock.setIs24hMode(is24hMode);
        
        TextView descText = (TextView) findViewById(R.id.desc);
        descText.setText(desc);
		descText.setTypeface(defFont);
		
		findViewById(R.id.bMethodInfo).setOnClickListener(new SumUpInfoClickListener(this));
    }
    
    protected void initState() {
        handler = new Handler();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
        visible = true;
    }
    
    protected void updateSummary() {
		loadNextAlarm();
    }
    
    protected void loadNextAlarm() {
    	
    	middleText.setText(R.string.sumup_next);
		bottomText.setText(R.string.sumup_timetoexit);
    	
    	AlarmsDatabase db = AlarmsDatabase.getInstance(this);
    	// The time is filled in only for a cursor with exactly one row; a null cursor or any other
    	// row count takes the no-next-alarm branch.
    	Cursor c = db.queryFirstEnabled(new String[] {"timeM"});
    	if (c != null && c.getCount()==1) {
    		long time = c.getLong(0);
    		
    		bigClock.setTimeTexts(time);
    		
    		// Both calendars are cut to hour 0 and minute 0 so their difference counts calendar
    		// days. HOUR_OF_DAY is set last, so the cut does not fall back on the AM/PM half.
    		Calendar now = Calendar.getInstance();
    		now.set(Calendar.HOUR, 0);
    		now.set(Calendar.HOUR_OF_DAY, 0);
    		now.set(Calendar.MINUTE, 0);
    		
    		Calendar alarm = Calendar.getInstance();
    		alarm.setTimeInMillis(time);
    		alarm.set(Calendar.HOUR, 0);
    		alarm.set(Calendar.HOUR_OF_DAY, 0);
    		alarm.set(Calendar.MINUTE, 0);
    		
    		Logger.log("now: " + now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE) + " - " + now.get(Calendar.DAY_OF_MONTH) + "/" + now.get(Calendar.MONTH) + " weekday:" + now.get(Calendar.DAY_OF_WEEK));
    		Logger.log("alarm: " + alarm.get(Calendar.HOUR_OF_DAY) + ":" + alarm.get(Calendar.MINUTE) + " - " + alarm.get(Calendar.DAY_OF_MONTH) + "/" + alarm.get(Calendar.MONTH) + " weekday:" + alarm.get(Calendar.DAY_OF_WEEK));
    		
    		// Stays -1 if the division throws, which falls through to showing just the weekday
    		// name.
    		int daysDiff=-1;
    		try {
        		// Seconds and milliseconds are not cut, and a day across a daylight-saving change
        		// lasts 23 or 25 hours, so the quotient is close to a whole number and rounding
        		// snaps it; for example, 47 h / 24 h rounds to 2.
        		daysDiff = ((int) Math.round(((double)(alarm.getTimeInMillis() - now.getTimeInMillis()))/(1000l*60l*60l*24l)));
    		} catch (Exception e) {
    			Logger.logStackTrace(e, "Error counting daysDiff");
    		}
    		
    		if (daysDiff==0) {
    			daysText.setText(R.string.today);
    		} else if (daysDiff==1) {
				daysText.setText(R.string.tomorrow);
    		} else {
    			// Monday-based index into the day names (Calendar weeks start on Sunday)
    			int dayIndex = ((alarm.get(Calendar.DAY_OF_WEEK) + 5) % 7);
    			String[] dayNames = getResources().getStringArray(R.array.days_of_week);
    			// Within six days the weekday alone is enough; further out, $1 in sumup_next_after
    			// becomes the day count, for example 9.
    			if (daysDiff <= 6) {
        			daysText.setText(dayNames[dayIndex]);
    			} else {
        			daysText.setText(dayNames[dayIndex] + " " + getString(R.string.sumup_next_after).replace("$1", daysDiff + ""));
    			}
    		}
    		
    	} else {
    		bigClock.setVisibility(View.INVISIBLE);
    		// A copy of the current layout params gets CENTER_IN_PARENT, so the no-alarm text sits
    		// centred where the hidden clock was.
    		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(daysText.getLayoutParams());
    		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			daysText.setLayoutParams(lp);
			daysText.setText(R.string.sumup_no_next);
    	}
    	// The cursor is closed on both branches, after the texts have been set.
    	if (c != null) {
    		c.close();
    	}
    	
    	// Must be set before startCountdown, which formats it; the first countdown value replaces
    	// the bottom text set at the top of this method.
    	timeToExitText = getString(R.string.sumup_timetoexit);
    	startCountdown();
    }
    
    @Override
    public void finish() {
    	Logger.log("SumUp finish");
    	
    	// The finished guard means repeated finish calls stop the countdown and clear visible only
    	// once.
    	if (!finished) {
        	stopCountdown();
    		finished = true;
        	visible = false;
    	}
        
    	super.finish();
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.alarmsumup_screen);
        // initState has to run before the prefs read below, because it creates prefs.
        initState();
        
		// The default comes from a string resource parsed as an integer; any non-zero value counts
		// as true.
		if (prefs.getBoolean(getString(R.string.hide_keylock_key), 
				Integer.valueOf(getString(R.string.hide_keylock_def))!=0)) {
			Utils.keepScreenAwake(getWindow());
		}
		
		Intent intent = getIntent();
		String desc = intent.getStringExtra("desc");
		// snoozed is read before setupViews, which uses it, and updateSummary comes last because
		// it fills the views set up there.
		snoozed = intent.getBooleanExtra(SNOOZED_EXTRA, false);
        setupViews(desc);
        updateSummary();
	}
	
	@Override
	protected void onPause() {
    	Logger.log("SumUp onPause");
		super.onPause();
    	// Leaving the foreground while shown ends the screen rather than keeping it in the
    	// background.
    	if (!finished && visible) {
    		finish();
    	}
	}
	
}
