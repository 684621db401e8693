/*
 * Runs the logging and contact settings screen. The setup method stores the context and default
 * SharedPreferences, then binds one small listener object per preference, and each listener calls
 * back into one of the package-private methods here. The enable switch is the exception: its
 * listener toggles logging itself. These methods send logs, write the contents of three stores to
 * the log, clear logs, open the log viewer, reset the sender-notification counter, show an info
 * dialog or start a feedback email. The context and prefs fields are filled only by the setup
 * method, so every callback relies on it having run first.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.LogActivity;
import com.velvatro.logger.LogSender;
import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.PreferenceIds;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.BarcodeStore;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

public class LoggerPreferencesFragment
		extends a.a.a.d.a_2 {
	SharedPreferences prefs;
	Context context;

	/**
	 * Builds a SEND intent with one recipient taken from ResourceIds.mail_address, a fixed subject
	 * and an empty body.
	 */
	final void sendFeedbackEmail() {
		Intent emailIntent = new Intent("android.intent.action.SEND");
		emailIntent.setType("text/plain");
		emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{a(ResourceIds.mail_address)});
		emailIntent.putExtra("android.intent.extra.SUBJECT", "[I Can't Wake Up] Mail");

		emailIntent.putExtra("android.intent.extra.TEXT", "");
		// Replaces the text/plain type set above, so the intent finally carries message/rfc822.
		emailIntent.setType("message/rfc822");
		a(emailIntent);
	}

	final void showInfoDialog() {
		DialogFactory.createMessageDialog(this.context, ResourceIds.logger_info_text).show();
	}

	final void sendLogs() {
		LogSender.sendLog(this.context);
	}

	/**
	 * Calls printAll on the alarms database and logDump on the barcode and playlist stores, then
	 * confirms with a dialog. An exception from any call skips the remaining calls and the dialog,
	 * and it is only logged.
	 */
	final void addDefaultAlarms() {
		try {
			AlarmsDatabase.getInstance(this.context).printAll();
			BarcodeStore.getInstance(this.context).logDump();
			PlaylistStore.getInstance(this.context).logDump();

			DialogFactory.createMessageDialog(this.context, ResourceIds.logger_addalarms_added_text).show();
		} catch (Exception ex) {
			Logger.logException(ex, "Logger add alarms error");
		}
	}

	final void clearLogs() {
		Logger.clearLogs(this.context);
	}

	final void showLogActivity() {
		// The default is the value for logger_enable_def parsed as an integer, with nonzero
		// meaning on. "1" gives true and "0" gives false, and a non-numeric value throws
		// NumberFormatException.
		if (this.prefs.getBoolean(a(ResourceIds.logger_enable_key), Integer.valueOf(a(ResourceIds.logger_enable_def)).intValue() != 0)) {
			a(new Intent(this.context, LogActivity.class));
		} else {
			// Shown instead of the log viewer while logging is off.
			DialogFactory.createMessageDialog(this.context, ResourceIds.logger_send_error_notenabled).show();
		}
	}

	final void resetSenderNotifications() {
		// commit writes synchronously, so the counter is already 0 when the toast appears.
		// Duration 1 is Toast.LENGTH_LONG.
		this.prefs.edit().putInt(a(ResourceIds.log_sender_not_showing_key), 0).commit();
		Toast.makeText(this.context, "Reseted", 1).show();
	}

	@Override
	public void a(Bundle savedInstanceState) {
		super.a(savedInstanceState);
		// context and prefs must be set before any listener fires, because every callback here
		// reads them.
		this.context = h();
		this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		// All bindings share one try block. A failure at any lookup leaves the later preferences
		// without listeners and is only logged.
		try {
			b(PreferenceIds.app_preferences_contact);
			a(a(ResourceIds.logger_send_key)).setOnPreferenceClickListener(new SendLogClickListener(this));
			a(a(ResourceIds.logger_addalarms_key)).setOnPreferenceClickListener(new AddAlarmsClickListener(this));
			a(a(ResourceIds.logger_clear_key)).setOnPreferenceClickListener(new ClearLogClickListener(this));
			a(a(ResourceIds.logger_enable_key)).setOnPreferenceChangeListener(new LogEnableChangeListener(this));
			a(a(ResourceIds.logger_showlog_button_key)).setOnPreferenceClickListener(new ShowLogClickListener(this));
			a(a(ResourceIds.log_sender_notifs_reset_key)).setOnPreferenceClickListener(new ResetNotifsClickListener(this));
			a(a(ResourceIds.logger_info_button_key)).setOnPreferenceClickListener(new InfoButtonClickListener(this));
			a(a(ResourceIds.contact_button_key)).setOnPreferenceClickListener(new ContactClickListener(this));
		} catch (Exception ex) {
			Logger.logStackTrace(ex);
		}
	}
}
