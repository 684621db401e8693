/*
 * Builds a title bar into a caller's RelativeLayout rather than being a view itself: a centred
 * title at the top, optional left and right text buttons aligned to its baseline, and a one-pixel
 * divider under it. When both a left text and menu items are given, the left button also opens and
 * closes a dropdown below the divider, swapping its label between collapsed and expanded texts,
 * while each item and a full-size backdrop close it again. Clicks reach the MenuListener through
 * small listener classes that read the callback and expanded state held here.
 */
package com.velvatro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.R;

@SuppressLint("ViewConstructor")
public class DropdownTitleBar {
	/**
	 * Built only when a left text and items are given; expand and collapse use it and leftButton,
	 * so they need that setup.
	 */
	RelativeLayout dropdown;
	MenuListener callback;
	TextView titleView;
	TextButton rightButton, leftButton;
	/**
	 * Tracks whether the dropdown is showing; toggle picks expand or collapse from it.
	 */
	boolean expanded = false;
	String collapsedText, expandedText;
	/**
	 * Id given to the divider line, not to the title text view.
	 */
	private int titleId;
	
	public DropdownTitleBar(Context context, RelativeLayout group, MenuListener callback, 
			int titleTextId, int rightTextId, int leftTextId, int expandedLeftTextId, int[] itemIds) {
		setUpWithItemIds(context, group, callback, titleTextId, rightTextId, leftTextId, expandedLeftTextId, itemIds);
	}
	
	public DropdownTitleBar(Context context, RelativeLayout group, MenuListener callback,
			int titleTextId, int rightTextId, int leftTextId, int expandedLeftTextId, String[] manualItems) {
		setUpWithTitleIds(context, group, callback, titleTextId, rightTextId, leftTextId, expandedLeftTextId, manualItems);
	}
	
	/**
	 * Resolves each item resource id to its string in order; null ids mean no dropdown.
	 */
	private void setUpWithItemIds(Context context, RelativeLayout group, MenuListener callback,
			int titleTextId, int rightTextId, int leftTextId, int expandedLeftTextId, int[] itemIds) {
		String[] texts = itemIds == null ? null : new String[itemIds.length];		
		if (texts != null) {
			for (int i = 0; i < texts.length; i++) {
				texts[i] = context.getString(itemIds[i]);
			}
		}
		setUpWithTitleIds(context, group, callback, titleTextId, rightTextId, leftTextId, expandedLeftTextId, texts);
	}
	
	private void setUpWithTitleIds(Context context, RelativeLayout group, MenuListener callback,
			int titleTextId, int rightTextId, int leftTextId, int expandedLeftTextId, String[] texts) {
		// A resource id of 0 means that part is absent: a null left or right text leaves out that
		// button, and a null title becomes empty text.
		String titleText = titleTextId == 0 ? null : context.getString(titleTextId);
		String rightText = rightTextId == 0 ? null : context.getString(rightTextId);
		String leftText = leftTextId == 0 ? null : context.getString(leftTextId);
		String expandedText = expandedLeftTextId == 0 ? null : context.getString(expandedLeftTextId);
		
		buildViews(context, group, callback, titleText, rightText, leftText, expandedText, texts);
	}
	
	private void buildViews(Context context, RelativeLayout group, MenuListener callback,
			String titleText, String rightText, String leftText, String expandedText, CharSequence[] items) {
		this.callback = callback;
		Resources res = context.getResources();
		final int smallTextSize = res.getDimensionPixelSize(R.dimen.topmenu_button_size);
		int margin = res.getDimensionPixelSize(R.dimen.topmenu_button_margin);
		int padding = res.getDimensionPixelSize(R.dimen.topmenu_button_padding);
		
		// id for the divider line below the title; the dropdown is placed below it
		titleId = Utils.nextViewId();
		titleView = new TextView(context);
		// Gets its own id so the buttons can align to its baseline and the divider can sit below
		// it.
		titleView.setId(Utils.nextViewId());
		if (titleText == null) {
			titleView.setText("");
		} else {
			titleView.setText(titleText);
		}
		titleView.setTextColor(res.getColor(R.color.topmenu_title));
		titleView.setTypeface(FontManager.getDefaultTypeface(context));
		titleView.setPadding(padding, padding, padding, padding);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.topmenu_title_size));
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		group.addView(titleView, params);
		
		if (leftText != null) {
			leftButton = new TextButton(context);
			leftButton.setText(leftText);
			leftButton.setTypeface(FontManager.getDefaultTypeface(context));
			leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
			leftButton.setPadding(2 * padding, padding, 2 * padding, padding);
			
			params = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_BASELINE, titleView.getId());
			params.leftMargin = margin;
			group.addView(leftButton, params);
			
			// Without items the left button still calls onLeftClick but never toggles.
			final boolean dropdownable = items != null;
			leftButton.setOnClickListener(new MenuToggleListener(this, dropdownable));
			if (dropdownable) {
				this.expandedText = expandedText;
				collapsedText = leftText;
				
				this.dropdown = new RelativeLayout(context);
				
				// Added first and filling the whole dropdown area, it lies behind the item list,
				// so a tap outside the items collapses the menu.
				View modal = new View(context);
				modal.setOnClickListener(new CollapseClickListener(this));
				dropdown.addView(modal, Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
				
				LinearLayout list = new LinearLayout(context);
				list.setOrientation(LinearLayout.VERTICAL);
				list.setBackgroundResource(R.drawable.dk_blue_shadow);
				TextPaint paint = new TextPaint();
				paint.setTypeface(FontManager.getDefaultTypeface(context));
				// Measured with the bar's typeface at the paint's default size, since only which
				// item is widest matters. The comparison is strict, so ties keep the earlier item:
				// widths 40, 70, 70 give index 1.
				float maxW = 0;
				int longest = 0;
				for (int i = 0; i < items.length; i++) {
					// The cast needs each item to be a String, which both constructors supply.
					float w = paint.measureText((String) items[i]);
					if (w > maxW) {
						maxW = w;
						longest = i;
					}
				}
				// the widest item wraps its content and sets the width of the list
				for (int i = 0; i < items.length; i++) {
					LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
							i == longest ? Utils.ALTERNATE_VALUE : Utils.DEFAULT_VALUE, 
							Utils.ALTERNATE_VALUE, 1.0f);
					TextButton button = new TextButton(context);
					button.setPadding(margin, margin, margin, margin);
					button.setText((CharSequence) items[i]);
					button.setSingleLine();
					button.setTypeface(FontManager.getDefaultTypeface(context));
					button.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
					// Each button carries its own index, reported to onOptionClick in item order.
					button.setOnClickListener(new OptionClickListener(this, i));
					list.addView(button, p);
					// Dividers go only between items: three items get two lines, each two pixels
					// high.
					if (i != items.length - 1) {
						View div = new View(context);
						div.setBackgroundResource(R.drawable.divider_list);
						list.addView(div, 
								new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, 2));
					}
				}
				params = new RelativeLayout.LayoutParams(
						Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				dropdown.addView(list, params);
				
				params = new RelativeLayout.LayoutParams(
						Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
				// Placed under the divider line, so the dropdown opens just below the bar; it
				// starts hidden.
				params.addRule(RelativeLayout.BELOW, titleId);
				this.dropdown.setVisibility(View.GONE);
				group.addView(dropdown, params);
			}
		}
		
		if (rightText != null) {
			rightButton = new TextButton(context);
			rightButton.setText(rightText);
			rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
			rightButton.setTypeface(FontManager.getDefaultTypeface(context));
			rightButton.setPadding(2 * padding, padding, 2 * padding, padding);
			rightButton.setOnClickListener(new RightClickListener(this));
			
			params = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_BASELINE, titleView.getId());
			params.rightMargin = margin;
			group.addView(rightButton, params);
		}
		
		// Added last but positioned by rule below the title view; its id is titleId so other views
		// can be placed below the bar.
		View div = new View(context);
		div.setBackgroundColor(res.getColor(R.color.main_list_divider));
		div.setId(titleId);
		params = new RelativeLayout.LayoutParams(
				Utils.DEFAULT_VALUE, 1);
		params.addRule(RelativeLayout.BELOW, titleView.getId());
		group.addView(div, params);
	}
	
	public void toggle() {
		if (expanded) {
			collapse();
		} else {
			expand();
		}
	}
	
	public TextButton getRightButton() {
		return rightButton;
	}
	
	public TextView getTitleView() {
		return titleView;
	}
	
	/**
	 * Returns the divider's id, so views laid out below it sit under the whole bar.
	 */
	public int getTitleId() {
		return titleId;
	}

	public void expand() {
		this.dropdown.setVisibility(View.VISIBLE);
		// The label switches to the expanded text while open; collapse restores the original left
		// text.
		leftButton.setText(expandedText);
		this.expanded = true;
	}

	public void collapse() {
		dropdown.setVisibility(View.GONE);
		leftButton.setText(collapsedText);
		expanded = false;
	}
	
	public boolean isExpanded() {
		return this.expanded;
	}

	/**
	 * Only the dropdown is raised, so it can draw over views added to the group after the bar.
	 */
	public void bringToFront() {
		if (dropdown != null) {
			dropdown.bringToFront();
		}
	}
}
