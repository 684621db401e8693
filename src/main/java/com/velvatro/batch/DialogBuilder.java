/*
 * Collects a title, content view, up to three buttons and a callback, then create turns them into
 * a BaseDialog. Setters return the builder for chaining, and most ignore 0 or null, keeping the
 * earlier value.
 */
package com.velvatro.batch;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class DialogBuilder {
	Context context;
	String title;
	Button firstButton;
	Button secondButton;
	Button thirdButton;
	DialogCallback callback;
	View contentView;
	boolean noDefaultButton;
	
	public DialogBuilder(Context context) {
		this.context = context;
	}

	public BaseDialog create() {
		BaseDialog dialog;
		// With no button set and no opt-out, an OK first button is supplied; it is stored in
		// firstButton.
		if(!noDefaultButton && firstButton == null && secondButton == null && thirdButton == null) {
			firstButton = new Button(context);
			firstButton.setText(ResourceIds.btn_ok);
		}
		dialog = new BaseDialog(context, title, 
				firstButton, secondButton, thirdButton, callback);
		// Content is added after construction, once buildLayout has made the content area; each
		// setMessage or setContentView call replaces any earlier content.
		dialog.addContentView(contentView);
		return dialog;
	}
	
	public DialogBuilder setTitle(int resId) {
		// 0 leaves the current title unchanged.
		return (resId == 0 ? this : setTitle(context.getString(resId)));
	}
	
	public DialogBuilder setTitle(String title) {
		if(title != null) {
			this.title = title;
		}
		return this;
	}
	
	public DialogBuilder setMessage(int id, int textSize) {
		return setMessage(context.getString(id), textSize);
	}
	
	public DialogBuilder setMessage(int id) {
		return setMessage(id, 0);
	}

	/**
	 * Wraps the text in a ScrollView that fills the content area, so long messages scroll; a
	 * textSize of 0 keeps the default size.
	 */
	public DialogBuilder setMessage(String message, int textSize) {
		TextView v = new TextView(context);
		v.setText(message);
		if(textSize != 0) {
			v.setTextSize(textSize);
		}
		ScrollView scroller = new ScrollView(context);
		scroller.addView(v);
		scroller.setLayoutParams(new LinearLayout.LayoutParams(Utils.FILL_PARENT,
				Utils.FILL_PARENT));
		contentView = scroller;
		return this;
	}
	
	public DialogBuilder setMessage(String message) {
		return setMessage(message, 0);
	}
	
	public DialogBuilder setContentView(View v) {
		this.contentView = v;
		return this;
	}
	
	/**
	 * 0 keeps any earlier button; otherwise a new Button replaces it.
	 */
	public DialogBuilder setFirstButtonText(int resId) {
		if(resId != 0) {
			firstButton = new Button(context);
			firstButton.setText(resId);
		}
		return this;
	}

	public DialogBuilder setSecondButtonText(int resId) {
		if(resId != 0) {
			secondButton = new Button(context);
			secondButton.setText(resId);
		}
		return this;
	}

	public DialogBuilder setThirdButtonText(int resId) {
		if(resId != 0) {
			thirdButton = new Button(context);
			thirdButton.setText(resId);
		}
		return this;
	}
	
	public DialogBuilder setCallback(DialogCallback callback) {
		this.callback = callback;
		return this;
	}
	
	public DialogBuilder setNoDefaultButton(boolean b) {
		this.noDefaultButton = b;
		return this;
	}
}
