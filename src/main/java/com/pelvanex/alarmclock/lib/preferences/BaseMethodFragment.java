/*
 * Runs the shared editing flow for a challenge-method settings screen whose values are kept per
 * difficulty level. bindPreferences wires the difficulty list, save and reset entries;
 * loadSelection fills the screen for one difficulty and clears the changed flag; saveValues clears
 * it again after subclasses have written their values. While changed is true, pressing back or
 * switching difficulty opens a three-button dialog instead of acting at once. Subclasses extend
 * bindPreferences, loadSelection, saveValues and resetToDefaults and call super in each.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.velvatro.batch.DialogFactory;
import com.velvatro.preferences.SummaryUpdatingListPreference;
import com.pelvanex.alarmclock.lib.R;

public class BaseMethodFragment extends MethodPreferences {
    protected SummaryUpdatingListPreference diffPref;
    protected Preference savePref;
    /**
     * Unsaved-edit flag; markChanged and markUnchanged keep it in step with whether savePref is
     * enabled.
     */
    boolean changed;

    public BaseMethodFragment() {
        super();
    }

    void bindPreferences() {
        diffPref = (SummaryUpdatingListPreference) a((CharSequence) a(R.string.method_diff_key));
        savePref = a((CharSequence) a(R.string.method_save_key));

        // add listeners
        diffPref.setOnPreferenceChangeListener(new StringPrefChangeListener(this));
        savePref.setOnPreferenceClickListener(new InfoClickListener2(this));

        // click listener for the reset button
        Preference logResetPref = a((CharSequence) a(R.string.method_reset_key));
        logResetPref.setOnPreferenceClickListener(new LogResetClickListener(this));
    }

    void saveValues() {
        markUnchanged();
    }

    void markChanged() {
        changed = true;
        savePref.setEnabled(true);
    }

    void markUnchanged() {
        changed = false;
        savePref.setEnabled(false);
    }

    @SuppressLint("CommitPrefEdits")
    void confirmReset() {
        DialogFactory.createDialog(context, R.string.method_reset_title, R.string.confirm_msg,
                R.string.btn_ok, R.string.btn_cancel, new SavePrefsDialogListener(this)).show();
    }

    /**
     * Commits the editor the subclass has already filled, then moves the difficulty list to its
     * first entry and reloads difficulty "0" so the screen shows the committed values.
     */
    void resetToDefaults(SharedPreferences.Editor edit) {
        edit.commit();
        diffPref.setValueIndex(0);
        loadSelection("0");
        markUnchanged();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindPreferences();
        // Must follow bindPreferences, because subclass loadSelection dereferences the fields that
        // binding sets; the screen starts on difficulty "0".
        loadSelection("0");
    }

    void loadSelection(String value) {
        markUnchanged();
    }

    @Override
    public boolean handleBackPress() {
        if (!changed) {
            return super.handleBackPress();
        }
        DialogFactory.createThreeButtonDialog(context, R.string.changes_made_title, R.string.changes_made_text, R.string.btn_yes, R.string.btn_no,
                R.string.btn_cancel, new ExitDialogListener(this)).show();
        return false;
    }

    void selectValue(String value) {
        // With no pending edits the new difficulty is applied at once; otherwise the requested
        // value is handed to ConfirmDialogListener together with the dialog.
        if (!changed) {
            diffPref.setValue(value);
            loadSelection(value);
        } else {
            DialogFactory.createThreeButtonDialog(context, R.string.changes_made_title, R.string.changes_made_text, R.string.btn_yes, R.string.btn_no,
                    R.string.btn_cancel, new ConfirmDialogListener(this, value)).show();
        }
    }
}
