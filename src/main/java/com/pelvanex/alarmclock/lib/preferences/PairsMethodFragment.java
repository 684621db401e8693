/*
 * Edits the pairs challenge settings for the difficulty chosen in diffPref: question count, shown
 * count, sides and a pairs file path. Each value is stored in shared preferences under its key
 * with the difficulty appended, so one key set serves every level. loadSelection reads those keys
 * and saveValues writes them. Every edit calls markChanged through a listener. The preview entry
 * loads the file on a background thread while a progress dialog is shown.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;

import com.velvatro.preferences.FilePreference;
import com.velvatro.preferences.SeekBarPreference;
import com.velvatro.preferences.SummaryUpdatingListPreference;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;

public class PairsMethodFragment extends BaseMethodFragment {
    String noQuestionsKey;
    SeekBarPreference noQuestionsPref;
    String noShownKey;
    SeekBarPreference noShownPref;
    String sidesKey;
    SummaryUpdatingListPreference sidesPref;
    String filePathKey;
    FilePreference filePref;

    public PairsMethodFragment() {
        super();
    }

    /**
     * The dialog is shown here and left to the load task, which dismisses it once the result is
     * posted back to the UI thread.
     */
    final void showPairsPreview() {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(a(R.string.loading));
        progressDialog.show();

        Thread t = new Thread(new PairsFileLoadTask(this, progressDialog));
        t.start();
    }


    @Override
    void bindPreferences() {
        // super binds diffPref and savePref first, and markChanged, called by every listener
        // below, needs savePref.
        super.bindPreferences();

        noQuestionsKey = a(R.string.pairsmethod_noquestions_key);
        noShownKey = a(R.string.pairsmethod_noshown_key);
        sidesKey = a(R.string.pairsmethod_sides_key);
        filePathKey = a(R.string.pairsmethod_filepath_key);

        noQuestionsPref = (SeekBarPreference) a((CharSequence) noQuestionsKey);
        noShownPref = (SeekBarPreference) a((CharSequence) noShownKey);
        sidesPref = (SummaryUpdatingListPreference) a((CharSequence) sidesKey);
        filePref = (FilePreference) a((CharSequence) filePathKey);

        // add listeners
        noQuestionsPref.setOnPreferenceChangeListener(new PairsNoQuestionsListener(this));
        noShownPref.setOnPreferenceChangeListener(new PairsNoShownListener(this));
        sidesPref.setOnPreferenceChangeListener(new PairsSidesListener(this));
        filePref.setOnPreferenceChangeListener(new PairsFilePathListener(this));

        // click listener for the pairs preview
        Preference logResetPref = a((CharSequence) a(R.string.pairsmethod_viewpairs_key));
        logResetPref.setOnPreferenceClickListener(new PairsViewClickListener(this));

        // click listener for the pairs config info
        Preference configWriterPref = a((CharSequence) a(R.string.method_config_pairs_key));
        configWriterPref.setOnPreferenceClickListener(new PairsConfigClickListener(this));
    }

    @Override
    void saveValues() {
        super.saveValues();
        SharedPreferences.Editor edit;
        int diff;

        // Integer.valueOf parses the difficulty, so a non-numeric value throws
        // NumberFormatException; for "2" the keys become noQuestionsKey + "2" and so on, the same
        // keys loadSelection reads.
        diff = Integer.valueOf(diffPref.getValue());
        edit = prefs.edit();
        edit.putInt(noQuestionsKey + diff, noQuestionsPref.getValue());
        edit.putInt(noShownKey + diff, noShownPref.getValue());
        edit.putString(sidesKey + diff, sidesPref.getValue());
        edit.putString(filePathKey + diff, filePref.getRawValue());
        edit.commit();
    }

    @Override
    void resetToDefaults(SharedPreferences.Editor edit) {
        // The editor goes to setPairsDefaults before super.resetToDefaults commits it and reloads
        // difficulty "0"; reversing the order would reload before anything added here is
        // committed.
        ChallengeDefaults.setPairsDefaults(this.context, edit, true);
        super.resetToDefaults(edit);
    }

    @Override
    void loadSelection(String value) {
        super.loadSelection(value);
        // Missing keys give -1 for the seek bars and null for the list and the file path.
        noQuestionsPref.setValue(prefs.getInt(noQuestionsKey + value, -1));
        noShownPref.setValue(prefs.getInt(noShownKey + value, -1));
        sidesPref.setValue(prefs.getString(sidesKey + value, null));
        filePref.setFilePath(prefs.getString(filePathKey + value, null));
        noQuestionsPref.updateSummary();
        noShownPref.updateSummary();
        sidesPref.updateSummary();
        filePref.updateSummary();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The difficulty entry is removed and the current on-screen values are stored under fixed
        // names; sidesPref's value must be numeric for Integer.valueOf.
        outState.remove("diff");
        outState.putInt("tries", noQuestionsPref.getValue());
        outState.putInt("answers", noShownPref.getValue());
        outState.putInt("side", Integer.valueOf(sidesPref.getValue()));
        outState.putString("path", filePref.getRawValue());
    }
}
