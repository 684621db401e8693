/*
 * Callbacks from a challenge view to its host: result codes, completion and activity launches.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.content.Intent;

public interface ChallengeListener {
	public void startActivityForResult(Intent intent, int requestCode);
	public void onResult(int code);
	public void onFinished();
}
