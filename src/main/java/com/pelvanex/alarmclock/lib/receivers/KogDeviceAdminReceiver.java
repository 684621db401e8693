/*
 * Reacts to the device admin grant being withdrawn. Before disabling, the system shows the
 * returned resource text as a warning. Once disabled, the quitblock preference is set to false, so
 * the rest of the app reads quit blocking as off.
 */
package com.pelvanex.alarmclock.lib.receivers;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class KogDeviceAdminReceiver extends DeviceAdminReceiver {

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		return context.getString(ResourceIds.device_admin_disable);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		super.onDisabled(context, intent);
		Logger.log("Device Admin disabled");
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit()
				.putBoolean(context.getString(ResourceIds.quitblock_key),
						false).commit();
	}

}
