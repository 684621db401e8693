/*
 * Notified by ExpandablePreference each time a row expands, with that row passed in.
 */
package com.velvatro.preference;

public interface ExpandingListener {
	void onExpand(ExpandablePreference panel);
}
