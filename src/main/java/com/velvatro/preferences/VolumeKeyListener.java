/*
 * Key listener that consumes volume up and volume down presses, so they skip the default handling,
 * and lets every other key pass through.
 */
package com.velvatro.preferences;

import android.view.KeyEvent;
import android.view.View;

class VolumeKeyListener implements View.OnKeyListener
{

	final VolumePreference volumePreference;

	VolumeKeyListener(VolumePreference volumePreference)
	{
		this.volumePreference = volumePreference;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		return ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) ||
				(keyCode == KeyEvent.KEYCODE_VOLUME_UP));
	}
}
