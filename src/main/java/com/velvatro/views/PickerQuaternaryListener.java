/*
 * Click handler that calls toggleOverride on the music picker it was built with.
 */
package com.velvatro.views;

import android.view.View;

class PickerQuaternaryListener implements View.OnClickListener
{
	final MusicDialog picker;

	PickerQuaternaryListener(MusicDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(View view)
	{
		this.picker.toggleOverride();
	}
}
