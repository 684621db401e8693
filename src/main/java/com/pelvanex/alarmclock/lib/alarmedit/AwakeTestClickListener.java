/*
 * Starts AwakeTestScreen through MainActivity.launch when the test-now button is tapped. The
 * preference's current length in seconds is passed as the "awLeng" extra.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.Intent;
import android.view.View;

import com.pelvanex.alarmclock.lib.activities.AwakeTestScreen;
import com.pelvanex.alarmclock.lib.activities.MainActivity;

class AwakeTestClickListener implements View.OnClickListener {
    final AwakeTestPreference owner;

    AwakeTestClickListener(AwakeTestPreference _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(View v) {
        Intent testIntent = new Intent(owner.context, AwakeTestScreen.class);
        testIntent.putExtra("awLeng", owner.length);
        MainActivity.launch(testIntent);
    }
}
