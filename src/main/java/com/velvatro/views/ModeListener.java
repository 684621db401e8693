package com.velvatro.views;

/**
 * Told the index of the choice picked in a ChoiceList.
 */
public interface ModeListener
{
	public void onModeSelected(int which);
}
