/*
 * Text view styled as a button, with a colour state list, a background drawable and minimum
 * padding. The padding is read once from resources into static fields shared by every instance,
 * and the horizontal value is twice the vertical. The overridden setPadding never lets any side
 * drop below those minimums.
 */
package com.velvatro.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;

public class TextButton extends TextView {

	private static int verticalPadding = -1;
	private static int horizontalPadding;

	public TextButton(Context context) {
		super(context);
		applyStyle(context);
	}

	public TextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyStyle(context);
	}

	private void applyStyle(Context context) {
		Resources resources = context.getResources();

		setTextColor(resources.getColorStateList(ColorResources.textbutton_color));

		// -1 marks the padding as not yet loaded.
		if (verticalPadding == -1) {
			verticalPadding = resources
					.getDimensionPixelSize(DimenResources.textbutton_padding);
			horizontalPadding = verticalPadding * 2;
		}

		setPadding(horizontalPadding, verticalPadding,
				horizontalPadding, verticalPadding);
		setBackgroundResource(DrawableResources.textbutton_blue);
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		// With vertical 8 and horizontal 16, setPadding(3, 10, 3, 10) gives 16, 10, 16, 10.
		super.setPadding(Math.max(left, horizontalPadding),
				Math.max(top, verticalPadding),
				Math.max(right, horizontalPadding),
				Math.max(bottom, verticalPadding));
	}
}
