/*
 * Builds a settings row as a RelativeLayout holding a title text view with a summary text view
 * below it, both in the default font with sizes from dimension resources. Subclasses add more
 * children to the same layout and call notifyChange so a registered PreferenceChangeListener hears
 * about user edits. Three sizes are cached in static fields on the first construction, with -1
 * marking "not yet loaded", and every later instance shares them.
 */
package com.velvatro.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;

@SuppressLint("ViewConstructor")
public class BasePreference extends RelativeLayout {
	public Context context;
	protected Resources resources;
	
	/**
	 * These are filled once from the first row's resources and then shared by all rows. Setting
	 * one back to -1 makes the next construction reload it.
	 */
	public static int textSize = -1;
	public static int smallTextSize = -1;
	public static int checkboxMargin = -1;
	protected TextView titleView;
	protected TextView summaryView;
	
	public BasePreference(Context context, String title) {
		super(context);
		this.context = context;
		resources = context.getResources();
		if (textSize == -1)
			textSize = resources
					.getDimensionPixelSize(DimenResources.prefs_text_size);
		if (smallTextSize == -1)
			smallTextSize = resources
					.getDimensionPixelSize(DimenResources.prefs_text_size_small);
		if (checkboxMargin == -1)
			checkboxMargin = resources
					.getDimensionPixelSize(DimenResources.prefs_checkbox_margin);
		titleView = new TextView(context);
		titleView.setText(title);
		// Generated ids are needed because the summary and any expandable content refer to the
		// views above them by id in layout rules.
		titleView.setId(Utils.nextViewId());
		titleView.setTypeface(FontManager.getDefaultTypeface(context));
		titleView.setTypeface(FontManager.getDefaultTypeface(context));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
				.getDimensionPixelSize(DimenResources.prefs_title_size));

		summaryView = new TextView(context);
		summaryView.setTypeface(FontManager.getDefaultTypeface(context));
		summaryView.setId(Utils.nextViewId());
		summaryView.setTypeface(FontManager.getDefaultTypeface(context));
		summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources
				.getDimensionPixelSize(DimenResources.prefs_summary_size));
		// layoutChildren runs from this constructor, so an override in a subclass runs before that
		// subclass's own field initializers.
		layoutChildren();
		setBackgroundResource(DrawableResources.textbutton_blue);
		setPadding(5, 5, 5, 5);
	}

	/**
	 * Pins the title to the top left with a 15 px left margin and places the summary under it,
	 * aligned to the title's left edge.
	 */
	protected void layoutChildren() {
		RelativeLayout.LayoutParams paramsForTitle = new RelativeLayout.LayoutParams(
				Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		paramsForTitle.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		paramsForTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		paramsForTitle.leftMargin = 15;
		addView(titleView, paramsForTitle);
		RelativeLayout.LayoutParams paramsForSummary = new LayoutParams(
				Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		paramsForSummary.addRule(RelativeLayout.ALIGN_LEFT, titleView.getId());
		paramsForSummary.addRule(RelativeLayout.BELOW, titleView.getId());
		addView(summaryView, paramsForSummary);
	}
	PreferenceChangeListener changeListener;
	public void notifyChange() {
		if (changeListener != null)
			changeListener.onPreferenceChanged();
	}

	/**
	 * Only one listener is held, so setting a new one replaces the old, and notifyChange does
	 * nothing while it is null.
	 */
	public void setOnPreferenceChangeListener(PreferenceChangeListener listener) {
		changeListener = listener;
	}

	public void setSummary(int summaryTxtId) {
		summaryView.setText(summaryTxtId);
	}
	public void setSummary(String summary) {
		summaryView.setText(summary);
	}
}
