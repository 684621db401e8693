/*
 * Edits the repeat challenge settings, a repetition count and a size choice, for the difficulty
 * chosen in diffPref. Each is stored under its key with the difficulty appended. It follows the
 * same bind, load, save and reset flow as the other method fragments, and its listeners call
 * markChanged on every edit.
 */
package com.pelvanex.alarmclock.lib.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.velvatro.preferences.SeekBarPreference;
import com.velvatro.preferences.SummaryUpdatingListPreference;
import com.pelvanex.alarmclock.lib.R;
import com.pelvanex.alarmclock.lib.challenge.ChallengeDefaults;

public class RepeatMethodFragment extends BaseMethodFragment {
    String noRepKey;
    SeekBarPreference noRepPref;
    String sizeKey;
    SummaryUpdatingListPreference sizePref;

    public RepeatMethodFragment() {
        super();
    }

    @Override
    void bindPreferences() {
        super.bindPreferences();

        noRepKey = a(R.string.repeatmethod_norep_key);
        sizeKey = a(R.string.repeatmethod_size_key);

        noRepPref = (SeekBarPreference) a((CharSequence) noRepKey);
        sizePref = (SummaryUpdatingListPreference) a((CharSequence) sizeKey);

        // add listeners
        noRepPref.setOnPreferenceChangeListener(new RepeatNoRepListener(this));
        sizePref.setOnPreferenceChangeListener(new RepeatSizeListener(this));
    }

    @Override
    void saveValues() {
        super.saveValues();
        SharedPreferences.Editor edit;
        int diff;

        // For difficulty "1" the values go under noRepKey + "1" and sizeKey + "1", matching what
        // loadSelection reads; a non-numeric difficulty throws NumberFormatException.
        diff = Integer.valueOf(diffPref.getValue());
        edit = prefs.edit();
        edit.putInt(noRepKey + diff, noRepPref.getValue());
        edit.putString(sizeKey + diff, sizePref.getValue());
        edit.commit();
    }

    @Override
    void resetToDefaults(SharedPreferences.Editor edit) {
        // The editor is handed over before super.resetToDefaults commits it and reloads difficulty
        // "0".
        ChallengeDefaults.setRepeatDefaults(this.context, edit, true);
        super.resetToDefaults(edit);
    }

    @Override
    void loadSelection(String value) {
        super.loadSelection(value);
        // Absent keys yield -1 for the seek bar and null for the list.
        noRepPref.setValue(prefs.getInt(noRepKey + value, -1));
        sizePref.setValue(prefs.getString(sizeKey + value, null));
        noRepPref.updateSummary();
        sizePref.updateSummary();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The difficulty entry is dropped and the current on-screen values are stored under fixed
        // names.
        outState.remove("diff");
        outState.putInt("repeats", noRepPref.getValue());
        outState.putString("size", sizePref.getValue());
    }
}
