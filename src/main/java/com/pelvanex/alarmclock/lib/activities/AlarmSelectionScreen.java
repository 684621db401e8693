/*
 * Builds a vertical layout in code: an optional title with a thin colored bar under it, a prompt
 * text, an AlarmListView and a centered message the list shows when it has no entries. The "text",
 * "title" and "alarmLeft" extras come from the launching intent. Item clicks go to
 * AlarmSelectionItemClickListener, backing out returns RESULT_CANCELED, and onDestroy closes the
 * list.
 */
package com.pelvanex.alarmclock.lib.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.AlarmListView;
import com.pelvanex.alarmclock.lib.ResourceIds;

/**
 * Shows list of alarms to select one. String to be
 * displayed must be passed in the "text" intent extra
 */
public class AlarmSelectionScreen extends Activity {

	private AlarmListView alarmList;

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// The result is set before the base class finishes the activity, so the caller sees a
		// cancellation when the user backs out.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		String text = null;
		String title = null;
		// Stays -1 when there are no extras or no "alarmLeft" key, and is handed unchanged to
		// AlarmListView.
		long alarmLeft = -1;
		if (extras != null) {
			text = extras.getString("text");
			title = extras.getString("title");
			alarmLeft = extras.getLong("alarmLeft", -1);
		}

		LinearLayout linLayout = new LinearLayout(this);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setPadding(6, 6, 6, 6);

		if (title != null) {
			TextView titleView = new TextView(this);
			titleView.setText(title);
			titleView.setTextSize(20);
			titleView.setTextColor(0xFFFFFFFF);
			titleView.setPadding(15, 15, 15, 15);
			linLayout.addView(titleView);

			View tb = new View(this);
			tb.setBackgroundColor(0xFF33B5E5);
			// A 3-pixel-high bar separates the title from the rest of the screen.
			linLayout.addView(tb, Utils.DEFAULT_VALUE, 3);
		}

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
		lp.setMargins(5, 5, 5, 15);

		final TextView dialogText = new TextView(this);
		if (text != null) {
			dialogText.setText(text);
		} else {
			// A missing "text" extra shows this message instead of an empty prompt.
			dialogText.setText("Error: EXTRA_TEXT is null");
		}
		linLayout.addView(dialogText, lp);

		alarmList = new AlarmListView(this, alarmLeft);
		alarmList.setOnItemClickListener(new AlarmSelectionItemClickListener(this));

		linLayout.addView(alarmList, lp);

		TextView emptyText = new TextView(this);
		emptyText.setText(ResourceIds.selection_no_alarms);
		emptyText.setTextSize(18);
		emptyText.setGravity(Gravity.CENTER);
		emptyText.setTextColor(Color.WHITE);
		emptyText.setPadding(10, 10, 10, 10);
		linLayout.addView(emptyText);
		// The empty view is already in the layout; the list shows it in its own place while it has
		// no items.
		alarmList.setEmptyView(emptyText);

		setContentView(linLayout);
	}

	@Override
	protected void onDestroy() {
		try {
			// The list is closed before the base class is destroyed; any exception is logged so
			// destruction still completes.
			alarmList.close();
		} catch (final Exception e) {
			Logger.logStackTrace(e);
		}
		super.onDestroy();
	}
}
