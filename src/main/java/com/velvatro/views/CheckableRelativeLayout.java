/*
 * Relative layout that counts as checkable by passing isChecked, setChecked and toggle on to its
 * second child, so multi-choice list views can tick rows built from it.
 */
package com.velvatro.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable
{

	private Checkable checkedChild;

	public CheckableRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean isChecked()
	{
		return this.checkedChild.isChecked();
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The child at index 1 must implement Checkable.
		this.checkedChild = (Checkable) getChildAt(1);
	}

	@Override
	public void setChecked(boolean checked)
	{
		this.checkedChild.setChecked(checked);
	}

	@Override
	public void toggle()
	{
		this.checkedChild.toggle();
	}

}
