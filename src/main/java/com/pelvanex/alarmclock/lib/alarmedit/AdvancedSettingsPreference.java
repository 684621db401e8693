/*
 * Expandable preference that edits an alarm's advanced settings: smooth wake-up, the order of the
 * wake-up tasks, random tasks with locked ones, and an app to run afterwards. setValues stores
 * five values. Once createContent has built the views and loaded the short task names,
 * refreshViews writes those values into a checkbox and three button labels. Each button opens a
 * dialog or an app picker whose listener is handed this preference.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.batch.AppChooser;
import com.velvatro.logger.Logger;
import com.velvatro.preference.ExpandablePreference;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;
import com.pelvanex.alarmclock.lib.activities.MainActivity;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.preferences.SmoothVolumePreferences;

public class AdvancedSettingsPreference extends ExpandablePreference {
    
	CheckBox wakeUpCheckBox;
	TextButton orderButton, randomTasksButton, appButton;
	boolean smoothWakeUp;
	/**
	 * tasksOrder is a string of numbers separated by pipes, in the layout that
	 * updateTasksOrderText reads. In tasksRandomLock, a '1' at position i marks task name i as
	 * locked.
	 */
	String tasksOrder, tasksRandomLock, application;
	int tasksRandomNo;
	/**
	 * Loaded in createContent. The label methods index it by task numbers from tasksOrder and by
	 * character positions in tasksRandomLock, so it has to exist before they run.
	 */
	String[] wakeUpMethodNames;
	/**
	 * Becomes true only at the end of createContent, so setValues before then just stores its
	 * values without touching any views.
	 */
	boolean initialized = false;

	public AdvancedSettingsPreference(Context context) {
		super(context, context.getString(ResourceIds.advanced_settings_text));
		setSummary(ResourceIds.advanced_hidden);
	}

	/**
	 * Opens the order dialog on the names and the current tasksOrder. showRandomTasksDialog does
	 * the same with the random count and the lock string, and both dismiss listeners receive this
	 * preference.
	 */
	final void toggle() {
		Dialog dlg = new OrderDialog(this, context, wakeUpMethodNames, tasksOrder);
		dlg.setOnDismissListener(new OrderDialogDismissListener(this));
        dlg.show();
	}

	final void showRandomTasksDialog() {
		Dialog dlg = new RandomDialog(this, context, tasksRandomNo, tasksRandomLock);
		dlg.setOnDismissListener(new RandomDialogDismissListener(this));
        dlg.show();
	}

	final void showApplicationPicker() {
		new AppChooser().showAppPicker(context, application, new ValueChangeListener(this));
	}

	/**
	 * A null application or "0" shows the no-app text. Otherwise the label and icon come from
	 * PackageManager, and a package that isn't installed shows the not-found text.
	 */
	final void updateAppText() {
		PackageManager pm = context.getPackageManager();
		// setCompoundDrawables draws using the drawable's bounds, so the icon is given a square of
		// this pixel size before it is set.
		int size = context.getResources().getDimensionPixelSize(DimenResources.alarm_pref_app_icon);

		// A null application is only logged here, together with a dump of all alarms; a failure
		// during the dump is logged and ignored.
		if (application == null) {
			Logger.log("application preference " + "mApplication == null");
			try {
				AlarmsDatabase adb = AlarmsDatabase.getInstance(context);
				adb.printAll();
			} catch (Exception e) {
				Logger.log("couldnt print alarms: " + e.getMessage());
			}
		}

		if (application == null || application.equals("0")) {
			appButton.setText(ResourceIds.apprun_no_app_message);
			appButton.setCompoundDrawables(null, null, null, null);
		} else {
			try {
				ApplicationInfo appInfo = pm.getApplicationInfo(application, PackageManager.GET_META_DATA);
				appButton.setText(pm.getApplicationLabel(appInfo));
				Drawable appIcon = pm.getApplicationIcon(appInfo);
				appIcon.setBounds(0, 0, size, size);
				appButton.setCompoundDrawables(appIcon, null, null, null);
			} catch (PackageManager.NameNotFoundException e) {
				if (appButton != null) {
					appButton.setText(ResourceIds.apprun_app_not_found);
					appButton.setCompoundDrawables(null, null, null, null);
				}
			}
		}
	}

	final void openTasksScreen() {
		MainActivity.showFragment((a.a.a.a.o) new SmoothVolumePreferences());
	}

	/**
	 * In order mode, "2|0|1|3|4|5|6|7|0" lists names 2, 0, 1 and then 3 through 7, separated by
	 * commas. In random mode, "2|0|1|3|4|5|6|7|1|0|2" gives the random text followed by "1:" with
	 * name 2 and "3:" with name 1.
	 */
	final void updateTasksOrderText() {
		String[] task = tasksOrder.split("\\|");
		// entry 8 is the random order flag, the random sequence follows from entry 9 on
		boolean isRandomOrder = (Integer.valueOf(task[8]) == 0) ? false : true;
		
		String text = "";
		if (isRandomOrder) {
			text = context.getString(ResourceIds.order_random_text);
			int i = 9;
			while (i < task.length) {
				int seqOrderIndex = Integer.valueOf(task[i]);
				// Each entry after 8 holds a position in the first eight. The name shown is the
				// task number stored at that position, and the label counts positions from one.
				int tasksIndex = Integer.valueOf(task[seqOrderIndex]);
				
				text = text + " " + (seqOrderIndex+1) + ":" + wakeUpMethodNames[tasksIndex] + ((i == task.length-1) ? "" : ", ");
				i++;
			}
		} else {
			// the following for loops may throw an indexoutofbounds exception, if something went wrong
			// with tasksOrder
			for (int i = 0; i < 8; i++) {
				int taskIndex = Integer.valueOf(task[i]);
				text = text + wakeUpMethodNames[taskIndex] + ((i == 7) ? "" : ", "); // append a , behind, except if at end
			}
		}
		orderButton.setText(text);
	}

	/**
	 * Zero shows the disabled text. Otherwise $1 in the template becomes the count. With lock
	 * "01000100", names 1 and 5 are joined and filled into the second template.
	 */
	final void updateRandomTasksText() {
		if (tasksRandomNo == 0) {
			randomTasksButton.setText(ResourceIds.disabled_big);
		} else {
			String text = context.getString(ResourceIds.randomtasks_button).replace("$1", ""+tasksRandomNo);
			if (!tasksRandomLock.equals("00000000")) {
				// at least one task is locked
				String tasksToLock = "";
				for (int i = 0; i < tasksRandomLock.length(); i++) {
					char c = tasksRandomLock.charAt(i);
					if (c == '1') {
						tasksToLock = tasksToLock + wakeUpMethodNames[i] + ", ";
					}
				}
				// Removes the trailing ", " left after the last locked name.
				tasksToLock = tasksToLock.substring(0, tasksToLock.length() - 2);
				text += " " + context.getString(ResourceIds.randomtasks_button2).replace("$1", tasksToLock);
			}

			randomTasksButton.setText(text);
		}
	}

	private void refreshViews() {
		if (initialized) {
			// setChecked fires the OnCheckedChangeListener attached in createContent whenever the
			// checked state actually changes.
			wakeUpCheckBox.setChecked(smoothWakeUp);
			updateTasksOrderText();
			updateRandomTasksText();
			updateAppText();
		}
	}

	/**
	 * Builds the views from top to bottom: the smooth wake-up checkbox with its description and
	 * button, then a description above each of the order, random tasks and app buttons. Padding
	 * and margin values are in pixels.
	 */
	@Override
	protected View createContent() {
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(5, 5, 5, 15);

		wakeUpCheckBox = new CheckBox(context);
		wakeUpCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		wakeUpCheckBox.setText(ResourceIds.smooth_title);
		wakeUpCheckBox.setOnClickListener(new PreferenceClickListener2(this));
    	wakeUpCheckBox.setOnCheckedChangeListener(new OwnerCheckListener(this));
    	
    	LinearLayout.LayoutParams wakeUpCheckParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.WRAP_CONTENT);
		layout.addView(wakeUpCheckBox, wakeUpCheckParams);

		TextView description = new TextView(context);
		description.setText(ResourceIds.smooth_text);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		layout.addView(description);

		TextButton smoothWakeUpButton = new TextButton(context);
		smoothWakeUpButton.setText(ResourceIds.advanced_button);
		smoothWakeUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		smoothWakeUpButton.setGravity(Gravity.CENTER);
		smoothWakeUpButton.setOnClickListener(new OwnerClickListener(this));

		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.WRAP_CONTENT);
		buttonParams.bottomMargin = 20;
		layout.addView(smoothWakeUpButton, buttonParams);

		description = new TextView(context);
		description.setText(ResourceIds.taskorder_text);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		layout.addView(description);

		// button to change the order of wakeup methods
		orderButton = new TextButton(context);
		orderButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		orderButton.setGravity(Gravity.CENTER);
		orderButton.setOnClickListener(new OwnerResetClickListener(this));
		buttonParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.WRAP_CONTENT);
		buttonParams.bottomMargin = 20;
		layout.addView(orderButton, buttonParams);

		description = new TextView(context);
		description.setText(ResourceIds.randomtasks_text);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		layout.addView(description);

		randomTasksButton = new TextButton(context);
		randomTasksButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		randomTasksButton.setGravity(Gravity.CENTER);
		randomTasksButton.setOnClickListener(new OwnerToggleClickListener(this));
		buttonParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.WRAP_CONTENT);
		buttonParams.bottomMargin = 20;
		layout.addView(randomTasksButton, buttonParams);

		// button to select the app to start after successful waking up
		description = new TextView(context);
		description.setText(ResourceIds.afterapp_text);
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		layout.addView(description);

		appButton = new TextButton(context);
		appButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		appButton.setGravity(Gravity.CENTER_VERTICAL);
		appButton.setPadding(5, 5, 5, 5);
		appButton.setOnClickListener(new OwnerSwitchClickListener(this));

		buttonParams = new LinearLayout.LayoutParams(Utils.WRAP_CONTENT, Utils.WRAP_CONTENT);
		buttonParams.bottomMargin = 20;
		buttonParams.gravity = Gravity.CENTER;
		layout.addView(appButton, buttonParams);
		// This call comes before the names are loaded, which works because the app label doesn't
		// use them. refreshViews runs it a second time below.
		updateAppText();

		
		// Has to be loaded before initialized becomes true, because refreshViews then builds the
		// order and random labels from these names.
		wakeUpMethodNames = resources.getStringArray(StringResources.wake_up_methods_short);

		initialized = true;
		refreshViews();

		return layout;
	}

	/**
	 * Stores all five values and refreshes the views if they exist. Otherwise createContent shows
	 * the values when it builds them.
	 */
	public void setValues(boolean smoothWakeUp, String tasksOrder, int tasksRandomNo, String tasksRandomLock, String app) {
		this.smoothWakeUp = smoothWakeUp;
		this.tasksOrder = tasksOrder;
		this.tasksRandomNo = tasksRandomNo;
		this.tasksRandomLock = tasksRandomLock;
		this.application = app;
		refreshViews();
	}

	@Override
	public void expand() {
		super.expand();
		setSummary(ResourceIds.advanced_expanded);
	}

	@Override
	public void collapse() {
		super.collapse();
		setSummary(ResourceIds.advanced_hidden);
	}

	public String getApplication() {
		return application;
	}

	public boolean getSmoothWakeUp() {
		return smoothWakeUp;
	}

	public String getTasksOrder() {
		return tasksOrder;
	}

	public String getTasksRandomLock() {
		return tasksRandomLock;
	}

	public int getTasksRandomNo() {
		return tasksRandomNo;
	}
}
