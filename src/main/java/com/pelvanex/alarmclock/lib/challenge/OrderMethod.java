/*
 * Runs a number-ordering puzzle: a square grid of buttons shows 1 to n in shuffled order, and the
 * user swaps neighbouring tiles until the numbers read 1 to n row by row. The constructor picks
 * the grid size from the "diff" option. createTiles builds the values and buttons, and buildLayout
 * places them in rows and registers a layout listener that runs once. A first click selects a
 * tile, and a click on a neighbour swaps the two numbers, after which checkSolved calls handleBack
 * once the order is complete. Any exception during setup is logged and ends the challenge through
 * failAndFinish.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;

@SuppressLint("ViewConstructor")
public class OrderMethod extends BaseChallengeView implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Tiles and values are parallel row-major arrays: index i is row i / columnCount, column i %
     * columnCount, and values[i] is the number shown on tiles[i].
     */
    private Button[] tiles;
    private int values[];
    //0 is easy, 3 is hard
    private int diff;
    private int columnCount;
    private int rowCount;
    private LinearLayout[] rows;
    private int normalColor;
    private int selectedColor;
    private View topSpacer, bottomSpacer;
    /**
     * Index of the highlighted tile, or NONE while no tile is selected.
     */
    private int selected;
    private static int NONE = -1;

    /**
     * Indexed by diff, so difficulty 0 gives a 3x3 grid (numbers 1 to 9) and 3 gives 6x6 (1 to
     * 36); a diff outside 0..3 throws in the constructor and is caught there.
     */
    private static int[] columnCounts = {3, 4, 5, 6};
    private static int[] rowCounts = {3, 4, 5, 6};

    public OrderMethod(Activity context, ChallengeListener listener, Bundle options) {
        super("Ord", context, listener);
        try {
            diff = options.getInt("diff");
            columnCount = columnCounts[diff];
            rowCount = rowCounts[diff];
            Resources res = appContext.getResources();
            normalColor = res.getColor(ColorResources.white);
            selectedColor = res.getColor(ColorResources.lt_blue_android);

            // createTiles must run before buildLayout, which places the buttons it creates.
            createTiles();
            selected = NONE;
            buildLayout();
        } catch (Exception e) {
            Logger.logException(e, "Error creating OrderMethod");
            failAndFinish();
        }
    }

    /**
     * Neighbours share a side: vertical neighbours differ by columnCount, and horizontal ones
     * differ by one but not across a row edge. With 3 columns, tiles 2 and 3 differ by one, yet 3
     * % 3 == 0, so they are not adjacent.
     */
    private boolean isAdjacent(int t1, int t2) {
        return t1 - columnCount == t2 || t1 + columnCount == t2
                || (t1 - 1 == t2 && t1 % columnCount != 0)
                || (t1 + 1 == t2 && t1 % columnCount != columnCount - 1);
    }

    private void onTileClicked(int tile) {
        cancel();
        if (selected == NONE) {
            highlightTile(tile);
            selected = tile;
        } else {
            if (selected == tile) {
                unhighlightTile(selected);
                selected = NONE;
            } else if (isAdjacent(tile, selected)) {
                unhighlightTile(selected);
                // Texts are set crosswise from the old values before the array swap, so each tile
                // gets the other's number.
                tiles[tile].setText("" + values[selected]);
                tiles[selected].setText("" + values[tile]);
                int temp = values[selected];
                values[selected] = values[tile];
                values[tile] = temp;
                selected = NONE;
                checkSolved();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void highlightTile(int i) {
        // Selection is shown by darkening the background drawable through a color filter and
        // switching the text color; unhighlightTile removes the filter and restores the color.
        tiles[i].getBackground()
                .setColorFilter(new PorterDuffColorFilter(0xff111111, PorterDuff.Mode.DARKEN));
        tiles[i].setTextColor(selectedColor);
    }

    @SuppressWarnings("deprecation")
    private void unhighlightTile(int i) {
        tiles[i].getBackground().setColorFilter(null);
        tiles[i].setTextColor(normalColor);
    }

    private void buildLayout() {
        LinearLayout.LayoutParams spotParams =
                new LinearLayout.LayoutParams(Utils.FILL_PARENT, Utils.FILL_PARENT);
        spotParams.weight = 1;
        topSpacer = new View(appContext);
        bottomSpacer = new View(appContext);
        rows = new LinearLayout[rowCount];

        // The 1x1 spacers are placeholders; onGlobalLayout gives them equal weight so the grid
        // ends up centred vertically.
        addView(topSpacer, new LinearLayout.LayoutParams(1, 1));
        for (int i = 0; i < rowCount; ++i) {
            rows[i] = new LinearLayout(appContext);
            // All rows and tiles start with the same weight-1 params so they split the space
            // evenly; onGlobalLayout later replaces these with square sizes.
            rows[i].setLayoutParams(spotParams);
            rows[i].setGravity(Gravity.CENTER);
            for (int j = 0; j < columnCount; ++j) {
                final Button tile = tiles[i * columnCount + j];
                tile.setLayoutParams(spotParams);

                rows[i].addView(tile);
            }
            addView(rows[i]);

        }
        addView(bottomSpacer, new LinearLayout.LayoutParams(1, 1));

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void createTiles() {
        tiles = new Button[rowCount * columnCount];
        values = new int[rowCount * columnCount];
        int[] possibleValues = new int[columnCount * rowCount];
        for (int i = 0; i < possibleValues.length; ++i) {
            possibleValues[i] = i + 1;
        }
        Utils.shuffleArray(possibleValues);
        for (int i = 0; i < columnCount * rowCount; ++i) {
            values[i] = possibleValues[i];
        }

        int normalSize = 0;
        // Difficulties 0 and 1 share one text size dimension, while 2 and 3 each read their own.
        switch (diff) {
            case 0:
            case 1:
                normalSize = appContext.getResources()
                        .getDimensionPixelSize(DimenResources.alarm_on_screen_tiles_text);
                break;
            case 2:
                normalSize = appContext.getResources().getDimensionPixelSize(
                        DimenResources.alarm_on_screen_tiles_text_small);
                break;
            case 3:
                normalSize = appContext.getResources().getDimensionPixelSize(
                        DimenResources.alarm_on_screen_tiles_text_smaller);
                break;
        }

        for (int i = 0; i < columnCount * rowCount; ++i) {
            tiles[i] = new Button(appContext);
            tiles[i].setText("" + values[i]);
            tiles[i].setSingleLine();
            tiles[i].setTextColor(normalColor);
            tiles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, normalSize);

            tiles[i].setBackgroundResource(DrawableResources.blue_tile);
            final int ii = i;
            tiles[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    onTileClicked(ii);
                }
            });
        }

    }

    private void checkSolved() {
        // Only the first n-1 positions are checked: when values holds each of 1..n once and those
        // positions are in place, the last one must hold n.
        for (int i = 0; i < columnCount * rowCount - 1; ++i) {
            if (values[i] != i + 1)
                return;
        }
        handleBack();
    }

    @Override
    public void onGlobalLayout() {
        // Runs after the first layout, when the weighted tiles have real sizes. A 120x90 tile
        // gives tileSize 90; each tile then gets 90 minus two margins, plus a margin on each side,
        // so it still fills 90x90, and a row is 90 * columnCount wide.
        final int tileWidth = tiles[0].getWidth();
        final int tileHeight = tiles[0].getHeight();
        if (tileWidth != tileHeight) {
            int tileSize = tileWidth > tileHeight ? tileHeight : tileWidth;

            int tileMargin = appContext.getResources().getDimensionPixelSize(
                    DimenResources.alarm_on_screen_tiles_marg);
            LinearLayout.LayoutParams tilesParams = new LinearLayout.LayoutParams(
                    tileSize - 2 * tileMargin, tileSize - 2 * tileMargin);

            tilesParams.setMargins(tileMargin, tileMargin, tileMargin, tileMargin);
            for (int i = 0; i < tiles.length; ++i) {
                tiles[i].setLayoutParams(tilesParams);
            }

            int rowWidth = tileSize * columnCount;
            for (int i = 0; i < rows.length; ++i) {
                rows[i].setLayoutParams(new LinearLayout.LayoutParams(rowWidth, tileSize));
            }
        }
        // The spacers share the leftover height equally, which keeps the square grid in the
        // middle.
        LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(1, Utils.FILL_PARENT, 1);
        topSpacer.setLayoutParams(spaceParams);
        bottomSpacer.setLayoutParams(spaceParams);
        // layout is adjusted only once
        Utils.removeGlobalLayoutListener(this, this);
    }

}
