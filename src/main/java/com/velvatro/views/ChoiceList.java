/*
 * Builds one toggle button per choice and keeps the index of the chosen one. A click re-checks
 * every button from the tapped index, and only a change of index reaches the ModeListener, so the
 * listener never hears the same index twice in a row.
 */
package com.velvatro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

/**
 * A row of exclusive toggle buttons, one per choice. Exactly one is on; picking another turns the
 * old one off and tells the ModeListener the new index.
 */
@SuppressLint("ViewConstructor")
public class ChoiceList extends LinearLayout implements View.OnClickListener
{
	private final ToggleButton[] buttons;
	private final ModeListener listener;
	private int selected;

	public ChoiceList(Context context, String[] choices, int selected, ModeListener listener)
	{
		super(context);
		this.listener = listener;
		this.selected = selected;
		setOrientation(LinearLayout.HORIZONTAL);
		buttons = new ToggleButton[choices.length];
		for (int i = 0; i < choices.length; i++)
		{
			ToggleButton button = new ToggleButton(context);
			button.setText(choices[i]);
			button.setTextOn(choices[i]);
			button.setTextOff(choices[i]);
			button.setChecked(i == selected);
			// The tag carries the button's index, which onClick reads back to know which choice
			// was tapped.
			button.setTag(i);
			button.setOnClickListener(this);
			// Zero width with weight 1 gives every button an equal share of the row.
			addView(button, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			buttons[i] = button;
		}
	}

	@Override
	public void onClick(View v)
	{
		int which = (Integer) v.getTag();
		// A ToggleButton flips itself on click, so tapping the button that is already on would
		// turn it off; this loop sets it back on.
		for (int i = 0; i < buttons.length; i++)
		{
			buttons[i].setChecked(i == which);
		}
		if (which != selected)
		{
			selected = which;
			listener.onModeSelected(which);
		}
	}
}
