package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started by {@link AwakeTestScreen} when it finishes; closes right away.
 */
public class ExiterAwakeTest extends Activity {

    /** 
     * Called when the activity is first created. 
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Shows no content. Finishing inside onCreate closes it before it ever becomes visible.
        super.onCreate(savedInstanceState);
        
        // No need for stack history
        finish();
    }
}
