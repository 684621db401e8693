/*
 * Acts on the device-admin confirmation dialog. The action depends on whether admin was active
 * when the dialog opened, not when the button is pressed.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.admin.DevicePolicyManager;
import android.content.Intent;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.pelvanex.alarmclock.lib.ResourceIds;

class AdminDialogListener implements DialogCallback {
	AdminDialogListener(QuitBlockPreferences owner, boolean wasAdminActive) {
		this.owner = owner;
		this.wasAdminActive = wasAdminActive;
	}

	@Override
	public void onButtonClick(BaseDialog sender, int which) {
		// Only which == 0 acts; any other button value does nothing.
		if (which == 0) {
			if (!wasAdminActive) {
				Intent intent = new Intent(
						DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
				// Not active: builds an admin-add request naming the owner's component and its
				// explanation text, and hands it to owner.a.
				intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
						owner.adminComponent);
				intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
						owner.a(ResourceIds.device_admin_explanation));
				owner.a(intent);
			} else {
				owner.devicePolicy
						.removeActiveAdmin(owner.adminComponent);
				// Removal updates the screen at once; an activation is picked up later, when the
				// owner's q() re-reads the admin state.
				owner.applyAdminState(false);
			}
		}
	}

	private final boolean wasAdminActive;
	final QuitBlockPreferences owner;
}
