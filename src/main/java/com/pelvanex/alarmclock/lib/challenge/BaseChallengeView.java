/*
 * Base vertical layout for alarm challenge views: it keeps the host activity, its base context, an
 * inflater and the default shared preferences, and sends outcomes to a ChallengeListener.
 * Subclasses call reportResult or cancel to pass a result code, and finishChallenge to tear down
 * and signal the end. The lifecycle hooks only log events prefixed with the tag, and the state and
 * activity-result hooks do nothing here.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velvatro.batch.FocusListener;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;

@SuppressLint("ViewConstructor")
public class BaseChallengeView extends LinearLayout {     	
	
	FocusListener options = null;
    /**
     * Set only by failAndFinish; the host reads it through getIsErrorFinish to tell a failed
     * finish from a normal one.
     */
    protected boolean errorFinish;
    
    String tag;      
    Activity activity;
    ChallengeListener listener;
    Context appContext;
    SharedPreferences prefs;   
    LayoutInflater inflater;      
    
    public BaseChallengeView(String tag, Activity activity, ChallengeListener listener) {
        this(tag, activity, listener, null);
    }
    
    public BaseChallengeView(String tag, Activity activity, ChallengeListener listener, FocusListener options) {
        super(activity);        
        this.options = options;
        this.tag = tag;  
        // A null listener is rejected at once, because every outcome method dereferences it; the
        // checked Exception escapes without a throws clause.
        if (listener == null)
        	throw sneakyThrow(new Exception("WUMListener cant be null"));
        this.activity = activity;
        this.appContext = activity.getBaseContext();   
        this.listener = listener;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
    	// Children stack vertically and are centred horizontally; weight 1 lets this view share
    	// spare space inside a LinearLayout parent.
    	setOrientation(LinearLayout.VERTICAL);
    	LinearLayout.LayoutParams llviewParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.MATCH_PARENT);
    	llviewParams.weight = 1;
    	setLayoutParams(llviewParams);
    	setGravity(Gravity.CENTER_HORIZONTAL);
    	
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        this.errorFinish = false;
    }
  
    public void saveState(Bundle outState) {    	
    }
        
    public void onActivityResult(int requestCode, int resultCode, Intent data) {    	
    }
    
    protected void reportResult(int result) {    	
    	listener.onResult(result);    	
    }
    
    /**
     * onDestroy runs before onFinished, so subclass cleanup is done before the host reacts to the
     * end of the challenge.
     */
    protected void finishChallenge() {    	
		onDestroy();
		listener.onFinished();		    	
    }
    
    protected void logEvent(String event) {
    	Logger.log(tag + ": " + event);
    }
    
    public void onStart() {    	
    	logEvent("onStart");   
    }
    
    public void onShown() {    	
    	logEvent("onShown");	
    }
    
    public void onStop() {
    	logEvent("onStop");
    }
    
    public void onDestroy() {
    	logEvent("onDestroy");
    }
     
    protected void handleBack() {
    	finishChallenge();
    }
    
    protected void failAndFinish() {
    	// The flag is set before finishChallenge, so getIsErrorFinish already returns true when
    	// the listener's onFinished runs; the log sender opens only after that.
    	this.errorFinish = true;
    	finishChallenge();
    	LogSenderActivity.show(appContext, LogErrorType.UNKNOWN);
    }
    
    public boolean getIsErrorFinish()
    {
    	return errorFinish;
    }
    
    protected void cancel() {
    	reportResult(Activity.RESULT_CANCELED);
    }
    
    public void restoreState(Bundle savedInstanceState) {    	
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
}
