/*
 * Adds a checkbox to a settings row, at the right edge and vertically centred. Clicks on the row
 * and clicks on the box both toggle it and then call notifyChange.
 */
package com.velvatro.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.velvatro.util.Utils;

@SuppressLint("ViewConstructor")
public class CheckPreference extends BasePreference {

	/**
	 * Field initializers run after the superclass constructor, so the inherited context is already
	 * set here.
	 */
	CheckBox checkBox = new CheckBox(context);

	public CheckPreference(Context context, String title) {
		super(context, title);
		checkBox.setOnClickListener(new CheckBoxClickListener(this));
		RelativeLayout.LayoutParams paramsForCheckBox = new LayoutParams(
				Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		paramsForCheckBox.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsForCheckBox.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(checkBox, paramsForCheckBox);
		setOnClickListener(new CheckBoxForwardClickListener(this));
	}

	public boolean isChecked() {
		return checkBox.isChecked();
	}

	/**
	 * This changes the state without a click, so no change listener is notified.
	 */
	public void setChecked(boolean isChecked) {
		checkBox.setChecked(isChecked);
	}

}
