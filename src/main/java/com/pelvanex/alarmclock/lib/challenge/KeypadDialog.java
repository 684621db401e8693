/*
 * Numeric keypad dialog where the user types the answer to one expression. The owner calls setup
 * with the expression, the expected answer and a time limit, then shows the dialog. The digit,
 * DEL, cancel, OK and give-up buttons change the typed string and the state field. Closing goes
 * through finishKeypad, which stops any pending countdown tick and then dismisses. The owner's
 * dismiss listener then reads getState to learn whether the answer was resolved, timed out or
 * canceled. The countdown runs on the owner's handler, which the owner's other delayed tasks also
 * use.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.batch.BaseDialog;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

public class KeypadDialog extends BaseDialog {
    /**
     * Clip drawable behind the give-up button during the countdown; its level falls from 10000
     * toward 0 to show the time left.
     */
    ClipDrawable background;
    Button giveUpButton;
    TextView answerView, expressionView;
    /**
     * startTime is set when give-up is pressed; timeoutMillis is the limit from setup, in
     * milliseconds.
     */
    long startTime, timeoutMillis;
    /**
     * state holds one of the STATE constants, and the dismiss listener reads it after the dialog
     * closes.
     */
    int expectedAnswer, state;
    /**
     * The pending countdown tick, kept so finishKeypad can remove it from the handler.
     */
    Runnable timerTask;
    /**
     * Digits typed so far: it never starts with 0 and holds at most 7 characters.
     */
    String input = "";
    static final int STATE_RESOLVED = 0, STATE_OVER_TIMEOUT = 1, STATE_CANCELED = 2;
	final MathChallengeView owner;
    
    @SuppressWarnings("deprecation")
	public KeypadDialog(MathChallengeView owner, Context context) {
        super(context, 0, 0, 0, 0, null);
        this.owner = owner;
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(6, 6, 6, 6);
        contentLayout.setMinimumWidth(480);
        expressionView = new TextView(context);
        expressionView.setPadding(3, 3, 3, 15);
        expressionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                owner.appContext.getResources().getDimension(DimenResources.mathdialog_expression_text_size));
        expressionView.setGravity(Gravity.CENTER);
        contentLayout.addView(expressionView);
        LinearLayout answerLayout = new LinearLayout(context);
        answerLayout.setOrientation(LinearLayout.HORIZONTAL);
        TextView v2 = new TextView(context);
        v2.setText("=");
        v2.setTextColor(owner.appContext.getResources().getColor(ColorResources.white));
        v2.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.appContext.getResources().getDimension(DimenResources.mathdialog_answer_text_size));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        answerLayout.addView(v2);
        answerView = new TextView(context);
        answerView.setGravity(Gravity.RIGHT);
        answerView.setTextColor(owner.appContext.getResources().getColor(ColorResources.white));
        answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                owner.appContext.getResources().getDimension(DimenResources.mathdialog_answer_text_size));
        // The answer text gets weight 1, so it fills the row between the "=" sign and DEL, aligned
        // right.
        lp = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
        lp.weight = 1f;
        lp.rightMargin = 20;
        answerLayout.addView(answerView, lp);
        // To dynamically create delete button
        Button buttonDel = new Button(context);
        buttonDel.setText("DEL");
        buttonDel.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                owner.appContext.getResources().getDimension(DimenResources.mathdialog_button_text_size));
        buttonDel.setOnClickListener(new DeleteClickListener(this));
        answerLayout.addView(buttonDel);
        contentLayout.addView(answerLayout);
        // lp is the same object already given to answerView, and it is reused below for every
        // digit, cancel, zero and OK button. So these margins and the weight of 1 belong to all of
        // them, and the equal weights split each button row evenly.
        lp.bottomMargin = 2;
        lp.leftMargin = 2;
        lp.rightMargin = 2;
        lp.topMargin = 2;
        float buttonsTextSize = owner.appContext.getResources().getDimension(DimenResources.mathdialog_button_text_size);
        // Three rows of three buttons: digit = i * 3 + j gives 1-2-3, 4-5-6 and 7-8-9; for
        // example, i = 1 and j = 2 gives 5.
        for (int i = 0; i < 3; i++) {
            LinearLayout line = new LinearLayout(context);
            for (int j = 1; j < 4; j++) {
                Button digitButton = new Button(context);
                int digit = i * 3 + j;
                digitButton.setText("" + digit);
                digitButton.setGravity(Gravity.CENTER);
                digitButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize);
                digitButton.setOnClickListener(new DigitClickListener(this, digit));
                line.addView(digitButton, lp);
            }
            contentLayout.addView(line);
        }
        // Bottom row: cancel, 0 and OK, in that order.
        LinearLayout line = new LinearLayout(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(ResourceIds.btn_cancel);
        cancelButton.setGravity(Gravity.CENTER);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize);
        cancelButton.setOnClickListener(new KeypadCancelListener(this));
        line.addView(cancelButton, lp);
        Button zeroButton = new Button(context);
        zeroButton.setText("0");
        zeroButton.setGravity(Gravity.CENTER);
        zeroButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize);
        zeroButton.setOnClickListener(new KeypadZeroListener(this));
        line.addView(zeroButton, lp);
        Button okButton = new Button(context);
        okButton.setText(ResourceIds.btn_ok);
        okButton.setGravity(Gravity.CENTER);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize);
        okButton.setOnClickListener(new KeypadSubmitListener(this));
        line.addView(okButton, lp);
        contentLayout.addView(line);
        /* give up button */
        giveUpButton = new Button(context);
        giveUpButton.setGravity(Gravity.CENTER);
        giveUpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonsTextSize);
        contentLayout.addView(giveUpButton,
                new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
        // The cast requires this drawable resource to be a clip drawable; its level drives the
        // countdown display.
        background = (ClipDrawable) owner.appContext.getResources().getDrawable(DrawableResources.shake_background);
    }

    void updateAnswer() {
        answerView.setText(input);
    }
    
    void appendDigit(int digit) {
        // Refuses a leading zero and stops at 7 digits, since the length check runs before
        // appending. Seven digits always fit in an int, so the parse in submit cannot overflow.
        if (!(digit == 0 && input.length() == 0) && input.length() <= 6) {
            input = input.concat(digit + "");
            updateAnswer();
        }
    }

    @SuppressWarnings("deprecation")
	public void setup(String expression, int answer, int time) {
        expectedAnswer = answer;
        expressionView.setText(expression);
        // Seconds become milliseconds; for example, 30 becomes 30000.
        timeoutMillis = time * 1000;
        // CANCELED is the default outcome, so a close without a correct submit or a timeout reads
        // as canceled.
        state = STATE_CANCELED;
        input = "";
        answerView.setText("");
        // Restores the give-up button, which an earlier giveUp left with no listener and the
        // countdown background.
        giveUpButton.setText(ResourceIds.math_method_keyboard_giveup);
        giveUpButton.setBackgroundResource(DrawableResources.textbutton_blue);
        giveUpButton.setOnClickListener(new KeypadGiveUpListener(this));
    }

    void backspace() {
        if (input.length() > 0) {
            input = input.substring(0, input.length() - 1);
            updateAnswer();
        }
    }

    void submit() {
        // Empty input counts as wrong and is never parsed. Otherwise the parsed number must equal
        // expectedAnswer exactly. A wrong answer only shows a toast and keeps the dialog open for
        // another try.
        if (input.length() >= 1 && Integer.valueOf(input).intValue() == expectedAnswer) {
            state = STATE_RESOLVED;
            finishKeypad();
        } else {
            Toast.makeText(owner.appContext, owner.appContext.getString(ResourceIds.math_method_keyboard_wrong), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    void giveUp() {
        // Starts the countdown. Clearing the button's listener stops a second start, the clip
        // level starts full at 10000, and the first tick runs after 200 ms.
        startTime = System.currentTimeMillis();
        giveUpButton.setOnClickListener(null);
        giveUpButton.setText(ResourceIds.math_method_keyboard_giveup2);
        background.setLevel(10000);
        Utils.setBackground(giveUpButton, background);
        timerTask = new KeypadTimerTask(this);
        owner.handler.postDelayed(timerTask, 200);
    }

    void cancelEntry() {
        state = STATE_CANCELED;
        finishKeypad();
    }

    public int getState() {
        return state;
    }

    /**
     * Removing the pending tick first means no later tick can change the state or dismiss again.
     * dismiss then fires the dismiss listener that the owner set in showKeypad.
     */
    synchronized void finishKeypad() {
        if (timerTask != null) {
            owner.handler.removeCallbacks(timerTask);
        }
        dismiss();
    }
}
