/*
 * Hands the tapped list row's id back to whoever opened the selection screen, as an OK result, and
 * then closes that screen.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AlarmSelectionItemClickListener implements AdapterView.OnItemClickListener {

	final private AlarmSelectionScreen screen;

	AlarmSelectionItemClickListener(AlarmSelectionScreen screen) {
		this.screen = screen;
	}
	
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent i = new Intent();
        // The adapter's long row id is sent back under this extra key; the list position is not
        // passed on.
        i.putExtra("com.pelvanex.alarmclock.alarm_id", id);
        screen.setResult(Activity.RESULT_OK, i);
        screen.finish();
	}

}
