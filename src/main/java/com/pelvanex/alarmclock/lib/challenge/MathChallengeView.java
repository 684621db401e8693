/*
 * Alarm challenge that shows a column of arithmetic expression buttons and counts the ones
 * answered correctly. The constructor reads options from preferences or from the bundle, picks
 * expression types and draws distinct operand sets. It then formats texts, evaluates answers,
 * builds wrong-answer choices and adds one button per expression. A click opens either the keypad
 * dialog or a choice list, depending on multipleChoice for that expression. The keypad's dismiss
 * listener and the choice callback call back into markSolved or penalize, and solving the last
 * expression calls handleBack. One handler carries the keypad countdown and the button re-enable
 * tasks, and onStop clears it.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.batch.FocusListener;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.AppListDialog;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Random;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class MathChallengeView extends BaseChallengeView {
    int textSize;
    /**
     * Per expression: true opens the choice list on click and false opens the keypad; a keypad
     * timeout sets it to true.
     */
    boolean[] multipleChoice;
    TextButton[] buttons;
    KeypadDialog keypad;
    Handler handler = new Handler();
    /**
     * Templates indexed by expression type 0 to 4. formatExpression replaces the letters a, b, c
     * and d with operands, and evaluate must use the same type indices.
     */
    private final String[] formulas = new String[] { "(a \u00d7 b) + (c \u00d7 d)", "(a + b) \u00d7 (c + d)", "(a \u00d7 b) \u00d7 (c \u00d7 d)",
            "a \u00f7 b + c \u00f7 d", "\u221aa + \u221ab + \u221ac + \u221ad" };
    /**
     * How long a wrong choice locks the button when noFast is on, in milliseconds.
     */
    private final int delayMillis = 2000;
    /**
     * Upper limit on wrong choices; each list holds at most one more entry, the correct answer.
     */
    private final int maxChoices = 9;
    /* user options */
    private int expressionCount;
    private int minValue;
    private int maxValue;
    private int keyboardTimeout;
    /**
     * When set, a wrong choice locks its button for delayMillis, and the choices are reshuffled
     * every time the list opens.
     */
    private boolean noFast;
    /* internal arrays used for expressions operands and results */
    private int[] expressionTypes; /* indices into formulas */
    private int[] answers;
    /**
     * choices[i] holds the values listed for expression i, with the correct answer among them.
     */
    private int[][] choices;
    /**
     * Counts solved expressions; every expression is solved when it reaches expressionCount.
     */
    private int solvedCount;
    private String[] expressionTexts;
    private Random random;
    private boolean[] solved;

    public MathChallengeView(Activity context, ChallengeListener challengeListener, FocusListener focusListener, Bundle extraInfo) {
        super("Mat", context, challengeListener, focusListener);
        /* initialize parameters */
        String expressionFormatOption;
        String valueRangeOption;
        boolean keyboardUsage;
        try {
            // A difficulty of -1 means the bundle carries every option. Otherwise each option is
            // read from preferences under its key with the difficulty appended, falling back to
            // the resource default.
            int difficulty = extraInfo.getInt("diff", -1);
            if (difficulty != -1) {
                expressionFormatOption = prefs.getString(appContext.getString(ResourceIds.mathmethod_format_key) + difficulty,
                        appContext.getString(ResourceIds.mathmethod_format_def));
                valueRangeOption = prefs.getString(appContext.getString(ResourceIds.mathmethod_range_key) + difficulty, appContext
                        .getString(ResourceIds.mathmethod_range_def));
                expressionCount = prefs.getInt(appContext.getString(ResourceIds.mathmethod_noexp_key) + difficulty,
                        Integer.valueOf(appContext.getString(ResourceIds.mathmethod_noexp_def)));
                keyboardUsage = prefs.getBoolean(appContext.getString(ResourceIds.mathmethod_keyboard_use_key) + difficulty, Integer
                        .valueOf(appContext.getString(ResourceIds.mathmethod_keyboard_use_def)) != 0);
            } else {
                expressionFormatOption = extraInfo.getString("formats");
                valueRangeOption = extraInfo.getString("values");
                expressionCount = extraInfo.getInt("express");
                keyboardUsage = extraInfo.getBoolean("keyboard");
            }
            random = new Random(System.currentTimeMillis());
            textSize = appContext.getResources().getDimensionPixelSize(DimenResources.alarm_on_screen_math_size);
            // The range option has the form min-max; for example, "1-10" gives minValue 1 and
            // maxValue 10. A value with no dash throws here and lands in the catch below.
            minValue = Integer.valueOf(valueRangeOption.split("-")[0]);
            maxValue = Integer.valueOf(valueRangeOption.split("-")[1]);
            solved = new boolean[expressionCount];
            multipleChoice = new boolean[expressionCount];
            // With the keypad on, every expression starts on the keypad; with it off, every
            // expression goes straight to the choice list.
            if (keyboardUsage) {
                Arrays.fill(multipleChoice, false);
                keyboardTimeout = prefs.getInt(appContext.getString(ResourceIds.mathmethod_keyboard_time_key),
                        Integer.valueOf(appContext.getString(ResourceIds.mathmethod_keyboard_time_def)));
                keypad = new KeypadDialog(this, activity);
                if (options != null) {
                    keypad.setFocusListener(focusListener);
                }
            } else {
                Arrays.fill(multipleChoice, true);
            }
            solvedCount = 0;
            /* allocate arrays once the expression count is known */
            chooseTypes(expressionFormatOption);
            // Operands come first, so the texts, answers and choices below all derive from the
            // same four numbers per expression.
            int[][] expressions = generateOperands();
            buildTexts(expressions);
            choices = new int[expressionCount][];
            answers = new int[expressionCount];
            buttons = new TextButton[expressionCount];
            noFast = this.prefs.getBoolean(appContext.getString(ResourceIds.mathmethod_nofast_key), Integer.valueOf(appContext
                    .getString(ResourceIds.mathmethod_nofast_def)) != 0);
            /* expression/evaluation data */
            for (int i = 0; i < expressionCount; i++) {
                answers[i] = evaluate(expressionTypes[i], expressions[i]);
                choices[i] = pickChoices(expressionTypes[i], expressions[i], answers[i]);
            }
            buildButtons();
        } catch (Exception e) {
            Logger.logException(e, "Error creating MathMethod");
            failAndFinish();
        }
    }

    /**
     * Linear search that returns the first position of value, or -1 when it is absent. Choice
     * lists hold distinct values, so a match is the correct answer's only position.
     */
    private int indexOf(int value, int[] rst) {
        for (int i = 0; i < rst.length; i++) {
            if (value == rst[i]) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Types 3 and 4 scale the shown operands so each operation comes out whole. Type 3 shows a*b ÷
     * b + c*d ÷ d, and type 4 shows each operand squared under its root. Example: operands 3, 4,
     * 5, 6 with type 3 give "12 ÷ 4 + 30 ÷ 6", whose answer a + c is 8.
     */
    private String formatExpression(int type, int a, int b, int c, int d) {
        String toret = formulas[type];
        switch (type) {
        case 3:
            a *= b;
            c *= d;
            break;
        case 4:
            a *= a;
            b *= b;
            c *= c;
            d *= d;
            break;

        }
        try {
            // The order of replacement does not matter, because the inserted digits contain none
            // of the letters a to d.
            toret = toret.replace("a", String.valueOf(a));
            toret = toret.replace("b", String.valueOf(b));
            toret = toret.replace("c", String.valueOf(c));
            toret = toret.replace("d", String.valueOf(d));
        } catch (Exception e) {
            Logger.log("MathMethod Exception: " + e.getMessage());
            Logger.log("Expression format: " + toret);
            Logger.log("EXPRESIONS size: " + formulas.length);
            failAndFinish();
            return toret;
        }
        return toret;
    }

    private void showKeypad(String text, int answer, int index) {
        // A new dismiss listener is set on every opening, so the single keypad dialog reports to
        // the expression just clicked; setup then resets the dialog before it shows.
        keypad.setOnDismissListener(new ExpressionDismissListener(this, index));
        keypad.setup(text, answer, keyboardTimeout);
        keypad.show();
    }

    /**
     * Builds a new list dialog on each call; correctIndex is the list position of the right
     * answer, which the callback compares with the picked position.
     */
    private void showChoices(String title, String[] stringChoices, int correctIndex, int index) {

        AppListDialog choices = new AppListDialog(activity, stringChoices, LayoutResources.math_list_item, IdResources.text, null);
        BaseDialog dialog = DialogFactory.createViewDialogWithTitle(activity, title, choices);
        choices.setListener(new AnswerChoiceCallback(this, correctIndex, index, dialog));
        if (options != null) {
            dialog.setFocusListener(new ForwardFocusListener(this));
        }
        dialog.show();
    }

    /**
     * Keeps the first occurrence of each value in the original order, using an insertion-ordered
     * set.
     */
    private void removeDuplicates(Vector vec) {
        LinkedHashSet hashSet = new LinkedHashSet(vec);
        vec.clear();
        vec.addAll(hashSet);
    }

    private void buildTexts(int[][] expressions) {
        expressionTexts = new String[expressionCount];
        for (int i = 0; i < expressionCount; i++) {
            expressionTexts[i] = formatExpression(expressionTypes[i], expressions[i][0], expressions[i][1], expressions[i][2],
                    expressions[i][3]);
        }
    }

    /**
     * At step i the correct answer goes in when randomInt(choiceCount - i) is 0, or at the last
     * step, so each position has the same 1 / choiceCount chance. The other slots take candidates
     * drawn at random without replacement. For example, 12 candidates give choiceCount 10, and no
     * candidates leave a list holding only the correct answer.
     */
    private int[] pickChoices(int type, int[] expressionData, int correct) {
        /* the correct answer is placed at a random position among up to maxChoices wrong candidates */
        Vector candidates = collectCandidates(type, expressionData, correct);
        int choiceCount = Math.min(maxChoices, candidates.size()) + 1;
        int[] result = new int[choiceCount];
        boolean placed = false;
        for (int i = 0; i < choiceCount; i++) {
            if (placed || (randomInt(choiceCount - i) != 0 && i != choiceCount - 1)) {
                result[i] = (Integer) candidates.remove(randomInt(candidates.size()));
            } else {
                placed = true;
                result[i] = correct;
            }
        }
        if (!placed) {
            result[randomInt(result.length)] = correct;
        }
        return result;
    }

    /**
     * Given the type of expression and operands, obtains the result of the expression
     * 
     * @param type the expression index
     * @param expressionData operands
     * @return -1 for an unknown type, the result of the expression otherwise
     */
    private int evaluate(int type, int[] expressionData) {
        int result = -1;
        switch (type) {
        case 0:
            result = expressionData[0] * expressionData[1] + expressionData[2] * expressionData[3];
            break;
        case 1:
            result = (expressionData[0] + expressionData[1]) * (expressionData[2] + expressionData[3]);
            break;
        case 2:
            result = (expressionData[0] * expressionData[1]) * (expressionData[2] * expressionData[3]);
            break;
        case 3:
            // Type 3 is shown as (a*b) ÷ b + (c*d) ÷ d, so its answer is a + c.
            result = expressionData[0] + expressionData[2];
            break;
        case 4:
            // Type 4 is shown with each operand squared under its root, so its answer is the sum
            // of the four operands.
            result = expressionData[0] + expressionData[1] + (expressionData[2] + expressionData[3]);
            break;
        }
        return result;
    }

    /**
     * Given the array expression data, evaluates it with one of the elements changed by up to plus or minus 2
     * (3 for types 3 and 4), and returns the positive, distinct results in a Vector, never keeping the correct answer
     * 
     * @see MathChallengeView#evaluate(int, int[])
     * @param type the expression index
     * @param expressionData operands
     * @param correct result of expression
     * @return A vector containing possible choices
     */
    private Vector collectCandidates(int type, int[] expressionData, int correct) {
        // Example: type 0 with operands 2, 3, 4, 5 has answer 26. Lowering the first operand by 1
        // gives 1*3 + 4*5 = 23, which becomes a candidate.
        Vector candidates = new Vector();
        int range = 2;
        if (type == 3 || type == 4) {
            range = 3;
        }
        // Each operand is shifted in place and restored right after evaluation, so expressionData
        // is unchanged on return. Range 2 gives 16 evaluations and range 3 gives 24.
        for (int i = 0; i < expressionData.length; i++) {
            for (int j = -range; j <= range; j++) {
                if (j == 0) {
                    continue;
                }
                expressionData[i] += j;
                int result = evaluate(type, expressionData);
                if (result > 0) {
                    candidates.add(result);
                }
                expressionData[i] -= j;
            }
        }
        // removeElement drops one occurrence per call, so the loop runs until no copy of the
        // correct answer is left.
        while (candidates.removeElement(correct)) {
            // nothing, we just want to remove all
        }
        removeDuplicates(candidates);
        return candidates;
    }

    /**
     * Called from the keypad dismiss listener and the choice callback. It hides the solved button
     * and calls handleBack once the count reaches expressionCount.
     */
    void markSolved(int index) {
        solvedCount++;
        solved[index] = true;
        buttons[index].setEnabled(false);
        buttons[index].setVisibility(View.GONE);
        if (solvedCount == expressionCount) {
            handleBack();
        }
    }

    /**
     * chosen holds one flag character per formula, where '1' selects it. Each selected type is
     * used expressionCount / chosenCount times. The remainder is drawn at random from the selected
     * types, each at most once, and the whole array is shuffled. Example: "10100" with 5
     * expressions gives 0, 2, 0, 2, plus one more 0 or 2. With nothing selected, type 0 is used
     * for all.
     */
    private void chooseTypes(String chosen) {
        expressionTypes = new int[expressionCount];
        boolean[] toTake = new boolean[chosen.length()];
        int chosenCount = 0;
        for (int i = 0; i < chosen.length(); i++) {
            if (chosen.charAt(i) == '1') {
                toTake[i] = true;
                chosenCount++;
            }
        }
        if (chosenCount == 0) {
            toTake[0] = true;
            chosenCount = 1;
        }
        int index = 0;
        for (int i = 0; i < expressionCount / chosenCount; i++) {
            for (int j = 0; j < toTake.length; j++) {
                if (toTake[j]) {
                    expressionTypes[index++] = j;
                }
            }
        }
        // The remainder is smaller than chosenCount, so enough selected types remain for this loop
        // to finish.
        while (index != expressionCount) {
            int toAdd = randomInt(toTake.length);
            if (toTake[toAdd]) {
                expressionTypes[index++] = toAdd;
                toTake[toAdd] = false;
            }
        }
        Utils.shuffleArray(expressionTypes);
    }

    /**
     * When noFast is set, disables a button and enables it again after delayMillis milliseconds
     * 
     * @param buttonId the button to disable
     */
    final void penalize(int buttonId) {
        if (noFast) {
            buttons[buttonId].setEnabled(false);
            // The re-enable task goes on the shared handler, so it is among the tasks onStop
            // clears; onStop then re-enables every button itself.
            handler.postDelayed(new EnableButtonTask(this, buttonId), delayMillis);
        }
    }

    /**
     * @param max : the exclusive upper bound
     * @return a random number from 0 to max - 1
     */
    private int randomInt(int max) {
        return random.nextInt(max);
    }

    /**
     * Called from the button's click listener with that button's index.
     */
    final void onAnswerClicked(int index) {
        int correct = answers[index];
        if (multipleChoice[index]) {
            if (noFast) {
                // Reshuffling can move the correct answer to a new position each time the list
                // opens.
                Utils.shuffleArray(choices[index]);
            }
            // The correct value's position is looked up after any shuffle, so it matches the
            // strings built next.
            int choicesIndex = indexOf(correct, choices[index]);
            String[] stringChoices = new String[choices[index].length];
            for (int j = 0; j < choices[index].length; j++) {
                stringChoices[j] = String.valueOf(choices[index][j]);
            }
            showChoices(expressionTexts[index], stringChoices, choicesIndex, index);
        } else {
            showKeypad(expressionTexts[index], correct, index);
        }
    }

    /**
     * Solved expressions are counted and get no button in the layout. In the constructor nothing
     * is solved yet, so every expression gets a visible button with a click listener for its
     * index.
     */
    private void buildButtons() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
        layoutParams.bottomMargin = 10;
        for (int i = 0; i < expressionCount; i++) {
            buttons[i] = new TextButton(appContext);
            buttons[i].setGravity(Gravity.CENTER);
            buttons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (solved[i]) {
                solvedCount++;
            } else {
                String text = expressionTexts[i];
                buttons[i].setText(text);
                buttons[i].setOnClickListener(new AnswerClickListener(this, i));
                addView(buttons[i], layoutParams);
            }
        }
    }

    /**
     * Each operand is drawn uniformly from minValue to maxValue inclusive; for example, range 1-10
     * gives randomInt(10) + 1. A set whose four operands all match an earlier set, position by
     * position, is drawn again, so no two expressions share all operands.
     */
    private int[][] generateOperands() {
        int[][] result = new int[expressionCount][];
        for (int i = 0; i < expressionCount; i++) {
            boolean repeat;
            result[i] = new int[4];
            do {
                for (int j = 0; j < 4; j++) {
                    result[i][j] = randomInt(maxValue - minValue + 1) + minValue;
                }
                repeat = false;
                for (int j = 0; j < i; j++) {
                    if (result[j][0] == result[i][0] && result[j][1] == result[i][1] && result[j][2] == result[i][2]
                            && result[j][3] == result[i][3]) {
                        repeat = true;
                        break;
                    }
                }
            } while (repeat);
        }
        return result;
    }

    @Override
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
        for (TextView tv : buttons) {
            if (tv != null) {
                tv.setEnabled(true);
            }
        }
        super.onStop();
    }
}
