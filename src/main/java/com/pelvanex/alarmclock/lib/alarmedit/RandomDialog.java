/*
 * Dialog for choosing a count with a seek bar and checking entries in a list of wake-up methods.
 * It shows a help header, a label with the current count, the seek bar, and a multiple-choice list
 * whose first checks come from the combinations string. The seek bar's range is derived from that
 * string's length, and onProgressChanged keeps the label in step with the bar. OK marks the dialog
 * confirmed before dismissing, and RandomDialogDismissListener then reads getSelectedValue and
 * getCheckedBits.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;

class RandomDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {
    SeekBar seekBar;
    TextView progressLabel;
    ListView listView;
    /**
     * Only confirmAndDismiss sets this, so any other way of closing leaves it false.
     */
    private boolean confirmed = false;
    final AdvancedSettingsPreference owner;

    public RandomDialog(final AdvancedSettingsPreference owner, Context context, int value,
                        String combinations) {
        super(context, ResourceIds.randdialog_title, ResourceIds.btn_ok, 0, 0,
                null);

        this.owner = owner;
        Resources resources = context.getResources();
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(6, 0, 6, 0);
        TextButton hint = new TextButton(context);
        hint.setTextSize(18);
        hint.setText(ResourceIds.randdialog_info);
        hint.setGravity(Gravity.CENTER);
        hint.setOnClickListener(new RandomInfoClickListener(this, context));
        contentLayout.addView(hint);

        View v = new View(context);
        v.setBackgroundResource(DrawableResources.divider_prefs);
        v.setPadding(0, 3, 0, 3);
        contentLayout.addView(v, Utils.DEFAULT_VALUE, 1);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        TextView hintText = new TextView(context);
        hintText.setText(ResourceIds.randdialog_norand);
        layout.addView(hintText);
        progressLabel = new TextView(context);
        progressLabel.setPadding(10, 0, 0, 0);
        layout.addView(progressLabel);
        contentLayout.addView(layout);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(this);
        contentLayout.addView(seekBar);
        TextView info = new TextView(context);
        info.setText(ResourceIds.randdialog_locked);
        contentLayout.addView(info);

        String[] wakeUpMethods = resources
                .getStringArray(StringResources.wake_up_methods_short);
        listView = new ListView(context);
        ArrayAdapter adapter = new ArrayAdapter(context,
                LayoutResources.list_item_check, wakeUpMethods);
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // One character per list row: '1' checks that row and any other character leaves it
        // unchecked. Example: "10100000" checks rows 0 and 2.
        for (int i = 0; i < combinations.length(); i++) {
            if (combinations.charAt(i) == '1') {
                listView.setItemChecked(i, true);
            }
        }

        contentLayout.addView(listView, new LinearLayout.LayoutParams(
                Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE, 1));

        // The max is the string length minus one, so an eight-character string gives a bar from 0
        // to 7.
        seekBar.setMax(combinations.length() - 1);
        // SeekBar clamps progress to 0..max, so a value outside that range ends up at the nearer
        // end.
        seekBar.setProgress(value);
        // Called directly so the label is filled in even when setProgress left the progress
        // unchanged, as it does when value is 0.
        onProgressChanged(seekBar, seekBar.getProgress(), false);
        setCallback(new RandomDialogCallback(this));
    }

    final void confirmAndDismiss() {
        confirmed = true;
        dismiss();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Returns the bar position unchanged; 0 is the value the label shows as disabled.
     */
    public int getSelectedValue() {
        return seekBar.getProgress();
    }

    // One '1' or '0' character per list entry, for the first eight entries
    public String getCheckedBits() {
        String result = "";
        // Example: with rows 0 and 2 checked the result is "10100000", the same form the
        // constructor reads from combinations.
        for (int i = 0; i < 8; i++) {
            if (listView.isItemChecked(i))
                result += "1";
            else
                result += "0";

        }
        return result;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Progress 0 shows the disabled text, and any other value shows the number itself, so 3
        // shows "3".
        if (progress == 0)
            progressLabel.setText(ResourceIds.disabled);
        else
            progressLabel.setText("" + progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

}
