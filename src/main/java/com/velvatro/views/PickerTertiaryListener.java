/*
 * Click handler that calls playTest on the music picker it was built with.
 */
package com.velvatro.views;

import android.view.View;

class PickerTertiaryListener implements View.OnClickListener
{
	final MusicDialog picker;

	PickerTertiaryListener(MusicDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(View view)
	{
		this.picker.playTest();
	}
}
