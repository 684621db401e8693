/*
 * Posts and clears the app's status-bar notifications for alarm state. The three alarm-state
 * methods and clearAlarmNotification first check the notif_show_old_key preference. When it is
 * true they post nothing and instead store and broadcast an icon flag through setAlarmIconVisible.
 * Otherwise they go through showLaunchNotification or cancel id 1. Every alarm-state notification
 * uses id 1, so each new one replaces the last and clearAlarmNotification removes it;
 * showNotification is the shared step that wraps the intent and posts.
 */
package com.velvatro.util;

import a.a.a.a.bh;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateUtils;

import com.velvatro.logger.Logger;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class AlarmNotifications {
    /**
     * Callers must pass the same id they posted with; clearAlarmNotification passes 1 to match
     * showLaunchNotification.
     */
    public static void cancelAlarmNotification(Context context, int notificationId) {
        Logger.log("canceling alarm notification " + notificationId);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    public static void showNotification(Context context, Intent notifIntent, String title, String text, int icon, int notificationId, int priority) {
        try {
            Logger.log("showing notification " + notificationId);
            // A null intent becomes an empty Intent so a PendingIntent can still be made. Only a
            // real intent gets FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a
            // non-activity context.
            if (notifIntent == null) {
                Logger.log("notification intent==null");
                notifIntent = new Intent();
            } else {
                notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // we have to wrap the intent with a pending intent
            PendingIntent pendingNotifIntent = PendingIntent.getActivity(context, 0, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            // The PendingIntent above uses request code 0 with FLAG_UPDATE_CURRENT, so a later
            // call whose intent matches an earlier one overwrites that PendingIntent's extras.
            Notification notification = new bh(context).a(true)
                    .a(pendingNotifIntent)
                    .b(text)
                    .a(title)
                    .b(priority)
                    .a(icon)
                    .a();

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notificationId, notification);
        } catch (Exception e) {
            // Any exception while posting is logged and swallowed, so callers never learn that
            // posting failed.
            Logger.logStackTrace(e, "Can't show notification!");
        }
    }
    
    public static void showAlarmNotSetNotification(Context context, SharedPreferences prefs) {
        if (prefs.getBoolean(context.getString(ResourceIds.notif_show_old_key), false)) {
            setAlarmIconVisible(context, prefs, false);
        } else {
            showLaunchNotification(context, prefs, context.getString(ResourceIds.notification_alarm_notset_contentTitle), context.getString(ResourceIds.notification_alarm_notset_contentText), DrawableResources.ic_alarm_not_set);
        }
    }
    
    public static void showAlarmNotSetNotification24h(Context context, SharedPreferences prefs, int hours) {
        if (prefs.getBoolean(context.getString(ResourceIds.notif_show_old_key), false)) {
            setAlarmIconVisible(context, prefs, false);
        } else {
            // The title string holds a literal "$1" that is replaced by the hours count; for
            // example, hours 24 puts "24" in its place.
            showLaunchNotification(context, prefs, context.getString(ResourceIds.notification_alarm_notset_24h_contentTitle).replace("$1", hours + ""), context.getString(ResourceIds.notification_alarm_notset_24h_contentText), DrawableResources.ic_alarm_not_set);
        }
    }
    
    public static void showAlarmSetNotification(Context context, SharedPreferences prefs, long timeInMillis, String name) {
        if (prefs.getBoolean(context.getString(ResourceIds.notif_show_old_key), false)) {
            setAlarmIconVisible(context, prefs, true);
        } else {
            // Shows weekday, abbreviated date and time without the year; the notification text is
            // this string, then " : ", then the alarm name.
            String timeString = DateUtils.formatDateTime(context, timeInMillis, DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_ABBREV_ALL);
            showLaunchNotification(context, prefs, context.getString(ResourceIds.notification_alarm_set_contentTitle), new StringBuilder(String.valueOf(timeString)).append(" : ").append(name).toString(), DrawableResources.ic_alarm_set);
        }
    }
    
    private static void showLaunchNotification(Context context, SharedPreferences prefs, String contentTitle, String contentText, int icon) {
        PackageManager pm = context.getPackageManager();
        // getLaunchIntentForPackage can return null; showNotification then substitutes an empty
        // Intent.
        Intent notifIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        // The priority is a string preference parsed as an int, defaulting to "-1". A non-numeric
        // stored value throws NumberFormatException here, before showNotification's catch applies.
        showNotification(context, notifIntent, contentTitle, contentText, icon, 1, Integer.valueOf(prefs.getString(context.getString(ResourceIds.notif_prior_key), "-1")));
    }
    
    public static void setAlarmIconVisible(Context context, SharedPreferences prefs, boolean visible) {
        Logger.log((visible ? "show" : "hide") + " alarm icon");
        // commit() writes synchronously, so "showIcon" is stored before the broadcast goes out,
        // and a receiver that reads the preference sees the new value.
        prefs.edit().putBoolean("showIcon", visible).commit();
        Intent i = new Intent("android.intent.action.ALARM_CHANGED");
        // Receivers get myAlarmIconBroadcast set to true and the visibility flag in alarmSet.
        i.putExtra("myAlarmIconBroadcast", true);
        i.putExtra("alarmSet", visible);
        context.sendBroadcast(i);
    }
    
    public static void showNotificationForActivity(Context context, Class activityClass, String title, String text, int icon, int notificationId, Bundle extras) {
        Intent notifIntent = new Intent(context, activityClass);
        if (extras != null) {
            notifIntent.putExtras(extras);
        }
        // Targets the given activity explicitly and always uses default priority, unlike the
        // alarm-state path, which reads priority from preferences.
        showNotification(context, notifIntent, title, text, icon, notificationId, Notification.PRIORITY_DEFAULT);
    }

    public static void clearAlarmNotification(Context context, SharedPreferences prefs) {
        // Same switch as the show methods: in old-style mode the icon flag is cleared instead of
        // cancelling id 1.
        if (prefs.getBoolean(context.getString(ResourceIds.notif_show_old_key), false)) {
            setAlarmIconVisible(context, prefs, false);
        } else {
            cancelAlarmNotification(context, 1);
        }
    }
}
