/*
 * Runs a pair-matching memory challenge on a grid sized by the bundle's difficulty, with each
 * color on exactly two tiles. The constructor sizes the grid, then initTiles builds the tiles and
 * their shuffled pair numbers, then createLayout places them in rows; each step reads fields the
 * one before fills. Clicks reach onTileClicked through TileClickListener3, a three-state machine
 * that reveals, covers or matches tiles. A matched pair is disabled at once and hidden later by
 * HideTilesTask, and the last match calls handleBack.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

@SuppressLint("ViewConstructor")
public class MemoryMethod extends BaseChallengeView implements ViewTreeObserver.OnGlobalLayoutListener
{

    /**
     * Package-private so HideTilesTask can reach it; tile i sits at row i / columns, column i %
     * columns.
     */
    Button[] tiles;

    // pairIndex[i] equals pairIndex[j] means tile[i] and tile[j] should show
    // the same color when uncovered
    private int[] pairIndex;

    private boolean[] matched;

    // colors array stores the color shown for each pair
    private int[] colors;

    private int firstSelected, secondSelected;

    /**
     * Starts at the pair count and drops by one per match; zero ends the challenge.
     */
    private int remainingPairs;

    private int difficulty;

    private SelectionState state;

    /**
     * Read with rowsByDiff at difficulty 0 to 3, giving 12, 16, 20 or 30 tiles, always even, so 6,
     * 8, 10 or 15 pairs; 15 is exactly the number of colors in initTiles.
     */
    private static int[] columnsByDiff = { 3, 4, 4, 5 };

    private static int[] rowsByDiff = { 4, 4, 5, 6 };

    private int columns;

    private int rowCount;

    private LinearLayout[] rows;

    private View spacerStart, spacerEnd;

    private Handler handler = new Handler();

    private final int hideDelay = 500;

    private boolean showNumbers;

    private String hiddenText = "X";

    public MemoryMethod(Activity context, ChallengeListener callbacks, Bundle data)
    {
        super("Mem", context, callbacks);

        try {

            // A missing key yields 0, the smallest grid; a value outside 0 to 3 makes the lookups
            // below throw, and the catch turns that into failAndFinish.
            difficulty = data.getInt("diff");

            // The default is a string resource parsed as an integer, where any nonzero value turns
            // numbers on; a non-numeric value throws and fails the challenge.
            showNumbers = prefs.getBoolean(appContext.getString(ResourceIds.memmethod_numberson_key), Integer.valueOf(appContext.getString(ResourceIds.memmethod_numberson_def)) != 0);

            columns = columnsByDiff[difficulty];
            rowCount = rowsByDiff[difficulty];

            // For difficulty 1, 4 times 4 gives 16 tiles and 8 pairs.
            remainingPairs = (columns * rowCount) / 2;
            initTiles();

            state = SelectionState.NONE_SELECTED;

            createLayout();

        } catch (Exception e) {
            Logger.logException(e, "Error creating MemoryMethod");
            failAndFinish();
        }
    }

    /**
     * Called after revealTile on the second tile, so both show the color; the hidden text replaces
     * any number, and disabling keeps later clicks away.
     */
    private void matchTiles(int index1, int index2)
    {
        // mark both tiles with the hidden text and disable them so they
        // can't be clicked again

        tiles[index1].setText(hiddenText);
        tiles[index1].setEnabled(false);
        tiles[index2].setText(hiddenText);
        tiles[index2].setEnabled(false);
        scheduleHide(index1, index2);

        this.matched[pairIndex[index1]] = true;

        remainingPairs--;

        // complete challange if pairs left == 0
        if (remainingPairs == 0) {
            // With 8 pairs, the eighth match takes the count from 1 to 0 and calls handleBack.
            handleBack();
        }
    }

    void onTileClicked(int index)
    {
        cancel();

        switch (state) {

        case NONE_SELECTED:
            revealTile(index);
            firstSelected = index;
            state = SelectionState.ONE_SELECTED;
            break;

        case ONE_SELECTED:

            // Clicking the already revealed tile covers it and starts over.
            if (index == firstSelected) {
                coverTile(index);
                state = SelectionState.NONE_SELECTED;
            } else if (pairIndex[index] == pairIndex[firstSelected]) {
                revealTile(index);
                matchTiles(index, firstSelected);
                state = SelectionState.NONE_SELECTED;
            } else {
                revealTile(index);
                secondSelected = index;
                state = SelectionState.TWO_SELECTED;
            }
            break;

        // The next click covers the mismatched two and starts a new round with the clicked tile;
        // if it is one of those two, it is covered and then revealed again.
        case TWO_SELECTED:

            coverTile(firstSelected);
            coverTile(secondSelected);
            revealTile(index);
            firstSelected = index;
            state = SelectionState.ONE_SELECTED;
            break;
        }
    }

    private void scheduleHide(int index1, int index2)
    {
        handler.postDelayed(new HideTilesTask(this, index1, index2), hideDelay);
    }

    @SuppressWarnings("deprecation")
    private void coverTile(int index)
    {
        // Clearing the filter drops revealTile's tint, showing the drawable from createLayout
        // again; with numbers off, invalidate forces the redraw.
        tiles[index].getBackground().setColorFilter(null);
        if (showNumbers){
            tiles[index].setText("");}
        else {
            tiles[index].invalidate();}
        
    }

    @SuppressWarnings("deprecation")
    private void revealTile(int index)
    {
        // SRC_IN paints the pair color only where the background is opaque, keeping the tile's
        // shape.
        tiles[index].getBackground().setColorFilter(colors[pairIndex[index]], PorterDuff.Mode.SRC_IN);
        
        if (showNumbers){
            // Adds as ints before joining the string, so pair 0 shows "1".
            tiles[index].setText(pairIndex[index] + 1 + "");}
        else {
            tiles[index].invalidate();}
    }

    private void createLayout()
    {

        rows = new LinearLayout[rowCount];
        LinearLayout.LayoutParams rowls = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.MATCH_PARENT);
        rowls.weight = 1;

        LinearLayout.LayoutParams tiless = new LinearLayout.LayoutParams(Utils.MATCH_PARENT, Utils.MATCH_PARENT);
        tiless.weight = 1;
        tiless.setMargins(2, 2, 2, 2);

        spacerStart = new View(appContext);
        spacerEnd = new View(appContext);

        // Spacers start at 1 by 1 and get weight 1 in onGlobalLayout, splitting leftover space
        // evenly around the rows.
        addView(spacerStart, new LinearLayout.LayoutParams(1, 1));

        // initialize rows
        for (int i = 0; i < rowCount; i++) {
            rows[i] = new LinearLayout(appContext);
            rows[i].setLayoutParams(rowls);

            // intialize all tiles in each row
            for (int j = 0; j < columns; j++) {
                // Row-major: with 4 columns, row 2 column 1 is tile 9.
                Button tile = tiles[i * columns + j];
                tile.setLayoutParams(tiless);
                tile.setTextColor(Color.WHITE);
                tile.setShadowLayer(4.f, 0.f, 0.f, Color.BLACK);
                tile.setBackgroundResource(DrawableResources.blue_tile);
                rows[i].addView(tile);
            }
            addView(rows[i]);
        }

        addView(spacerEnd, new LinearLayout.LayoutParams(1, 1));

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    //---------init the grid of tiles---------------
    private void initTiles()
    {

        int[] allColors = { Color.RED, 0xff228b22, Color.BLUE, Color.YELLOW, Color.MAGENTA, 0xff800000, Color.CYAN, 0xffff9900, 0xff4b0082, 0xff7cfc00, 0xff3cb371, 0xff8b4513, 0xffff4500, 0xfffebfe5, 0xfffffacd };
        // Takes only the first pairs-count colors, so a difficulty always uses the same set,
        // shuffled across pair numbers.
        colors = new int[(rowCount * columns) / 2];

        for (int i = 0; i < colors.length; i++) {
            colors[i] = allColors[i];
        }

        // shuffle the colors twice
        Utils.shuffleArray(colors);
        Utils.shuffleArray(colors);
        tiles = new Button[rowCount * columns];
        pairIndex = new int[rowCount * columns];
        matched = new boolean[(rowCount * columns) / 2];

        int[] indices = new int[columns * rowCount];
        for (int i = 0; i < indices.length; i++) {
            // i / 2 gives 0, 0, 1, 1, 2, 2, ..., so after shuffling every pair number sits on
            // exactly two tiles.
            indices[i] = i / 2;
        }

        // we randomize the location of the tiles, but making sure that
        // each color appears exactly twice
        Utils.shuffleArray(indices);
        int tileTextSize;

        if (difficulty >= 2) {
            tileTextSize = appContext.getResources().getDimensionPixelSize(DimenResources.alarm_on_screen_tiles_text_small);
        } else {
            tileTextSize = appContext.getResources().getDimensionPixelSize(DimenResources.alarm_on_screen_tiles_text);
        }
        // create and initialize tiles
        for (int i = 0; i < columns * rowCount; i++) {

            tiles[i] = new Button(appContext);
            tiles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tileTextSize);
            tiles[i].setTextColor(Color.BLACK);
            pairIndex[i] = indices[i];
            tiles[i].setOnClickListener(new TileClickListener3(this, i));
        }

    }

    // set the tiles' size after they have been laid out
    @Override
    public void onGlobalLayout()
    {
        // All tiles share one weighted params object, so the first tile's size stands for all.
        int tileWidth = tiles[0].getWidth(), tileHeight = tiles[0].getHeight();

        if (tileWidth != tileHeight) {

            // A 120 by 90 tile with padding 4 becomes 82 by 82 with 4 margins, filling a 90 by 90
            // slot; rows become columns times 90 wide.
            int lengthUsed = tileWidth > tileHeight ? tileHeight : tileWidth;

            int padding = appContext.getResources().getDimensionPixelSize(DimenResources.alarm_on_screen_tiles_marg);

            LinearLayout.LayoutParams tiless = new LinearLayout.LayoutParams(lengthUsed - padding * 2, lengthUsed - padding * 2);
            tiless.setMargins(padding, padding, padding, padding);

            for (int i = 0; i < tiles.length; i++) {
                tiles[i].setLayoutParams(tiless);
            }

            LinearLayout.LayoutParams rowls = new LinearLayout.LayoutParams(columns * lengthUsed, lengthUsed);
            for (int i = 0; i < rows.length; i++) {
                rows[i].setLayoutParams(rowls);
            }
        }

        // Runs even without a resize; if the first layout reports 0 by 0, only the spacers change.
        LinearLayout.LayoutParams temp = new LinearLayout.LayoutParams(1, Utils.MATCH_PARENT, 1);

        spacerStart.setLayoutParams(temp);
        spacerEnd.setLayoutParams(temp);

        // Removed after one call, since the new params trigger another layout that would call this
        // again.
        Utils.removeGlobalLayoutListener(this, this);

    }

}
