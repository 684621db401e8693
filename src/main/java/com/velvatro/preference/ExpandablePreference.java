/*
 * Adds a content view under a settings row's summary, shown or hidden by clicking the row. The
 * content comes from createContent, which subclasses override, and is built on the first expand
 * only. Later expands make the same view visible again, and collapse sets it to GONE.
 */
package com.velvatro.preference;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.velvatro.util.Utils;

public class ExpandablePreference extends BasePreference {
	private View contentView;
	private boolean contentAdded = false;
	private boolean expanded = false;
	private ExpandingListener listener;

	public ExpandablePreference(Context context, String title) {
		super(context, title);
		setOnClickListener(new ExpandClickListener(this));
	}

	void toggle() {
		if (this.expanded)
			collapse();
		else
			expand();
	};

	/**
	 * The base returns null, and expand then calls getLayoutParams on the result, so a subclass
	 * must override this to return a view.
	 */
	protected View createContent() {
		return null;
	};

	public void expand() {
		if (!this.expanded) {
			if (this.contentAdded) {
				this.contentView.setVisibility(VISIBLE);
			} else {
				this.contentView = createContent();
				LayoutParams paramsForContent = (LayoutParams) this.contentView
						.getLayoutParams();
				// Layout params the content already carries are kept and only gain the
				// below-summary and left-alignment rules.
				if (paramsForContent == null) {
					paramsForContent = new LayoutParams(
							Utils.DEFAULT_VALUE,
							Utils.ALTERNATE_VALUE);
				}
				paramsForContent.addRule(RelativeLayout.BELOW,
						super.summaryView.getId());
				paramsForContent.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				addView(this.contentView, paramsForContent);
				this.contentAdded = true;
			}

			// The listener hears every expand, both the first one and each later reshow.
			if (this.listener != null) {
				this.listener.onExpand(this);
			}

			this.expanded = true;
		}
	}

	public void collapse() {
		if (this.expanded) {
			this.contentView.setVisibility(View.GONE);
			this.expanded = false;
		}
	}

	public void setExpandingListener(ExpandingListener listener) {
		this.listener = listener;
	}
}
