/*
 * Click handler that calls showInfo on the music picker it was built with.
 */
package com.velvatro.views;

import android.view.View;

class PickerPrimaryListener implements View.OnClickListener
{

	final MusicDialog picker;

	PickerPrimaryListener(MusicDialog picker)
	{
		this.picker = picker;
	}

	@Override
	public void onClick(View view)
	{
		this.picker.showInfo();
	}
}
