/*
 * Notified through BasePreference.notifyChange when the user changes a settings row.
 */
package com.velvatro.preference;

public interface PreferenceChangeListener {
	void onPreferenceChanged();
}
