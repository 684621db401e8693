/*
 * Click handler that calls pickMedia on the music picker it was built with.
 */
package com.velvatro.views;

import android.view.View;

class PickerSecondaryListener implements View.OnClickListener
{
	final MusicDialog picker;

	PickerSecondaryListener(MusicDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(View view)
	{
		this.picker.pickMedia();
	}
}
