/*
 * Sends the alarm snoozed, free snoozed and finished broadcasts. Each public method logs the alarm
 * id, packs its extras into a scratch Intent and passes that with an action string to
 * broadcastIntent. broadcastIntent copies the extras onto a fresh Intent for the action and sends
 * it through the given Context. Any exception while sending is logged and swallowed, so callers
 * never see a failure.
 */
package com.pelvanex.alarmclock.broadcast;

import android.content.Context;
import android.content.Intent;

import com.velvatro.logger.Logger;

/**
 * Sends alarm state broadcasts. Every broadcast carries the alarm id as a long extra under the key
 * com.pelvanex.alarmclock.alarm_id, so receivers read it with that key.
 */
public class AlarmBroadcaster {
    public static void sendSnoozed(Context ctx, long alarm_id)  {
        Logger.log("Sending alarm snoozed id:" + alarm_id);
        
        Intent extras = new Intent();
        extras.putExtra("com.pelvanex.alarmclock.alarm_id", alarm_id);
        
        broadcastIntent(ctx, "com.pelvanex.alarmclock.action.alarm_snoozed", extras);
    }

    /**
     * Finished broadcasts also carry wasUserStarted as a boolean extra alongside the alarm id.
     */
    public static void sendFinished(Context ctx, long alarm_id,
                                    boolean wasUserStarted)  {
        Logger.log("Sending alarm finished id:" + alarm_id);
        Intent extras = new Intent();
        extras.putExtra("com.pelvanex.alarmclock.alarm_id", alarm_id);
        extras.putExtra("com.pelvanex.alarmclock.alarm_wums", wasUserStarted);

        broadcastIntent(ctx, "com.pelvanex.alarmclock.action.alarm_finished", extras);
    }

    /**
     * The extras Intent only serves as a container: putExtras copies its extras onto the new
     * Intent, and a null extras sends the bare action.
     */
    private static void broadcastIntent(Context ctx, String action, Intent extras) {
        try {
            // send broadcast
            Intent intent = new Intent(action);
            if (extras != null) 
                intent.putExtras(extras);
            ctx.sendBroadcast(intent);
        } catch (Exception e) {
            Logger.logException(e, "Can't send broadcast");
        }
    }
    
    public static void sendFreeSnoozed(Context ctx, long alarm_id) {
        Logger.log("Sending alarm free snoozed id:" + alarm_id);
        
        Intent extras = new Intent();
        extras.putExtra("com.pelvanex.alarmclock.alarm_id", alarm_id);
        
        broadcastIntent(ctx, "com.pelvanex.alarmclock.action.alarm_fsnoozed", extras);
    }

}
