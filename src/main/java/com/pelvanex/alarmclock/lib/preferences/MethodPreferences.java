/*
 * Base screen for a method's settings. It reads a layout id, a description id and a task id from
 * the bundle returned by g(), passes the layout id to b, and wires the description and test
 * entries to listeners that use the other two ids.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.pelvanex.alarmclock.lib.ResourceIds;

@SuppressLint("ValidFragment")
public class MethodPreferences extends a.a.a.d.a_2 {

	/**
	 * Assigned in a(Bundle); listeners read context, so it is null before that call.
	 */
	Context context;
	SharedPreferences prefs;

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		context = h();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		Bundle arguments = g();
		// Bundle.getInt returns 0 for a missing key.
		int prefsId = arguments.getInt("prefRes");
		int helpId = arguments.getInt("descRes");
		int taskId = arguments.getInt("taskId");
		b(prefsId);
		a(a(ResourceIds.method_description_key)).setOnPreferenceClickListener(new DescriptionClickListener(this, helpId));
		a(a(ResourceIds.method_test_key)).setOnPreferenceClickListener(new TestLaunchClickListener(this, taskId));
	}

	/**
	 * Empty here; subclasses add entries, and TestLaunchClickListener calls it to fill the test
	 * fragment's arguments.
	 */
	protected void onSaveInstanceState(Bundle outState) {};
}
