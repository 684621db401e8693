/*
 * Builds a styled dialog in code: an optional title with a divider, a weighted content area that
 * subclasses and builders fill through addContentView, and up to three buttons in one row. Each
 * button gets a listener that reports its index (0, 1 or 2) to the shared callback and then
 * dismisses unless autoDismiss is off. Every constructor funnels into buildLayout, so
 * contentLayout exists before any content is added.
 */
package com.velvatro.batch;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.StyleIds;

public class BaseDialog extends Dialog {
	private Button firstButton;
	private Button secondButton;
	private Button thirdButton;
	protected LinearLayout.LayoutParams contentParams;
	protected LinearLayout contentLayout;
	private FocusListener focusListener;
	/**
	 * Read by the button listeners on each click; when null, a click only dismisses.
	 */
	DialogCallback callback;
	/**
	 * When false, button clicks leave the dialog open and closing is left to the callback.
	 */
	boolean autoDismiss = true;

	protected BaseDialog(Context context, int titleId, int buttonText1,
			int buttonText2, int buttonText3, DialogCallback callback) {
		// A titleId of 0 means no title row.
		this(context, titleId == 0 ? null : context.getString(titleId),
				buttonText1, buttonText2, buttonText3, callback);
	}

	protected BaseDialog(Context context, String title, int buttonText1,
			int buttonText2, int buttonText3, DialogCallback callback) {
		super(context, StyleIds.KogDialog);
		Button button1 = null;
		Button button2 = null;
		Button button3 = null;
		// A text resource of 0 means that button is left out entirely.
		if (buttonText1 != 0) {
			button1 = new Button(context);
			button1.setText(buttonText1);
		}
		if (buttonText2 != 0) {
			button2 = new Button(context);
			button2.setText(buttonText2);
		}
		if (buttonText3 != 0) {
			button3 = new Button(context);
			button3.setText(buttonText3);
		}
		buildLayout(context, title, button1, button2, button3, callback);
	}

	protected BaseDialog(Context context, String title, Button button1,
			Button button2, Button button3, DialogCallback callback) {
		super(context, StyleIds.KogDialog);
		buildLayout(context, title, button1, button2, button3, callback);
	}

	private void buildLayout(Context context, String title, Button button1,
			Button button2, Button button3, DialogCallback callback) {
		this.callback = callback;
		LinearLayout layout = new LinearLayout(context);
		// This local shadows the field until the end of buildLayout, where it is stored for
		// addContentView.
		LinearLayout contentLayout = new LinearLayout(context);
		LinearLayout buttonLayout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);

		if (title != null) {
			TextView v = new TextView(context);
			v.setText(title);
			v.setTextSize(20);
			v.setTextColor(Color.WHITE);
			v.setPadding(15, 15, 15, 15);
			layout.addView(v);
			View line = new View(context);
			line.setBackgroundColor(0xff33b5e5);
			// Three-pixel, full-width divider under the title.
			layout.addView(line, Utils.FILL_PARENT, 3);
		}
		// Weight 1 lets the content take all the height left over by the title and button rows.
		contentParams = new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT,
				1.0f);
		contentParams.setMargins(10, 20, 10, 20);
		layout.addView(contentLayout, contentParams);
		// The divider above the buttons appears only if at least one button exists.
		if (button1 != null || button2 != null || button3 != null) {
			View v = new View(context);
			v.setBackgroundColor(0xff33b5e5);
			layout.addView(v, Utils.FILL_PARENT, 1);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				Utils.FILL_PARENT, Utils.WRAP_CONTENT);
		params.weight = 1f;
		// Buttons go into the horizontal row in third, second, first order, so the first button
		// sits rightmost; the shared weight gives each the same width.
		if (button3 != null) {
			button3.setOnClickListener(new ThirdButtonListener(this));
			button3.setGravity(Gravity.CENTER);
			buttonLayout.addView(button3, params);
			thirdButton = button3;
		}
		if (button2 != null) {
			button2.setOnClickListener(new SecondButtonListener(this));
			button2.setGravity(Gravity.CENTER);
			buttonLayout.addView(button2, params);
			secondButton = button2;
		}
		if (button1 != null) {
			button1.setOnClickListener(new FirstButtonListener(this));
			button1.setGravity(Gravity.CENTER);
			buttonLayout.addView(button1, params);
			firstButton = button1;
		}
		layout.addView(buttonLayout);
		this.contentLayout = contentLayout;
		setContentView(layout);
	}

	protected void addContentView(View view) {
		contentLayout.addView(view);
	}

	public void setCallback(DialogCallback callback) {
		this.callback = callback;
	}

	public void setFocusListener(FocusListener focusListener) {
		this.focusListener = focusListener;
	}

	public void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	/**
	 * button is the same index the callback receives; the button for it must exist, since its
	 * field stays null otherwise, and any other value does nothing.
	 */
	public void setButtonEnabled(int button, boolean enabled) {
		switch (button) {
		case 0:
			firstButton.setEnabled(enabled);
			break;
		case 1:
			secondButton.setEnabled(enabled);
			break;
		case 2:
			thirdButton.setEnabled(enabled);
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focus) {
		super.onWindowFocusChanged(focus);
		if (this.focusListener != null) {
			focusListener.onFocusChanged(focus);
		}
	}
}
