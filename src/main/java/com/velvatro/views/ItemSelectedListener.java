package com.velvatro.views;

import android.view.View;
import android.widget.AdapterView;

/**
 * Switches the dialog to the type at the spinner position; clearing the selection leaves it unchanged.
 */
class ItemSelectedListener implements AdapterView.OnItemSelectedListener
{
	final MusicDialog outer;

	ItemSelectedListener(final MusicDialog outer)
	{
		super();
		this.outer = outer;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		outer.setType(position);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> parent)
	{

	}
}
