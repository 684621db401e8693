package com.velvatro.views;

/**
 * Told the list position of a tapped row of an AppListDialog.
 */
public interface ItemCallback
{
	public void onItemSelected(int position);
}
