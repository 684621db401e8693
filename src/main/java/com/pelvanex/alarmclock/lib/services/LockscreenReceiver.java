/*
 * Reads the lockscreen format preference on each broadcast and, when it is non-zero, writes the
 * first enabled alarm, the no-alarm string or an empty string into
 * Settings.System.NEXT_ALARM_FORMATTED. The SOR_CLEANED flag records that the empty string has
 * already been written. Repeated broadcasts with no alarm and no-alarm text disabled therefore
 * write nothing until real text is shown again, which resets the flag.
 */
package com.pelvanex.alarmclock.lib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;

import java.util.Calendar;

/**
 * Broadcast receiver for the screen turning off. Writes the next alarm
 * time (or the no-alarm text) into the system's next alarm setting shown
 * on the lockscreen.
 */
class LockscreenReceiver extends BroadcastReceiver {

    final ScreenOnService screenService;
    /**
     * Preference flag that is set once the setting has been cleared and reset whenever real text
     * is written.
     */
    private final String cleanedFlagKey = "SOR_CLEANED";

    LockscreenReceiver(ScreenOnService screenOnService) {
        super();
        this.screenService = screenOnService;
    }

    /**
     * The template is chosen by format: 1 is time only, 2 is time with day/month, 3 is time with
     * month/day, and any other value yields an empty string. For format 2 at 07:05 on 3 March,
     * "7:5" goes to Utils.formatTimeOfDay for hh:mm, then dd becomes 3 and mth becomes 3.
     */
    private String formatNextAlarm(Context context, SharedPreferences prefs, long nextTime, int format) {

        String formatString;
        switch (format) {
            case 1:
                formatString = "hh:mm";
                break;
            case 2:
                formatString = "hh:mm dd/mth";
                break;
            case 3:
                formatString = "hh:mm mth/dd";
                break;
            default:
                return "";
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(nextTime);
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        boolean twelve = prefs.getBoolean(context.getString(ResourceIds.time_format_key), false);

        String nextAlarmText = formatString.replace("hh:mm", Utils.formatTimeOfDay(hours + ":" + minutes, twelve));
        nextAlarmText = nextAlarmText.replace("dd", String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
        // Calendar.MONTH is zero-based, so January gives 1.
        nextAlarmText = nextAlarmText.replace("mth", String.valueOf((cal.get(Calendar.MONTH)) + 1));
        return nextAlarmText;
    }

    private void setNextAlarmText(Context context, String text) {
            Settings.System.putString(context.getContentResolver(),
                    Settings.System.NEXT_ALARM_FORMATTED, text);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is stored as a string; a non-numeric value throws here and the catch
            // leaves the setting unchanged.
            int format = Integer.valueOf(prefs.getString(context.getString(ResourceIds.display_on_lockscreen_key),
                    context.getString(ResourceIds.display_on_lockscreen_def)));
            if (format != 0) {
                // Only timeM is requested; the first row, if present, is treated as the next
                // alarm.
                Cursor cursor = AlarmsDatabase.getInstance(context).queryFirstEnabled(new String[]{"timeM"});

                // null leaves the system setting untouched, while an empty string clears it.
                String text = null;
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        text = formatNextAlarm(context, prefs, cursor.getLong(0), format);
                        prefs.edit().putBoolean(cleanedFlagKey, false).commit();
                    } else {
                        // Decides between showing the no-alarm string and clearing; the default is
                        // a resource string parsed as an int, where non-zero means true.
                        boolean emptyText = prefs.getBoolean(context.getString(ResourceIds.display_on_lockscreen_noalarm_key),
                                Integer.valueOf(context.getString(ResourceIds.display_on_lockscreen_noalarm_def))
                                        != 0);
                        if (emptyText) {
                            text = context.getString(ResourceIds.display_on_lockscreen_noalarm);
                            prefs.edit().putBoolean(cleanedFlagKey, false).commit();
                        } else {
                            //clear alarm and flag as cleared
                            if (!prefs.getBoolean(cleanedFlagKey, false)) {
                                // The empty string is written only once in a row; later screen-off
                                // events skip the Settings write.
                                prefs.edit().putBoolean(cleanedFlagKey, true).commit();
                                text = "";
                            }
                        }
                    }
                    cursor.close();
                }
                if (text != null)
                setNextAlarmText(context, text);
            }
        } catch (Exception e) {
            Logger.logStackTrace(e);
        }
    }
}
