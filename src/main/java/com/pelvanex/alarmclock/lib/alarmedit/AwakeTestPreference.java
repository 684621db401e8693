/*
 * Expandable preference row for the awake test, with a checkbox in its header. When expanded it
 * adds seek bars for delay and length plus test and configure buttons. delay and length live in
 * plain fields that the seek bars map onto. Each user drag updates the field and the summary,
 * checks the box and notifies a change. setValues sets both fields from stored data and moves the
 * bars only after createContent has built them.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velvatro.preference.ExpandablePreference;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class AwakeTestPreference extends ExpandablePreference {
    CheckBox checkBox;
    SeekBar delaySeekBar, lengthSeekBar;
    /**
     * Delay in minutes (1 to 30 from the bar) and length in seconds (10 to 120 in steps of 5), as
     * shown in the summary.
     */
    int delay, length;
    Activity activity;

    /**
     * Set once createContent() has built the seek bars.
     */
    private boolean initialized;

    public AwakeTestPreference(Activity _context) {
        super(_context, _context.getString(ResourceIds.awake_title));
        activity = _context;
        checkBox = new CheckBox(context);
        checkBox.setOnClickListener(new AwakeCheckClickListener(this));

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = resources.getDimensionPixelSize(DimenResources.prefs_checkbox_margin);

        addView(checkBox, lp);
        initialized = false;
    }

    /**
     * Inverse of the listener mappings, e.g. delay 5 gives progress 4 and length 60 gives (60 -
     * 10) / 5 = 10.
     */
    private void updateSeekBars() {
        delaySeekBar.setProgress(delay - 1);
        lengthSeekBar.setProgress((length - 10) / 5);
    }

    @Override
    protected View createContent() {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout testRow = new LinearLayout(context);
        TextView label = new TextView(context);
        label.setText(ResourceIds.awake_text);
        label.setTextSize(0, textSize);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, Utils.ALTERNATE_VALUE);
        lp.weight = 1;
        testRow.addView(label, lp);

        TextButton testButton = new TextButton(context);
        testButton.setText(ResourceIds.test_now);
        testButton.setTextSize(0, textSize);
        testButton.setOnClickListener(new AwakeTestClickListener(this));
        lp = new LinearLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        lp.leftMargin = 5;
        lp.gravity = Gravity.CENTER;
        testRow.addView(testButton, lp);
        root.addView(testRow);

        TextView delayTitle = new TextView(context);
        delayTitle.setText(ResourceIds.awake_delay);
        delayTitle.setTextSize(0, smallTextSize);
        delayTitle.setPadding(0, 5, 0, 0);
        root.addView(delayTitle);
        delaySeekBar = new SeekBar(context);
        delaySeekBar.setOnSeekBarChangeListener(new AwakeDelayChangeListener(this));
        // Progress 0 to 29 maps to a delay of 1 to 30 minutes through setDelay.
        delaySeekBar.setMax(29);
        delaySeekBar.setProgress(delay - 1);
        lp = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = 5;
        lp.bottomMargin = 5;
        lp.leftMargin = 20;
        lp.rightMargin = 15;
        root.addView(delaySeekBar, lp);

        TextView lengthTitle = new TextView(context);
        lengthTitle.setText((ResourceIds.awake_length));
        lengthTitle.setTextSize(0, smallTextSize);
        root.addView(lengthTitle);
        lengthSeekBar = new SeekBar(context);
        lengthSeekBar.setOnSeekBarChangeListener(new AwakeLengthChangeListener(this));
        // Progress 0 to 22 maps to 10 to 120 seconds through setLength; the delay bar's layout
        // params, margins included, are reused here.
        lengthSeekBar.setMax(22);
        lengthSeekBar.setProgress((length - 10) / 5);
        root.addView(lengthSeekBar, lp);

        LinearLayout configRow = new LinearLayout(context);
        configRow.setOrientation(LinearLayout.HORIZONTAL);
        TextView configText = new TextView(context);
        configText.setText(ResourceIds.awake_conf_text);
        configText.setTextSize(0, smallTextSize);
        configRow.addView(configText);

        TextButton configButton = new TextButton(context);
        configButton.setText(ResourceIds.btn_configure);
        configButton.setTextSize(0, textSize);
        configButton.setGravity(Gravity.CENTER);
        configButton.setOnClickListener(new AwakeConfigClickListener(this));
        lp = new LinearLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        lp.leftMargin = 20;
        configRow.addView(configButton, lp);
        root.addView(configRow);
        // From here on setValues also moves the seek bars.
        initialized = true;
        return root;
    }

    /**
     * Called only for user drags; adjusting the delay also turns the test on by checking the box.
     */
    void setDelay(int value) {
        this.delay = value + 1;
        toggle();
        notifyChange();
        setChecked(true);
    }

    /**
     * Programmatic setter: unlike setDelay and setLength, it neither checks the box nor notifies a
     * change.
     */
    public void setValues(int delay, int length) {
        this.delay = delay;
        this.length = length;
        toggle();
        if (initialized) updateSeekBars();
    }

    void setLength(int value) {
        // For example, progress 10 gives 10 * 5 + 10 = 60 seconds.
        this.length = value * 5 + 10;
        toggle();
        notifyChange();
        setChecked(true);
    }

    /**
     * Rebuilds the summary from both values, e.g. delay 5 and length 60 give the delay label, 5,
     * the minutes suffix, then the length label, 60 and the seconds suffix.
     */
    void toggle() {
        String s = resources.getString(ResourceIds.awake_delay);
        s = s + " " + delay + " " + resources.getString(ResourceIds.appendix_minutes);
        s = s + "  " + resources.getString(ResourceIds.awake_length);
        s = s + " " + length + " " + resources.getString(ResourceIds.appendix_seconds);
        setSummary(s);
    }

    public boolean isAwakeEnabled() {
        return checkBox.isChecked();
    }

    public int getAwakeDelay() {
        return delay;
    }

    public int getAwakeLength() {
        return length;
    }

    public void setChecked(boolean _checked) {
        checkBox.setChecked(_checked);
    }
}
