/*
 * Holds one app's label, icon and package name for the picker; natural order is by label, which
 * LoadAppsTask relies on when sorting.
 */
package com.velvatro.batch;

import android.graphics.drawable.Drawable;

class AppInfo implements Comparable<AppInfo> {
	private Drawable icon;
	private String label;
	private String packageName;

	public AppInfo(String label, Drawable icon, String packageName) {
		this.label = label;
		this.icon = icon;
		this.packageName = packageName;
	}

	/**
	 * Uses plain String.compareTo, so ordering is case-sensitive: "Zoo" sorts before "alpha".
	 */
	public int compareLabel(AppInfo other) {
		return label.compareTo(other.getLabel());
	}

	public String getLabel() {
		return label;
	}

	public Drawable getIcon() {
		return icon;
	}
	
	public String getPackageName() {
		return packageName;
	}

	@Override
	public int compareTo(AppInfo other) {
		return compareLabel(other);
	}
}
