/*
 * Icon toggle preference whose expandable content is a seek bar next to a test-now button. value
 * is the stored setting, and the bar shows value - min over a range of max - min. Dragging the bar
 * sets value, switches the toggle on if it was off and calls notifyChange. setValue and
 * setProgress change things from code without notifying. Test-now clicks go through
 * TestNowClickListener to an optional TestNowListener, and subclasses override updateSummary to
 * format the summary.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.ResourceIds;

@SuppressLint("ViewConstructor")
public class SeekBarPreference2 extends IconTogglePreference implements SeekBar.OnSeekBarChangeListener {
    protected SeekBar seekBar;

    /**
     * min is set from defValue, so the bar starts at its left end and cannot go below the default.
     * Example: defValue 2 and maxValue 10 give a bar from 0 to 8, where progress 3 means value 5.
     */
    int value, max, min;
    String label;
    TestNowListener testNowListener;

    public SeekBarPreference2(Context context, String title, int iconId,
                              int defValue, int maxValue, String label) {
        super(context, title, iconId);
        this.value = defValue;
        this.max = maxValue;
        this.min = defValue;
        this.label = label;
        // This runs a subclass override before the subclass constructor has set its own fields.
        updateSummary();
    }

    @Override
    protected View createContent() {
        LinearLayout layout = new LinearLayout(context);

        seekBar = new SeekBar(context);
        seekBar.setMax(max - min);
        seekBar.setProgress(0);
        seekBar.setProgress(value - min);
        seekBar.setOnSeekBarChangeListener(this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        params.topMargin = 5;
        params.bottomMargin = 5;
        params.leftMargin = 20;
        params.rightMargin = 15;
        layout.addView(seekBar, params);

        TextButton button = new TextButton(context);
        button.setText(ResourceIds.test_now);
        button.setGravity(Gravity.CENTER);
        button.setTypeface(FontManager.getDefaultTypeface(context));
        button.setOnClickListener(new TestNowClickListener(this));
        params = new LinearLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        params.gravity = Gravity.CENTER;
        params.rightMargin = 5;
        layout.addView(button, params);

        return layout;
    }

    void updateSummary() {
        setSummary(label + " " + value);

    }

    // re-applies the tint, which a test screen may have changed on the shared icon drawable
    void refresh() {
        updateIconColor();
        updateSummary();
    }

    public int getValue() {
        return value;
    }

    protected void onTestNowClicked() {
        if (testNowListener != null)
            testNowListener.onTestNow();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Changes from code arrive with fromUser false and are ignored here, which also stops the
        // setProgress call inside setValue from feeding back into setValue.
        if (fromUser) {
            setValue(min + progress);
            // Moving the bar is taken as wanting the setting, so it switches the toggle on.
            if (!checked)
                setChecked(true);

            notifyChange();

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Moves the bar only, by raw position, which is value - min; value and the summary stay as
     * they are.
     */
    public void setProgress(int progress) {
        if (seekBar != null)
            seekBar.setProgress(progress);
    }


    public void setTestNowClickedListener(TestNowListener listener) {
        this.testNowListener = listener;
    }

    /**
     * Works before the bar exists, because createContent later sets the bar from value.
     */
    public void setValue(int value) {
        this.value = value;
        if (seekBar != null)
            seekBar.setProgress(value - min);
        updateSummary();
    }
}
