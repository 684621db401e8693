/*
 * Shows a five-week calendar that starts at the current week, in which only the days after today
 * can be tapped; tapping one records its index, marks the dialog skipped and closes it. Callers
 * read isSkipped and getSelectedDay after it closes, and getStartOfDayMillis turns that index into
 * the start of the matching day. The second constructor also shows when an existing skip is set,
 * and adds a remove button reported to an outside callback.
 */
package com.velvatro.batch;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SkipDialog extends BaseDialog implements DialogCallback {
	/**
	 * Stays -1 until a day is tapped.
	 */
	int selectedDay = -1;
	boolean skipped = false;
	LinearLayout calendarLayout;

	public SkipDialog(Context context) {
		// Only the third (cancel) button is created, and the dialog acts as its own callback.
		super(context, context.getString(ResourceIds.skip_title), 0, 0,
				ResourceIds.btn_cancel, null);
		initCalendar(context);
		setCallback(this);
	}

	public SkipDialog(Context context, long skipTime, DialogCallback callback) {
		super(context, context.getString(ResourceIds.skip_title),
				ResourceIds.skip_remove, 0, ResourceIds.btn_cancel, callback);
		initCalendar(context);
		TextView v = new TextView(context);
		v.setPadding(5, 15, 5, 5);
		v.setText(getSkipInfo(context, skipTime));
		calendarLayout.addView(v);
	}

	/**
	 * Index 0 maps to midnight at the start of tomorrow, which matches the first enabled calendar
	 * button; index 27 lands 28 days ahead.
	 */
	public static long getStartOfDayMillis(int daysOffset) {
		Calendar day = Calendar.getInstance();
		// add one to get next instance
		day.add(Calendar.DATE, 1 + daysOffset);
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	public static LinearLayout buildCalendar(Context context,
			boolean displayText, DayPickListener dayListener) {
		LinearLayout calendarLayout = new LinearLayout(context);
		calendarLayout.setOrientation(LinearLayout.VERTICAL);
		if (displayText) {
			TextView v = new TextView(context);
			v.setText(ResourceIds.skip_text);
			v.setPadding(5, 5, 5, 15);
			calendarLayout.addView(v);
		}
		Calendar day = Calendar.getInstance();
		// Seven columns, each one eighth of the display width.
		int dayWidth = Utils
				.getDisplayWidth(((WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay()) / 8;
		LinearLayout.LayoutParams dayWidthParams = new LinearLayout.LayoutParams(
				dayWidth, Utils.WRAP_CONTENT);
		LinearLayout weekHeader = new LinearLayout(context);
		weekHeader.setOrientation(LinearLayout.HORIZONTAL);
		String[] days = context.getResources().getStringArray(
				StringResources.days_of_week_short);
		int firstDay = day.getFirstDayOfWeek();

		for (int i = 0; i < 7; i++) {
			// With firstDay 1 the indices run 6, 0, 1, 2, 3, 4, 5; with firstDay 2 they run 0 to
			// 6.
			int index = (firstDay + i + 5) % 7;
			TextView tv = new TextView(context);
			tv.setGravity(Gravity.CENTER);
			tv.setText(days[index]);
			weekHeader.addView(tv, dayWidthParams);
		}
		calendarLayout.addView(weekHeader);

		// go backwards to first day of week
		int offsetFromFirst = (day.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
		// For example, today Wednesday (4) with firstDay Sunday (1) gives an offset of 3, which
		// moves back to Sunday.
		day.add(Calendar.DATE, -offsetFromFirst);

		LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(
				dayWidth, dayWidth);
		// Counts enabled buttons only; the first week enables 6 - offset and the last week offset
		// + 1, so there are always 28 indices, 0 to 27.
		int allowedDay = 0;
		for (int w = 0; w <= 4; w++) {
			LinearLayout week = new LinearLayout(context);
			week.setOrientation(LinearLayout.HORIZONTAL);
			for (int idx = 0; idx < 7; idx++) {
				Button b = new Button(context);
				b.setGravity(Gravity.CENTER);
				// The label is read before advancing, so each button shows its own date.
				b.setText("" + day.get(Calendar.DATE));
				day.add(Calendar.DATE, 1);
				// disable today and earlier days in the first week and days past the range in the last week
				if ((w == 0 && idx <= offsetFromFirst)
						|| (w == 4 && idx > offsetFromFirst)) {
					b.setEnabled(false);
				} else {
					b.setOnClickListener(new DayClickListener(dayListener,
							allowedDay++));
				}
				week.addView(b, dayParams);
			}
			calendarLayout.addView(week);
		}

		return calendarLayout;
	}

	public static String getSkipInfo(Context context, long skipTime) {
		return context.getString(ResourceIds.skip_info).replace("$1",
				formatDate(context, skipTime));
	}

	private void initCalendar(Context context) {
		calendarLayout = buildCalendar(context, true, new SkipDialogDayListener(this));
		addContentView(calendarLayout);
	}

	public static String formatDate(Context context, long time) {
		SimpleDateFormat format = (SimpleDateFormat) DateFormat
				.getDateFormat(context);
		String pattern = format.toPattern();
		// Strips each year letter together with any non-letters just before it, so "M/d/yyyy"
		// becomes "M/d".
		pattern = pattern.replaceAll("[^\\p{Alpha}]*y", "");
		format.applyPattern(pattern);
		return format.format(new Date(time));
	}

	/**
	 * Stores the index and closes the dialog; the skipped flag lets callers tell a tap apart from
	 * cancel.
	 */
	final void onDaySelected(int index) {
		selectedDay = index;
		skipped = true;
		dismiss();
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int which) {
		switch (which) {
		case 2:
			this.dismiss();
			break;
		}
	}

	public boolean isSkipped() {
		return skipped;
	}

	public int getSelectedDay() {
		return selectedDay;
	}

}
