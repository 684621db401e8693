/*
 * Handles a tap on the info dialog's closing line. It stores the acknowledgement flag, removes
 * that line from the dialog, and re-evaluates the test entry, which depends on the flag.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvanex.alarmclock.lib.ResourceIds;

class InfoDismissListener implements View.OnClickListener {
	InfoDismissListener(QuitBlockPreferences owner, LinearLayout parent, TextView view) {
		this.owner = owner;
		this.parent = parent;
		this.infoView = view;
	}
	@Override
	public void onClick(View view) {
		owner.prefs.edit().putBoolean(owner.a(ResourceIds.quitblock_info_key), true).commit();
		parent.removeView(infoView);
		// The admin state is read live from the policy manager, not from the checkbox.
		owner.updateTestEnabled(owner.devicePolicy.isAdminActive(owner.adminComponent));
	}
	
	final QuitBlockPreferences owner;
	private final LinearLayout parent;
	private final TextView infoView;
}
