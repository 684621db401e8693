/*
 * Runs a matching quiz over two parallel word lists, where entry i of one list pairs with entry i
 * of the other. The constructor reads its settings either from the Bundle or from preferences
 * keyed by difficulty, loads the lists through loadPairs, builds one TextView per choice and
 * starts the first round. Each nextRound shows a word from one list and choiceCount candidates
 * from the other, one of them the match. A click locks input, counts a right answer and shows the
 * correct choice inverted for one second, after which PairsNextRunnable calls nextRound again.
 * Reaching totalPairs right answers calls handleBack.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvatro.logger.Logger;
import com.velvatro.util.FontManager;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.RawResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class PairsMethod extends BaseChallengeView implements ViewTreeObserver.OnGlobalLayoutListener {

    /* Pairs method. Two lists of words are specified. A word from one list is shown and the user
     * has to pick the matching word from the other list among several choices.
     * The list the question is taken from can be fixed or chosen randomly for each question.
     */
    TextView pairText;
    LinearLayout pairsLayout;
    TextView[] choices;
    ProgressBar progressBar;

    private Typeface typeface;
    private int textColor;
    private int backgroundColor;

    private int side;
    private Random random;
    private int textSize;

    private int choiceCount;
    private int totalPairs;
    private int solvedCount;
    // index in order array
    private int orderIndex;

    TextView correctView;
    /**
     * True while a click must be ignored: before the first round, and between an answer and the
     * next round.
     */
    private boolean locked;
    /**
     * Two parallel lists of strings: pairSets[0] is side a and pairSets[1] is side b.
     */
    private Vector[] pairSets;
    private int pairCount;
    /**
     * Pair indices in shuffled order; rounds walk through this array, so no pair repeats until
     * every pair has been asked.
     */
    private int[] order;
    /**
     * Pair index of the word shown in each choice view, by view position; onChoiceClicked maps a
     * clicked view back to its pair through it.
     */
    private int[] shownIndices;
    private Handler handler = new Handler();
    /**
     * Runs nextRound; it is kept as one instance so scheduleFlipBack can cancel a pending run
     * before posting again.
     */
    private Runnable flipBackTask = new PairsNextRunnable(this);

    public PairsMethod(Activity context, ChallengeListener listener, Bundle options) {
        super("Par", context, listener);
        try {

            String providedPairsPath;
            // A diff of -1, the default when absent, means the Bundle carries tries, answers, side
            // and path itself. Otherwise each setting is read from preferences under its key with
            // the difficulty appended, falling back to the resource defaults.
            int diff = options.getInt("diff", -1);
            if (diff != -1) {
                totalPairs = prefs.getInt(appContext.getString(ResourceIds.pairsmethod_noquestions_key)
                        + diff, Integer.valueOf(appContext.getString(ResourceIds.pairsmethod_noquestions_def)));
                choiceCount = prefs.getInt(appContext.getString(ResourceIds.pairsmethod_noshown_key)
                        + diff, Integer.valueOf(appContext.getString(ResourceIds.pairsmethod_noshown_def)));
                // Side 0 asks from list a, 1 asks from list b, and 2 picks a list at random each
                // round; the value is stored as a string preference.
                side = Integer.valueOf(prefs.getString(appContext.getString(ResourceIds.pairsmethod_sides_key) + diff,
                        appContext.getString(ResourceIds.pairsmethod_sides_def)));
                providedPairsPath = prefs.getString(appContext.getString(ResourceIds.pairsmethod_filepath_key) + diff,
                        appContext.getString(ResourceIds.pairsmethod_filepath_def));
            } else {
                totalPairs = options.getInt("tries");
                choiceCount = options.getInt("answers");
                side = options.getInt("side");
                providedPairsPath = options.getString("path");
            }


            View pairs = inflater.inflate(LayoutResources.pairs_method, null);
            LinearLayout.LayoutParams rootParams =
                    new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT);
            rootParams.weight = 1;
            addView(pairs, rootParams);

            typeface = FontManager.getDefaultTypeface(appContext);
            Resources res = appContext.getResources();
            textSize = res.getDimensionPixelSize(DimenResources.alarm_on_screen_pairs_size);
            textColor = res.getColor(ColorResources.alarm_pairs_text);
            backgroundColor = res.getColor(ColorResources.alarm_pairs_bg);

            pairsLayout = (LinearLayout) findViewById(IdResources.pairsLayout);
            pairText = (TextView) findViewById(IdResources.pairText);
            pairText.setTypeface(typeface);
            progressBar = (ProgressBar) findViewById(IdResources.progressBar);
            random = new Random(System.currentTimeMillis());

            progressBar.setMax(totalPairs);
            loadPairs(providedPairsPath);
            buildLayout();
            // Input starts locked and with no correct view until nextRound unlocks it and fills
            // the first question.
            locked = true;
            correctView = null;
            nextRound();

        } catch (Exception e) {
            Logger.logException(e, "Error creating PairsMethod");
            failAndFinish();
        }
    }

    private void styleNormal(TextView tv) {
        tv.setTextColor(textColor);
        tv.setBackgroundColor(backgroundColor);
    }

    private boolean containsValue(int[] values, int v) {
        boolean res = false;
        for (int currentValue : values) {
            if (currentValue == v) {
                res = true;
                break;
            }

        }
        return res;
    }

    public static Vector[] readPairsFromRaw(Context c, int rawId) throws Exception {
        InputStream is = c.getResources().openRawResource(rawId);
        return parsePairs(is);
    }

    public static Vector[] readPairsFromFile(File f) throws Exception {
        // A missing file is reported with an exception rather than an empty result, and the stream
        // is closed whether parsing succeeds or throws.
        if (f.exists()) {
            InputStream is;
            try {
                is = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                throw e;
            }
            try {
                return parsePairs(is);
            } finally {
                is.close();
            }
        } else {
            throw new Exception("File " + f.getAbsolutePath() + " doesn't exist");
        }
    }

    /**
     * Lines starting with # are skipped. The first other line fixes the separator, with a comma
     * winning when both appear, and every later line is split on it; columns past the second are
     * ignored. A line that splits into fewer than two parts throws, including an empty line or
     * "a," because split drops trailing empty strings.
     */
    public static Vector[] parsePairs(InputStream is) throws Exception {
        String separator = null;

        Vector[] result = new Vector[]{
                new Vector(), new Vector()
        };
        BufferedReader br =
                new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
        String line;
        while ((line = br.readLine()) != null) {
            if (!line.startsWith("#")) {
                if (separator == null) {
                    if (line.contains(",")) {
                        separator = ",";
                    } else if (line.contains(";")) {
                        separator = ";";
                    } else {
                        throw new Exception(
                                "CSV Separator must be either comma (,) or semicolon (;) ");
                    }
                }
                String[] ls = line.split(separator);
                if (ls.length >= 2) {
                    result[0].add(ls[0]);
                    result[1].add(ls[1]);
                } else {
                    throw new Exception(
                            "At least two texts are required per line. Error at line:\n" + line
                                    + "\n");
                }
            }
        }
        return result;
    }

    /**
     * Puts the correct pair index in slot 0, fills the remaining slots with distinct random
     * indices, then shuffles the slots. Resetting the slots to -1 keeps containsValue from
     * matching indices left over from the previous round. With choiceCount 4 and correct index 7,
     * [7,-1,-1,-1] might become [7,2,11,5] and then [11,7,5,2]. The loop can only finish when
     * pairCount >= choiceCount.
     */
    private void fillChoices(int correctIndex) {
        int pos = 0;
        shownIndices[pos++] = correctIndex;
        for (int i = 1; i < choiceCount; ++i) {
            shownIndices[i] = -1;
        }
        while (pos != choiceCount) {
            int currentR = randomIndex(pairCount);
            if (!containsValue(shownIndices, currentR)) {
                shownIndices[pos++] = currentR;
            }

        }
        Utils.shuffleArray(shownIndices);
    }

    private void styleInverted(TextView tv) {
        tv.setTextColor(backgroundColor);
        tv.setBackgroundColor(textColor);
    }

    @SuppressWarnings({"rawtypes"})
    private void loadPairs(String path) {
        final File pairFile = new File(path);
        try {
            pairSets = PairsMethod.readPairsFromFile(pairFile);
            // With too few pairs, fillChoices could not find enough distinct answers, so this case
            // falls back to the raw resource set, the same as a read failure.
            if (pairSets[0].size() < choiceCount) {
                Utils.showLongToast(appContext,
                        "Specified file doesn't contain enough pairs - using default pairs set instead",
                        3);
                throw (new Exception("Not enough pairs: " + pairSets[0].size() + " < " + choiceCount));
            }

        } catch (Exception e) {
            Logger.logStackTrace(e);
            try {
                pairSets = PairsMethod.readPairsFromRaw(appContext, RawResources.capitals);
            } catch (Exception ee) {
                Logger.log("Can't load from raw resource");
                failAndFinish();
                return;
            }
        }
        pairCount = pairSets[0].size();
        order = new int[pairCount];
        // Starting orderIndex at pairCount makes the first nextRound step past the end, shuffle
        // order and begin at 0.
        orderIndex = pairCount;
        solvedCount = 0;
        for (int i = 0; i < pairCount; ++i) {
            order[i] = i;
        }

        shownIndices = new int[choiceCount];
    }

    /**
     * Fills each choice view from the answer list target and keeps, in correctView, the view whose
     * pair index matches the current question, so it can be highlighted later.
     */
    private void showChoices(int target) {
        for (int i = 0; i < choices.length; ++i) {
            choices[i].setText((String) pairSets[target].elementAt(shownIndices[i]));
            if (shownIndices[i] == order[orderIndex]) {
                correctView = choices[i];
            }
        }
    }

    private int randomIndex(int max) {
        return random.nextInt(max);
    }

    final void onChoiceClicked(int index) {
        // The lock lets only the first click in a round count; it stays set until the flip-back
        // task runs nextRound.
        if (!locked) {
            locked = true;
            // Reports 1 for each accepted answer, right or wrong, before checking it.
            reportResult(1);
            if (shownIndices[index] == order[orderIndex]) {
                onCorrect();
            } else {
                onWrong();
            }
        }
    }

    private void buildLayout() {
        LinearLayout.LayoutParams textViewParams =
                new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.WRAP_CONTENT);

        textViewParams.weight = 1;
        int divSize = appContext.getResources().getDimensionPixelSize(
                DimenResources.alarm_on_screen_pairs_div);

        choices = new TextView[choiceCount];
        for (int i = 0; i < choiceCount; ++i) {

            choices[i] = new TextView(appContext);
            choices[i].setGravity(Gravity.CENTER);
            choices[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            choices[i].setTextColor(textColor);
            choices[i].setBackgroundColor(backgroundColor);
            choices[i].setTypeface(typeface);
            final int ii = i;
            choices[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onChoiceClicked(ii);
                }
            });

            pairsLayout.addView(choices[i], textViewParams);
            // Dividers of divSize height go between choices but not after the last one.
            if (i < choiceCount - 1) {
                View divider = new View(appContext);
                pairsLayout.addView(divider,
                        new LinearLayout.LayoutParams(Utils.FILL_PARENT, divSize));
            }
        }

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    final void nextRound() {
        // Restores the previous round's correct view, which scheduleFlipBack inverted.
        if (correctView != null) {
            styleNormal(correctView);
        }
        locked = false;
        updateProgress();
        int q = -1;
        switch (side) {
            case 0:
                // a side, 0 is a
                q = 0;
                break;

            case 1:
                // b side, 1 is b
                q = 1;
                break;
            case 2:
                // a+b side, random
                // 50% chance of choosing a
                q = randomIndex(2);
                break;
        }

        // r is the other list: q 0 gives r 1 and q 1 gives r 0, so the question and its answers
        // come from opposite sides.
        int r = (q + 1) % 2;
        orderIndex++;
        if (orderIndex >= pairCount) {
            Utils.shuffleArray(order);
            orderIndex = 0;
        }

        // fillChoices must run before showChoices, which reads shownIndices and order[orderIndex].
        fillChoices(order[orderIndex]);
        pairText.setText((String) pairSets[q].elementAt(order[orderIndex]));
        showChoices(r);
    }

    private void scheduleFlipBack() {
        // The correct choice is inverted after both right and wrong answers, showing the match for
        // 1000 ms before the next round.
        styleInverted(correctView);
        handler.removeCallbacks(flipBackTask);
        handler.postDelayed(flipBackTask, 1000);
    }

    private void onCorrect() {
        solvedCount++;
        // The last right answer ends the challenge directly, without the flip-back delay.
        if (solvedCount == totalPairs) {
            handleBack();
        } else {
            scheduleFlipBack();
        }
    }

    private void onWrong() {
        scheduleFlipBack();
    }

    private void updateProgress() {
        // Called at the start of each round, so the bar, whose maximum is totalPairs, shows the
        // answers solved so far.
        progressBar.setProgress(solvedCount);
    }

    @Override
    public void onGlobalLayout() {
        // Text is only ever shrunk, never grown, to 75% of the first choice's laid-out height; a
        // choice 100 px tall caps the text at 75 px.
        int cHeight = choices[0].getHeight();
        int optimalSize = (int) (cHeight * 0.75f);
        if (textSize > optimalSize) {
            textSize = optimalSize;
            for (int i = 0; i < choiceCount; ++i) {
                choices[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }
        // text size is adjusted only once
        Utils.removeGlobalLayoutListener(this, this);
    }

}
