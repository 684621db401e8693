/*
 * Edits the rewrite challenge settings for the difficulty chosen in diffPref: character types,
 * length, whether a text file is used, and that file's path. Values are stored under each key with
 * the difficulty appended and read back by loadSelection. The file-use checkbox enables or
 * disables the file path and preview entries through setFileControlsEnabled, both on load and when
 * toggled. The preview loads the file on a background thread behind a progress dialog.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;

import com.velvatro.preferences.CheckBoxListPreference;
import com.velvatro.preferences.FilePreference;
import com.velvatro.preferences.SeekBarPreference;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;

public class RewriteMethodFragment extends BaseMethodFragment {

    CheckBoxListPreference typesPref;
    String typesKey;
    SeekBarPreference lengthPref;
    String lengthKey;
    FilePreference filePathPref;
    String filePathKey;
    CheckBoxPreference fileUsePref;
    String fileUseKey;
    /**
     * Preview entry; it is bound in bindPreferences and used by setFileControlsEnabled, so
     * loadSelection must not run before binding.
     */
    Preference viewPref;

    public RewriteMethodFragment() {
        super();
    }

    final void showRewritePreview() {
        ProgressDialog progressDialog = new ProgressDialog(this.context);
        progressDialog.setMessage(a(R.string.loading));
        progressDialog.show();

        Thread t = new Thread(new RewriteFileLoadTask(this, progressDialog));
        t.start();
    }


    /**
     * Keeps the file path and preview entries usable only while file use is on.
     */
    void setFileControlsEnabled(boolean enabled) {
        filePathPref.setEnabled(enabled);
        viewPref.setEnabled(enabled);
    }

    @Override
    void bindPreferences() {
        // super binds diffPref and savePref, which markChanged uses when called from the listeners
        // below.
        super.bindPreferences();

        typesKey = a(R.string.rewritemethod_types_key);
        lengthKey = a(R.string.rewritemethod_length_key);
        fileUseKey = a(R.string.rewritemethod_file_use_key);
        filePathKey = a(R.string.rewritemethod_filepath_key);

        typesPref = (CheckBoxListPreference) a((CharSequence) typesKey);
        lengthPref = (SeekBarPreference) a((CharSequence) lengthKey);
        fileUsePref = (CheckBoxPreference) a((CharSequence) fileUseKey);
        filePathPref = (FilePreference) a((CharSequence) filePathKey);

        // add listeners
        typesPref.setOnPreferenceChangeListener(new RewriteTypesListener(this));
        lengthPref.setOnPreferenceChangeListener(new RewriteLengthListener(this));
        fileUsePref.setOnPreferenceChangeListener(new RewriteFileUseListener(this));
        filePathPref.setOnPreferenceChangeListener(new RewriteFilePathListener(this));

        viewPref = a((CharSequence) a(R.string.rewritemethod_file_view_viewpairs_key));
        viewPref.setOnPreferenceClickListener(new RewriteViewClickListener(this));
    }

    @Override
    void saveValues() {
        super.saveValues();
        SharedPreferences.Editor edit;
        int diff;

        // Integer.valueOf parses the difficulty; for "3" the values go under typesKey + "3" and so
        // on, the same keys loadSelection reads.
        diff = Integer.valueOf(diffPref.getValue());
        edit = prefs.edit();
        edit.putString(typesKey + diff, typesPref.getValue());
        edit.putInt(lengthKey + diff, lengthPref.getValue());
        edit.putBoolean(fileUseKey + diff, fileUsePref.isChecked());
        edit.putString(filePathKey + diff, filePathPref.getRawValue());
        edit.commit();
    }

    @Override
    void resetToDefaults(SharedPreferences.Editor edit) {
        // The editor is handed over before super.resetToDefaults commits it and reloads difficulty
        // "0".
        ChallengeDefaults.setRewriteDefaults(this.context, edit, true);
        super.resetToDefaults(edit);
    }

    @Override
    void loadSelection(String value) {
        super.loadSelection(value);
        typesPref.setValue(prefs.getString(typesKey + value, null));
        lengthPref.setValue(prefs.getInt(lengthKey + value, -1));
        // An absent file-use key reads as false, so the file entries start disabled; the checkbox
        // and the controls are set from the same value so they agree.
        boolean use = prefs.getBoolean(fileUseKey + value, false);
        setFileControlsEnabled(use);
        fileUsePref.setChecked(use);
        filePathPref.setFilePath(prefs.getString(filePathKey + value, null));
        typesPref.updateSummary();
        lengthPref.updateSummary();
        filePathPref.updateSummary();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The difficulty entry is dropped and the current on-screen values are stored under fixed
        // names.
        outState.remove("diff");
        outState.putString("CHARS", typesPref.getValue());
        outState.putInt("LENGTH", lengthPref.getValue());
        outState.putBoolean("TEXTS", fileUsePref.isChecked());
        outState.putString("SENTENCE", filePathPref.getRawValue());
    }
}
