/*
 * Makes the quit-block option usable only when three things hold: device admin is active for
 * KogDeviceAdminReceiver, the info dialog has been acknowledged, and a stored test flag is set.
 * a(Bundle) looks up the preferences, attaches the listener classes and syncs the screen, and q()
 * syncs it again. The listeners call back into the package-private show and update methods and
 * read devicePolicy, adminComponent and prefs, which exist only after a(Bundle) has run.
 * applyAdminState recomputes the admin checkbox, the quit-block option and the test entry
 * together.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.LogErrorType;
import com.velvatro.logger.LogSenderActivity;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.activities.QuitBlockTestActivity;
import com.pelvanex.alarmclock.lib.receivers.KogDeviceAdminReceiver;

/**
 * Preferences screen for quit block feature.
 * 
 */

public class QuitBlockPreferences extends a.a.a.d.a_2 {

	/**
	 * Package-visible so the listener classes can read them; all are assigned in a(Bundle).
	 */
	DevicePolicyManager devicePolicy;
	Context context;
	ComponentName adminComponent;
	CheckBoxPreference adminPref, quitBlockPref;
	Preference testPref;
	SharedPreferences prefs;

	/**
	 * Syncs the screen with the current device admin state.
	 */
	private void refreshAdminState() {
		applyAdminState(devicePolicy.isAdminActive(adminComponent));
	}

	final void showAdminDialog() {
		// The state read here is fixed into AdminDialogListener. If admin is active, the disable
		// message shows and OK removes admin; if not, the request message shows and OK asks to add
		// it.
		boolean adminActive = devicePolicy.isAdminActive(adminComponent);
		DialogFactory.createOkCancelDialog(context,
				adminActive ? ResourceIds.device_admin_disable
						: ResourceIds.device_admin_msg,
				ResourceIds.btn_ok, ResourceIds.btn_cancel,
				new AdminDialogListener(this, adminActive)).show();
	}
	
	final void showInfoDialog() {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(Utils.MATCH_PARENT, Utils.MATCH_PARENT));
		LinearLayout linLayout = new LinearLayout(context);
		linLayout.setOrientation(LinearLayout.VERTICAL);
		linLayout.setLayoutParams(new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.MATCH_PARENT));
		TextView text = new TextView(context);
		text.setText(ResourceIds.quitblock_info_msg);
		linLayout.addView(text);
		// The closing line appears only until the acknowledgement flag is stored; tapping it
		// stores the flag and removes the line.
		if (!prefs.getBoolean(a(ResourceIds.quitblock_info_key), false)) {
			TextView view = new TextView(context);
			view.setText(ResourceIds.quitblock_info_msg_end);
			view.setOnClickListener(new InfoDismissListener(this, linLayout, view));
			linLayout.addView(view);
		}
		scrollView.addView(linLayout);
		DialogFactory.createOkViewDialog(context, 0, scrollView , null).show();
	}

	final void showBrokeInfoDialog() {
		DialogFactory.createMessageDialog(context,
						ResourceIds.quitblock_broke_info).show();
	}

	final void startTestActivity() {
		context.startActivity(new Intent(context, QuitBlockTestActivity.class));
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		context = h();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Any exception during setup, such as a failed cast, is logged, the log sender is shown
		// and X() is called. context is set before the try so the handler can use it.
		try {
			b(PreferenceIds.quitblock_preferences);
			devicePolicy = (DevicePolicyManager) context
					.getSystemService(Context.DEVICE_POLICY_SERVICE);
			adminComponent = new ComponentName(context,
					KogDeviceAdminReceiver.class);
			adminPref = (CheckBoxPreference) a(a(ResourceIds.device_admin_key));
			// The change listener refuses every toggle, so a click only opens the admin dialog
			// through the click listener.
			adminPref.setOnPreferenceChangeListener(new AdminToggleListener(this));
			adminPref.setOnPreferenceClickListener(new AdminClickListener(this));
			a(a(ResourceIds.quitblock_info_key)).setOnPreferenceClickListener(new InfoClickListener(this));
			a(a(ResourceIds.quitblock_broke_key)).setOnPreferenceClickListener(new BrokeInfoClickListener(this));
			testPref = a(a(ResourceIds.quitblock_test_key));
			testPref.setOnPreferenceClickListener(new TestClickListener(this));
			quitBlockPref = (CheckBoxPreference) a(a(ResourceIds.quitblock_key));
			// Initial sync from the live admin state.
			refreshAdminState();
		} catch (Exception e) {
			Logger.log("ERROR creating quit block preferences screen "
					+ e.getMessage());
			Logger.logException(e);
			LogSenderActivity
					.show(context, LogErrorType.DATABASE_LOADING);
			X();
		}
	}

	@Override
	public void q() {
		super.q();
		// Re-reads the admin state so that an admin granted through the request from
		// AdminDialogListener shows here.
		refreshAdminState();
	}

	void applyAdminState(boolean enabled) {
		// setChecked does not invoke the change listener, so AdminToggleListener's refusal does
		// not block this.
		adminPref.setChecked(enabled);
		updateQuitBlockEnabled(enabled);
		updateTestEnabled(enabled);
	}
	
	void updateTestEnabled(boolean adminEnabled) {
		// With admin active but the info not yet acknowledged, the entry is disabled and shows the
		// no-admin summary.
		boolean enabled = adminEnabled && prefs.getBoolean(a(ResourceIds.quitblock_info_key), false);
		testPref.setEnabled(enabled);
		testPref.setSummary(enabled ? ResourceIds.quitblock_test_summary : ResourceIds.quitblock_test_no_admin);
	}

	private void updateQuitBlockEnabled(boolean adminEnabled) {
		// All three must be true. With admin active and info acknowledged but the test flag unset
		// or missing, quit block stays disabled with the unavailable summary.
		boolean enabled = adminEnabled && prefs.getBoolean(a(ResourceIds.quitblock_info_key), false) && prefs.getBoolean(a(ResourceIds.quitblock_test_key), false);
		quitBlockPref.setEnabled(enabled);
		quitBlockPref.setSummary(enabled ? ResourceIds.quitblock_title : ResourceIds.quitblock_unavailable);
	}
}
