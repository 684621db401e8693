/*
 * Shows a grid of tiles, flashes them in a random order, and completes when the user clicks the
 * same tiles back in that order. The constructor reads the grid size and step count, builds the
 * views, computes repeatOrder, wires the listeners and opens a start dialog. Its OK button, or the
 * repeat button, calls startPlayback, which disables the tiles and lets PlaybackTask flash each
 * step on the handler. Clicks reach onTileClicked, which checks them against repeatOrder through
 * the shared clickIndex, restarts the count on a mistake and calls handleBack after the last step.
 * onGlobalLayout then makes the tiles square once.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.batch.FocusListener;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.AnimResources;
import com.pelvanex.alarmclock.lib.DimenResources;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StyleIds;

/**
 * Challenge to let the user repeat a set of button clicks in a random order.
 */
@SuppressLint("ViewConstructor")
public class RepeatMethod extends BaseChallengeView implements ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Posts playbackTask. Created without a Looper argument, it uses the Looper of the thread that
	 * constructs this view.
	 */
	private Handler handler = new Handler();

	/**
	 * Both tables are indexed by TileSize ordinal: SMALL is 3 columns by 4 rows (12 tiles), MEDIUM
	 * is 4 by 4 (16), and BIG is 4 columns by 5 rows (20).
	 */
	private static int[] columnsPerSize = new int[] { 3, 4, 4 };
	private static int[] rowsPerSize = new int[] { 4, 4, 5 };
	/**
	 * Row-major: the tile in row i and column j is at i * tileColumns + j, and that index is what
	 * TileClickListener reports.
	 */
	Button[] tiles;
	private TextButton repeatButton;
	private LinearLayout[] rowLayouts;
	private ProgressBar progressBar;
	private View leftSpacer, rightSpacer;
	private int tileColumns, tileRows;
	/**
	 * Index in repeatOrder of the last correct click; resetClicks sets it to -1 so the next click
	 * is compared with step 0.
	 */
	private int clickIndex;
	/**
	 * Number of steps to repeat; it is also the length of repeatOrder and the progress bar
	 * maximum.
	 */
	int repeatCount;
	int[] repeatOrder;
	Animation resizeAnimation;
	/**
	 * Next step PlaybackTask will flash; reaching repeatCount ends the playback.
	 */
	int playbackIndex;
	private Runnable playbackTask = new PlaybackTask(this);
	private TileSize tileSize;

	public RepeatMethod(Activity activity, ChallengeListener challengeListener, FocusListener focusListener, Bundle extras) {
		super("Rep", activity, challengeListener, focusListener);
		try {
			int sizeIndex;
			// With a diff extra, the settings come from preferences whose keys are the base key
			// followed by the difficulty number; without it, they come directly from the extras.
			int extraDiff = extras.getInt("diff", -1);
			if (extraDiff != -1) {
				// The size is stored as a string and parsed into an index into TileSize.values().
				sizeIndex = Integer.valueOf(prefs.getString(appContext.getString(ResourceIds.repeatmethod_size_key) + extraDiff,
						appContext.getString(ResourceIds.repeatmethod_size_def)));
				repeatCount = prefs.getInt(appContext.getString(ResourceIds.repeatmethod_norep_key) + extraDiff,
						Integer.valueOf(appContext.getString(ResourceIds.repeatmethod_norep_def)));
			} else {
				sizeIndex = Integer.valueOf(extras.getString("size"));
				repeatCount = extras.getInt("repeats");
			}
			// A non-numeric size, or an index outside 0..2, throws here and lands in the catch
			// below, which fails the challenge.
			tileSize = TileSize.values()[sizeIndex];
			resizeAnimation = AnimationUtils.loadAnimation(appContext, AnimResources.resize);
			tileColumns = columnsPerSize[tileSize.ordinal()];
			tileRows = rowsPerSize[tileSize.ordinal()];
			// Order matters: getRepeatOrder needs tiles.length, and setTileListeners needs both
			// tiles and repeatButton, so createViews must run first.
			createViews();
			getRepeatOrder();
			setTileListeners();
			showStartDialog();
		} catch (Exception ex) {
			// Any setup failure is logged, and the challenge ends as failed instead of leaving a
			// half-built view.
			Logger.logException(ex, "Error creating RepeatMethod");
			failAndFinish();
		}
	}

	void schedulePlayback(long delayMs) {
		// Removing the pending post first keeps at most one playbackTask queued, so a new schedule
		// replaces the old one.
		handler.removeCallbacks(playbackTask);
		handler.postDelayed(playbackTask, delayMs);
	}

	void onTileClicked(int tileNumber) {
		cancel();

		// The index advances before the check, so after resetClicks (-1) the first click is
		// compared with repeatOrder[0].
		clickIndex++;
		// Clamping keeps the lookup below in range if more clicks arrive than there are steps; the
		// overflow is logged.
		if (clickIndex >= repeatOrder.length) {
			Logger.log("ERROR buttonClicked");
			Logger.logException(new Exception("mLastClick=" + clickIndex + " repeatsSize=" + repeatOrder.length));
			// Reset to last index
			clickIndex = repeatOrder.length - 1;
		}

		int correctReference = repeatOrder[clickIndex];
		// A wrong tile restarts the count from the first step, clears the progress and flashes the
		// tile that was expected.
		if (tileNumber != correctReference) {
			resetClicks();
			progressBar.setProgress(0);

			// Show toast message and animation
			Toast.makeText(appContext, appContext.getString(ResourceIds.rep_method_wrong_text), Toast.LENGTH_SHORT).show();
			tiles[correctReference].startAnimation(AnimationUtils.loadAnimation(appContext, AnimResources.resize));

		} else if (clickIndex + 1 == repeatCount) {
			// Example with repeatCount 5: the fifth correct click has clickIndex 4, so 4 + 1 == 5
			// completes the challenge.
			handleBack();
		} else {
			// Progress counts the correct clicks of the current attempt, up to repeatCount.
			progressBar.incrementProgressBy(1);
			tiles[correctReference].startAnimation(AnimationUtils.loadAnimation(appContext, AnimResources.resize));
		}
	}

	/**
	 * Fills repeatOrder from successive shuffled permutations of all tile indices, so within each
	 * round every tile appears once before any repeats. Example: 12 tiles and repeatCount 15 give
	 * a full permutation of 0..11 followed by the first 3 entries of a second one. A repeatCount
	 * of 0 gives an empty array.
	 */
	private void getRepeatOrder() {
		repeatOrder = new int[repeatCount];

		int checkIndex = 0;
		while (checkIndex < repeatCount) {
			int[] number = new int[tiles.length];
			// Fill the array with all the numbers from 0 - x
			for (int i = 0; i < number.length; i++) {
				number[i] = i;
			}

			Utils.shuffleArray(number);

			for (int i = 0; i < number.length && checkIndex < repeatCount; i++) {
				repeatOrder[checkIndex] = number[i];
				checkIndex++;
			}
		}
	}

	/**
	 * Adds a 1x1 spacer, one row layout per grid row, a second spacer, then the progress bar and
	 * the repeat button. The real tile and spacer sizes are set later in onGlobalLayout.
	 */
	private void createViews() {
		tiles = new Button[tileRows * tileColumns];
		rowLayouts = new LinearLayout[tileRows];

		// Shared by every row and every tile; weight 1 splits the space evenly until
		// onGlobalLayout replaces these params.
		final LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT,
				Utils.MATCH_PARENT);
		rowLayoutParams.weight = 1f;
		rowLayoutParams.gravity = Gravity.CENTER;

		// The spacers start at 1x1 and get weight 1 after layout, so they take the space left
		// beside the squared rows.
		leftSpacer = new View(appContext);
		rightSpacer = new View(appContext);
		addView(leftSpacer, new LinearLayout.LayoutParams(1, 1));
		for (int i = 0; i < tileRows; i++) {
			rowLayouts[i] = new LinearLayout(appContext);
			rowLayouts[i].setLayoutParams(rowLayoutParams);
			rowLayouts[i].setGravity(Gravity.CENTER);

			for (int j = 0; j < tileColumns; j++) {
				Button tile = new Button(appContext);
				tiles[i * tileColumns + j] = tile;
				tile.setLayoutParams(rowLayoutParams);
				tile.setBackgroundResource(DrawableResources.blue_tile);
				rowLayouts[i].addView(tile);
			}
			addView(rowLayouts[i]);
		}
		addView(rightSpacer, new LinearLayout.LayoutParams(1, 1));

		progressBar = new ProgressBar(appContext, null, 0, StyleIds.ProgressBarAppThemeBase);
		progressBar.setProgressDrawable(getResources().getDrawable(DrawableResources.appthemebase_progress_horizontal_holo_dark));
		// One progress unit per correct click.
		progressBar.setMax(repeatCount);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT,
				Utils.WRAP_CONTENT);
		progressParams.setMargins(10, 10, 10, 5);
		addView(progressBar, progressParams);

		repeatButton = new TextButton(appContext);
		repeatButton.setText(ResourceIds.rep_method_repeat_button);
		repeatButton.setGravity(Gravity.CENTER);
		repeatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				appContext.getResources().getDimensionPixelSize(DimenResources.alarm_on_screen_repeat_size));
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(Utils.MATCH_PARENT,
				Utils.WRAP_CONTENT);
		buttonParams.setMargins(5, 10, 5, 10);
		addView(repeatButton, buttonParams);

		// For the tiles size changing
		getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	private void showStartDialog() {
		// The step count replaces $1 in the start text, and the dialog's button starts the first
		// playback through StartDialogListener.
		BaseDialog dialog = DialogFactory.createOkTextDialog(activity, appContext.getString(ResourceIds.rep_method_start_dialog_text)
				.replace("$1", String.valueOf(repeatCount)), new StartDialogListener(this));
		if (options != null)
			dialog.setFocusListener(options);
		dialog.show();
	}

	/**
	 * Restarts from step 0 every time. Because schedulePlayback drops any pending step, calling
	 * this during a playback starts it over. The first flash comes after 500 ms, and later ones
	 * come 900 ms apart.
	 */
	final void startPlayback() {
		disableTiles();
		playbackIndex = 0;
		schedulePlayback(500);
	}

	final void onPlaybackFinished() {
		// Called by PlaybackTask after the last step: it clears the progress and makes the tiles
		// clickable again.
		repeatButton.setEnabled(true);
		progressBar.setProgress(0);
		enableTiles();
	}

	private void setTileListeners() {
		for (int i = 0; i < tiles.length; i++) {
			tiles[i].setOnClickListener(new TileClickListener(this, i));
		}
		repeatButton.setOnClickListener(new RepeatStartListener(this));
	}

	final void resetClicks() {
		clickIndex = -1;
	}

	private void disableTiles() {
		for (int i = 0; i < tiles.length; i++) {
			tiles[i].setClickable(false);
		}
	}

	private void enableTiles() {
		for (int i = 0; i < tiles.length; i++) {
			tiles[i].setClickable(true);
		}
	}

	@Override
	public void finishChallenge() {
		// Dropping the pending step stops PlaybackTask from flashing tiles after the challenge has
		// ended.
		handler.removeCallbacks(playbackTask);
		super.finishChallenge();
	}

	/**
	 * Runs after the first layout pass, then removes itself as a listener.
	 */
	@Override
	public void onGlobalLayout() {
		// Make tiles a square shape
		int width = tiles[0].getWidth();
		// Tile 0 is measured for all tiles, since every tile shares the same params.
		int height = tiles[0].getHeight();

		if (width != height) {
			// Example: a 120x90 px tile gives size 90; with a 4 px margin each tile becomes 82x82
			// with 4 px on each side, and a 3-column row becomes 270 px wide by 90 px high.
			int size = width > height ? height : width;

			int margin = appContext.getResources().getDimensionPixelSize(DimenResources.alarm_on_screen_tiles_marg);
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(size - 2 * margin, size - 2 * margin);
			buttonParams.setMargins(margin, margin, margin, margin);
			for (int i = 0; i < tiles.length; i++) {
				tiles[i].setLayoutParams(buttonParams);
			}
			int rowWidth = tileColumns * size;
			for (int i = 0; i < rowLayouts.length; i++) {
				rowLayouts[i].setLayoutParams(new LinearLayout.LayoutParams(rowWidth, size));
			}
		}

		// Weight 1 on both spacers splits the leftover space evenly between them.
		LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams(1, Utils.MATCH_PARENT, 1);
		leftSpacer.setLayoutParams(spacerParams);
		rightSpacer.setLayoutParams(spacerParams);

		Utils.removeGlobalLayoutListener(this, this);
	}

}
