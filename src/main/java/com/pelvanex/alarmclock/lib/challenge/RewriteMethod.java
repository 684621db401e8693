/*
 * Shows a text that the user must type exactly; the challenge completes when the input field
 * equals it. The constructor takes its settings from per-difficulty preferences or from the
 * extras. It uses a random line from a text file when that is enabled and the file is readable,
 * and otherwise a random string from the chosen character sets. Each edit triggers
 * afterTextChanged, which runs checkInput to show progress for a correct prefix or a mismatch
 * notice. The lifecycle methods show and hide the soft keyboard and, unless portrait is set, allow
 * rotation while shown and force portrait again on destroy.
 */
package com.pelvanex.alarmclock.lib.challenge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Random;
import java.util.Vector;

@SuppressLint("ViewConstructor")
public class RewriteMethod extends BaseChallengeView implements TextWatcher {

	/**
	 * Parallel tables: each character set is its count of consecutive code points starting at its
	 * offset, in the order lowercase, uppercase, digits, then the 15 code points from '!'.
	 */
	private static final int[] charOffsets = new int[] { 'a', 'A', '0', '!' };
	private static final int[] charCounts = new int[] { 26, 26, 10, 15 };

	EditText editText;
	TextView rewriteText, progressText;

	ProgressBar progressBar;
	InputMethodManager inputMethod;

	private boolean keyboard;
	private boolean portrait;

	/**
	 * Lines read from a file are cut to this many characters.
	 */
	private final int maxLength = 150;
	/**
	 * The text to copy; it stays null until a file line or a generated string is assigned.
	 */
	private String text = null;
	private int textLength;

	public RewriteMethod(Activity activity, ChallengeListener challengeListener, Bundle extras) {
		super("Rew", activity, challengeListener);
		try {
			String type;
			int length;

			int extraDiff = extras.getInt("diff", -1);
			boolean useTexts;
			if (extraDiff != -1) {
				// type holds '0'/'1' flags enabling the uppercase, digit and symbol sets in that
				// order, and lowercase is always enabled, so the default "000" gives lowercase
				// only.
				type = prefs.getString(appContext.getString(ResourceIds.rewritemethod_types_key) + extraDiff, "000");
				length = prefs.getInt(appContext.getString(ResourceIds.rewritemethod_length_key) + extraDiff,
						Integer.valueOf(appContext.getString(ResourceIds.rewritemethod_length_def)));
				// The default resources for these flags hold numbers, read as true when nonzero;
				// the same rule applies to portrait and keyboard below.
				useTexts = prefs.getBoolean(appContext.getString(ResourceIds.rewritemethod_file_use_key) + extraDiff,
						Integer.valueOf(appContext.getString(ResourceIds.rewritemethod_file_use_def)) != 0);
			} else {
				type = extras.getString("CHARS");
				length = extras.getInt("LENGTH");
				useTexts = extras.getBoolean("TEXTS");
			}

			if (useTexts) {
				String filePath;
				if (extraDiff != -1) {
					filePath = prefs.getString(appContext.getString(ResourceIds.rewritemethod_filepath_key) + extraDiff,
							appContext.getString(ResourceIds.rewritemethod_filepath_def));
				} else {
					filePath = extras.getString("SENTENCE");
				}

				text = loadRandomSentence(filePath);
				// An unreadable file yields null: the user sees a toast, and the text falls back
				// to generated characters below.
				if (text == null) {
					Toast.makeText(appContext,
							appContext.getString(ResourceIds.rewritemethod_file_view_error_cant_load),
							Toast.LENGTH_LONG).show();
				}
			}

			if (text == null) {
				text = generateText(type, length);
			}

			// The layout must be inflated before initViews looks up its views.
			addView(inflater.inflate(LayoutResources.rewrite_method, null));

			portrait = prefs.getBoolean(appContext.getString(ResourceIds.rewritemethod_portrait_key),
					Integer.valueOf(appContext.getString(ResourceIds.rewritemethod_portrait_def)) != 0);
			keyboard = prefs.getBoolean(appContext.getString(ResourceIds.rewritemethod_keyboard_key),
					Integer.valueOf(appContext.getString(ResourceIds.rewritemethod_keyboard_def)) != 0);

			// Becomes the progress bar maximum in initViews.
			textLength = text.length();

			initViews();
			// Checking the still-empty field sets the starting display: progress 0 for a non-empty
			// text, or immediate completion when the text is empty.
			checkInput();
		} catch (Exception ex) {
			Logger.logException(ex, "Error creating RewriteMethod");
			failAndFinish();
		}
	}

	/**
	 * Draws each character uniformly from the union of enabled sets. A number below the total
	 * count is walked across the enabled sets, subtracting each set's count until it falls inside
	 * one. Example with type "100": lowercase and uppercase are enabled, so count is 52. A draw of
	 * 30 skips lowercase (30 - 26 = 4) and yields 'E'.
	 */
	private String generateText(String type, int length) {
		boolean[] sets = new boolean[type.length() + 1];
		int count = 0;
		for (int i = 0; i < sets.length; i++) {
			if (i == 0 || type.charAt(i - 1) == '1') {
				sets[i] = true;
				count += charCounts[i];
			}
		}

		String text = "";
		Random rand = new Random(System.currentTimeMillis());
		for (int i = 0; i < length; i++) {
			int letterCode = rand.nextInt(count);
			for (int j = 0; j < sets.length; j++) {
				if (sets[j]) {
					if (letterCode < charCounts[j]) {
						char letter = (char) (charOffsets[j] + letterCode);
						text += letter;
						break;
					}
					letterCode -= charCounts[j];
				}
			}
		}
		return text;
	}

	/**
	 * Reads the lines through readLines(InputStream) and closes the stream afterwards. A missing
	 * file or any read error is rethrown unchecked via sneakyThrow, so callers get the original
	 * exception type without a throws clause.
	 */
	public static Vector readLines(File aFile) {
		try {
			if (aFile.exists()) {
				FileInputStream in = new FileInputStream(aFile);
				try {
					return readLines(in);
				} finally {
					in.close();
				}
			} else
				throw new Exception("File " + aFile.getAbsolutePath() + " doesn't exist");
		} catch (Throwable th) {
			throw sneakyThrow(th);
		}
	}

	/**
	 * Decodes the stream as UTF-8 and, for each line, removes a leading byte order mark. It skips
	 * lines starting with '#', trims trailing spaces and drops lines left empty. Example: "abc  "
	 * becomes "abc", "   " is dropped, and " #x" is kept because only a '#' in the first position
	 * marks a comment.
	 */
	public static Vector readLines(InputStream istream) throws IOException {
		Vector lines = new Vector();

		BufferedReader r = new BufferedReader(new InputStreamReader(istream, Charset.forName("UTF-8")));
		String s;
		while ((s = r.readLine()) != null) {
			// Remove BOM
			if (s.startsWith("\ufeff")) {
				s = s.substring(1);
			}
			// # at the beginning of a line is a comment
			if (!s.startsWith("#")) {
				// Counts only trailing ' ' characters; tabs and other whitespace stay in the line.
				int i = s.length() - 1;
				int spaces = 0;
				while (i >= 0) {
					if (s.charAt(i) == ' ') {
						spaces++;
						i--;
					} else
						break;
				}
				if (spaces > 0) {
					s = s.substring(0, s.length() - spaces);
				}
				if (s.length() > 0) {
					lines.add(s);
				}
			}
		}
		return lines;
	}

	/**
	 * Picks a uniformly random line and cuts it to maxLength characters. Any failure is logged and
	 * returns null, for example a null path, a missing file, or a file with no usable lines, where
	 * nextInt(0) throws.
	 */
	private String loadRandomSentence(String filePath) {
		String sentence = null;
		try {
			File file = new File(filePath);
			Vector lines = readLines(file);
			String line = (String) lines.elementAt(new Random().nextInt(lines.size()));
			if (line.length() > maxLength) {
				line = line.substring(0, maxLength);
			}
			sentence = line;
		} catch (Exception e) {
			Logger.logStackTrace(e);
		}
		return sentence;
	}

	private void showProgress(int value) {
		// Replaces the mismatch notice with the progress bar; value is the number of correctly
		// typed leading characters.
		progressText.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(value);
	}

	private void initViews() {
		inputMethod = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		editText = (EditText) findViewById(IdResources.editText);
		Resources res = appContext.getResources();
		Utils.setBackground(editText, res.getDrawable(DrawableResources.textfield_default_holo_dark));
		editText.setTextColor(Color.WHITE);
		editText.setTypeface(Typeface.SERIF);
		rewriteText = (TextView) findViewById(IdResources.rewriteText);
		rewriteText.setText(text);
		progressText = (TextView) findViewById(IdResources.progressText);
		progressBar = (ProgressBar) findViewById(IdResources.progressBar);
		progressBar.setMax(textLength);

		// This preference defaults to true and also puts the text to copy in serif; the input
		// field is serif either way.
		if (prefs.getBoolean(appContext.getString(ResourceIds.rewritemethod_sherifs_key), true)) {
			editText.setTypeface(Typeface.SERIF);
			rewriteText.setTypeface(Typeface.SERIF);
		}

		editText.addTextChangedListener(this);
		// Taps on the field re-request its focus through EditTextClickListener.
		editText.setOnClickListener(new EditTextClickListener(this));
	}

	/**
	 * Three outcomes, for example with the target "abc": "abc" completes the challenge, "ab" shows
	 * progress 2 of 3, and "ax" or "abcd" shows the mismatch notice.
	 */
	private void checkInput() {
		String input = editText.getText().toString();
		if (input.equals(text)) {
			onTextMatched();
		} else if (text.startsWith(input)) {
			showProgress(input.length());
		} else {
			showMismatch();
		}
	}

	private void onTextMatched() {
		handleBack();
	}

	private void showMismatch() {
		progressText.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
	}

	private void showKeyboard() {
		// toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown.
		inputMethod.toggleSoftInput(InputMethodManager.SHOW_FORCED, 1);
	}

	private void hideKeyboard() {
		// Null when the constructor failed before initViews.
		if (editText != null)
			inputMethod.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	@Override
	public void onDestroy() {
		// When portrait isn't enforced, onShown allowed sensor rotation, so the activity is set
		// back to portrait here.
		if (!portrait) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		hideKeyboard();
		super.onDestroy();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Every edit re-evaluates the whole field through checkInput.
		cancel();
		checkInput();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onStop() {
		hideKeyboard();
		super.onStop();
	}

	@Override
	public void onStart() {
		if (keyboard)
			showKeyboard();
		// Clearing focus before requesting it makes the field gain focus again even when it
		// already had it.
		if (editText.hasFocus())
			editText.clearFocus();
		editText.requestFocus();

		super.onStart();
	}

	@Override
	public void onShown() {
		// Sensor rotation is allowed only while the challenge is shown and portrait isn't
		// enforced.
		if (!portrait) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}

		if (keyboard)
			showKeyboard();
		if (editText.hasFocus())
			editText.clearFocus();
		editText.requestFocus();

		super.onShown();
	}

	// Rethrows any throwable without wrapping it or declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast is erased at run time, so the original throwable propagates
		// unchanged; the RuntimeException return type only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}

}
