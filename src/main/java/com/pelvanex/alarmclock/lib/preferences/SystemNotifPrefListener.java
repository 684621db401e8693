/*
 * Handles changes to the system notification checkbox. Turning it on writes the setting at once,
 * calls AlarmScheduler.reschedule with the alarms database and accepts the change. Turning it off
 * builds a scrolling dialog with a message, an expandable info section and a confirm button, shows
 * it and rejects the change, passing the dialog and the checkbox to DismissCheckListener.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.Dialog;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.batch.DialogFactory;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.AlarmScheduler;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

class SystemNotifPrefListener implements Preference.OnPreferenceChangeListener {
	/**
	 * Supplies the context, preferences and strings used here.
	 */
	final LookPreferencesFragment parent;
	/**
	 * Passed to the dialog's confirm listener along with the dialog.
	 */
	private final CheckBoxPreference checkBox;
	

	SystemNotifPrefListener(LookPreferencesFragment parent, CheckBoxPreference checkBox) {
		super();
		this.parent=parent;
		this.checkBox=checkBox;
	}


	@Override
	public boolean onPreferenceChange(Preference p, Object value) {
		
		// The cast assumes a Boolean value, which a CheckBoxPreference sends.
		if ((Boolean)value) {
			// commit writes synchronously, so the new value is stored before reschedule runs.
			parent.prefs.edit().putBoolean(parent.getString(ResourceIds.notif_system_key), true).commit();
			AlarmScheduler.reschedule(parent.context, AlarmsDatabase.getInstance(parent.context));
			// Returning true lets the preference persist the value and show the checked state.
			return true;
		} else {
			// ask for confirmation before disabling, the change is applied from the dialog
			ScrollView scroll=new ScrollView(parent.context);
			LinearLayout linearLayout=new LinearLayout(parent.context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			scroll.addView(linearLayout);
			
			TextView valueText=new TextView(parent.context);
			valueText.setText(ResourceIds.notif_system_msg);
			valueText.setPadding(5,5,5,5);
			linearLayout.addView(valueText);
			TextButton expandButton=new TextButton(parent.context);
			expandButton.setPadding(10,5,10,5);
			expandButton.setText(ResourceIds.notif_system_6_info_title);
			expandButton.setGravity(Gravity.CENTER);
			linearLayout.addView(expandButton);
			final TextView expandedText=new TextView(parent.context);
			expandedText.setText(ResourceIds.notif_system_6_info);
			// Starts hidden; the expand button's listener receives both this text and the button.
			expandedText.setVisibility(View.GONE);
			expandedText.setPadding(5,5,5,5);
			linearLayout.addView(expandedText);
			expandButton.setOnClickListener(new ExpandTextListener(this, expandedText, expandButton));
			
			View line=new View(parent.context);
			// A divider one pixel high with margins of 30 above and below.
			LinearLayout.LayoutParams l=new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, 1);
			l.setMargins(5, 30, 5, 30);
			line.setLayoutParams(l);
			line.setBackgroundResource(DrawableResources.divider_list);
			linearLayout.addView(line);
			
			final TextButton button=new TextButton(parent.context);
							
			button.setText(ResourceIds.notif_system_button);
			button.setGravity(Gravity.CENTER);
			button.setPadding(10,5,10,5);
			linearLayout.addView(button);
			
			String title=parent.getString(ResourceIds.important);
			Dialog aboutDialog=DialogFactory.createViewBuilder(parent.context, title, scroll).create();
			// Set after create because the listener needs the dialog instance.
			button.setOnClickListener(new DismissCheckListener(this, aboutDialog, checkBox));
			aboutDialog.show();
			// Returning false leaves the checkbox checked and the stored value unchanged while the
			// dialog is open.
			return false;
		}
	}


	
}
