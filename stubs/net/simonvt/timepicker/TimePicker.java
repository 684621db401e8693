// Stand-in for the android-timepicker backport's TimePicker: the framework TimePicker does the work.
package net.simonvt.timepicker;

import android.content.Context;

public class TimePicker extends android.widget.TimePicker {

	public TimePicker(Context context) {
		super(context);
	}
}
