/*
 * Dialog for choosing a new playlist source in one of three modes picked by a choice list at its
 * top: 0 shows the device's audio tracks, 1 a folder browser, and 2 a stream URL panel. Each
 * mode's panel is built on first use and later swapped back in, so switching modes keeps earlier
 * input and scroll state. One MediaPlayer serves every mode and is driven by the listener classes,
 * which also read and write package-visible fields such as selectedTrack, selectedPath and
 * testPassed. On dismiss the mode is saved to preferences, the cursor closed and the player
 * released.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Audio.Media;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogCallback;
import com.velvatro.util.Utils;
import com.velvatro.views.AppListDialog;
import com.velvatro.views.ChoiceList;
import com.velvatro.views.FileDialog;
import com.velvatro.views.ModeListener;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.ColorResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.StringResources;

class MusicPickerDialog extends BaseDialog implements DialogCallback,
		ModeListener {
	/**
	 * Passed to the folder browser as its file filter.
	 */
	private final String[] audioExtensions = new String[] { ".mp3", ".wav",
			".ogg", ".m4a", ".mp4", ".3gp" };

	/**
	 * One player for previews in all modes; listeners reset it between uses and dismiss releases
	 * it.
	 */
	MediaPlayer player;
	/**
	 * Set by each test button click and read by ShoutcastAddListener to skip the untested warning;
	 * no code here sets it back to false.
	 */
	boolean testPassed;

	/**
	 * Mode loaded at construction, compared with mode on dismiss so preferences are written only
	 * on a change.
	 */
	private int savedMode;
	/**
	 * Current mode: 0 track list, 1 folder browser, 2 stream panel; any other value makes showMode
	 * build nothing.
	 */
	private int mode;
	private SharedPreferences prefs;
	private RelativeLayout shoutcastPanel;
	TextView statusText;
	private TextButton testButton;
	/**
	 * True while a stream test has been started and not stopped; toggleStream flips it and
	 * showError clears it.
	 */
	private boolean playing;

	Cursor trackCursor;
	private LinearLayout trackListPanel;
	/**
	 * Row last previewed in the track list, -1 when none, so the first tap on any row previews it.
	 */
	int selectedTrack;
	/**
	 * Panel now shown below the separator; null until the first setPanel call.
	 */
	private ViewGroup currentPanel;

	/**
	 * Path last previewed in the folder browser; null until the first file pick.
	 */
	String selectedPath;
	private RelativeLayout folderPanel;
	/**
	 * Used by the listener classes for strings, dialogs and toasts.
	 */
	Context context;
	final PlaylistFragment host;

	protected MusicPickerDialog(PlaylistFragment parent, Context c) {
		super(c, ResourceIds.musicfile_new_add, ResourceIds.btn_ok, 0, 0, null);
		this.host = parent;
		this.context = c;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// With no saved value the dialog opens on mode 0, the track list.
		savedMode = prefs.getInt(
				context.getString(ResourceIds.musicfile_new_key), 0);
		mode = savedMode;

		player = new MediaPlayer();

		// Runs after mode is set, since both the choice list's initial choice and the first panel
		// depend on it.
		buildLayout();
	}

	private void buildLayout() {
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		// Starts on the restored mode and reports changes to onModeSelected on this dialog.
		ChoiceList choiceList = new ChoiceList(context, context.getResources()
				.getStringArray(StringResources.musicfile_new_choices), mode,
				this);
		choiceList.setPadding(0, 0, 0, 10);
		contentLayout.addView(choiceList, new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));

		// A one-pixel line between the choices and the panel.
		View separator = new View(context);
		separator.setBackgroundColor(context.getResources().getColor(
				ColorResources.blue_android));
		contentLayout.addView(separator, new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, 1));

		// Added after the separator, so every panel sits below it.
		showMode();
	}

	/**
	 * The new panel is appended, so it always lands after the choice list and separator, in the
	 * slot the old panel left.
	 */
	private void setPanel(ViewGroup panel) {
		contentLayout.removeView(currentPanel);
		currentPanel = panel;
		contentLayout.addView(currentPanel);
	}

	// ---------------------- Shoutcast Panel---------------------
	void toggleStream(String url) {
		// Starts the stream test when idle and stops it when playing. The field holds the URL
		// without a scheme, so it is prefixed here unless one was typed.
		if (playing) {
			// Stopping: reset drops the stream so the player can take a new source.
			player.reset();
			testButton.setText(ResourceIds.btn_test);
			statusText.setVisibility(View.INVISIBLE);
		} else {
			if (!url.contains("://")) {
				url = "http://" + url;
			}

			statusText.setVisibility(View.VISIBLE);
			statusText.setText(ResourceIds.musicfile_shoutcast_loading);

			testButton.setText(ResourceIds.btn_stop);
			try {

				// Set before the source and prepare so the asynchronous result reaches them:
				// success starts playback, an error goes through showError.
				player.setOnPreparedListener(new ShoutcastPreparedListener(
						this));
				player.setOnErrorListener(new ShoutcastErrorListener(this));

				MediaSourceUtils.setPlayerSource(context, player, url);

				// Prepares in the background; the status line shows loading until
				// ShoutcastPreparedListener or ShoutcastErrorListener replaces it.
				player.prepareAsync();
			} catch (Exception e) {
				// showError already sets playing to false, so returning here skips the flip below,
				// which would otherwise set it back to true.
				showError("Exception " + e.getMessage());
				e.printStackTrace();
				return;
			}
		}
		// Reached after a stop or after a test that began preparing, so the flag matches the
		// button text set above.
		playing = !playing;
	}

	/**
	 * Builds or reuses the panel for the current mode and swaps it in; an unknown mode leaves the
	 * current panel in place.
	 */
	private void showMode() {
		switch (mode) {
		case 0:
			buildTrackList();
			break;
		case 1:
			buildFolderBrowser();
			break;
		case 2:
			buildShoutcastPanel();
			break;
		}
	}

	/**
	 * Puts the message in the status line and returns player, test button and playing flag to
	 * idle; needs the stream panel built, since it uses statusText and testButton.
	 */
	final void showError(String errorMessage) {
		statusText.setText(errorMessage);
		player.reset();
		testButton.setText(ResourceIds.btn_test);
		playing = false;
	}

	private void buildTrackList() {
		if (trackListPanel == null) {
			trackListPanel = new LinearLayout(context);
			trackListPanel.setOrientation(LinearLayout.VERTICAL);
			// No row is previewed yet, so the first tap on any row previews rather than adds.
			selectedTrack = -1;

			// All external audio sorted by title; columns are 0 id, 1 title, 2 file path, which
			// MusicListClickListener reads by index.
			trackCursor = context
					.getContentResolver()
					.query(Media.EXTERNAL_CONTENT_URI,
							new String[] { Media._ID, Media.TITLE, Media.DATA },
							null, null, Media.TITLE);
			AppListDialog trackList = new AppListDialog(context, trackCursor,
					Media.TITLE, LayoutResources.singlechoicelist_item,
					IdResources.text, new MusicListClickListener(this));
			// Weight 1 lets the list take the height left above the info button.
			trackListPanel.addView(trackList, new LinearLayout.LayoutParams(
					Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE, 1));

			TextButton infoButton = new TextButton(context);
			infoButton.setText(ResourceIds.btn_info);
			infoButton.setOnClickListener(new InfoButtonListener(this));
			LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			// Small gap between the list and the button.
			buttonParams.setMargins(0, 5, 0, 0);
			trackListPanel.addView(infoButton, buttonParams);
		}

		setPanel(trackListPanel);
	}

	private void buildFolderBrowser() {
		if (folderPanel == null) {
			folderPanel = new RelativeLayout(context);

			FileDialog fileBrowser = FileDialog.open(context, null,
					new FileBrowserListener(this), audioExtensions);

			// Made up front because the browser is placed above the info button before that button
			// exists.
			int infoButtonId = Utils.nextViewId();

			RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
					Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
			listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// Keeps the browser above the bottom row of buttons instead of covering them.
			listParams.addRule(RelativeLayout.ABOVE, infoButtonId);

			// open gives null while no external storage is mounted; the panel then has no browser
			// and no add button.
			if (fileBrowser != null)
				folderPanel.addView(fileBrowser, listParams);

			TextButton infoButton = new TextButton(context);
			infoButton.setText(ResourceIds.btn_info);
			infoButton.setId(infoButtonId);
			infoButton.setOnClickListener(new BrowserInfoListener(this));

			RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			infoParams.setMargins(0, 5, 0, 0);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			folderPanel.addView(infoButton, infoParams);

			TextButton addButton = new TextButton(context);
			addButton.setText(ResourceIds.musicfile_new_addfolder);
			addButton.setGravity(Gravity.CENTER);
			// The browser may be null here; the button is then hidden just below, so its click
			// handler cannot run.
			addButton.setOnClickListener(new AddFolderListener(this, fileBrowser));
			if (fileBrowser == null)
				addButton.setVisibility(View.GONE);
			RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			addButtonParams.setMargins(0, 5, 0, 0);
			// The add button sits at the bottom right, opposite the info button at the bottom
			// left.
			addButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			addButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			folderPanel.addView(addButton, addButtonParams);
		}

		setPanel(folderPanel);
	}

	private void buildShoutcastPanel() {
		if (shoutcastPanel == null) {
			// Stacked top to bottom: name label and field, path label, the URL row with prefix
			// label, field and test button, status line, add button, and an info button at the
			// bottom.
			shoutcastPanel = new RelativeLayout(context);

			// name label
			TextView nameLabel = new TextView(context);
			nameLabel.setText(ResourceIds.musicfile_shout_name);
			final int nameLabelId = Utils.nextViewId();
			nameLabel.setId(nameLabelId);
			RelativeLayout.LayoutParams nameLabelParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			shoutcastPanel.addView(nameLabel, nameLabelParams);

			// name field
			EditText nameField = new EditText(context);
			final int nameFieldId = Utils.nextViewId();
			nameField.setId(nameFieldId);
			RelativeLayout.LayoutParams nameFieldParams = new RelativeLayout.LayoutParams(
					Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
			// The name field goes under its label, with a gap before the path label.
			nameFieldParams.addRule(RelativeLayout.BELOW, nameLabelId);
			nameFieldParams.bottomMargin = 10;
			shoutcastPanel.addView(nameField, nameFieldParams);

			TextView pathLabel = new TextView(context);
			pathLabel.setText(ResourceIds.musicfile_shout_path);
			final int pathLabelId = Utils.nextViewId();
			pathLabel.setId(pathLabelId);
			RelativeLayout.LayoutParams pathLabelParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			pathLabelParams.addRule(RelativeLayout.BELOW, nameFieldId);
			shoutcastPanel.addView(pathLabel, pathLabelParams);

			// Reserved early because the test button and prefix label align to the URL field's
			// baseline before the field is created.
			final int urlFieldId = Utils.nextViewId();

			// testbutton
			final int testButtonId;
			testButton = new TextButton(context);
			testButton.setText(ResourceIds.btn_test);
			{
				// prevent from overlapping with edit box
				int viewId = Utils.nextViewId();
				testButton.setId(viewId);
				testButtonId = viewId;
			}

			RelativeLayout.LayoutParams testButtonParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			testButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// The test button sits at the right end of the URL row, lined up with the field's
			// text.
			testButtonParams.addRule(RelativeLayout.ALIGN_BASELINE, urlFieldId);
			shoutcastPanel.addView(testButton, testButtonParams);

			// url text label
			TextView urlLabel = new TextView(context);
			// Shows the prefix that toggleStream and ShoutcastAddListener add when no scheme is
			// typed, so the user types only the rest.
			urlLabel.setText("http://");
			final int urlLabelId = Utils.nextViewId();
			urlLabel.setId(urlLabelId);

			final RelativeLayout.LayoutParams urlLabelParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			// The prefix label sits on the URL field's baseline at the left of the row.
			urlLabelParams.addRule(RelativeLayout.ALIGN_BASELINE, urlFieldId);
			shoutcastPanel.addView(urlLabel, urlLabelParams);

			// url field
			EditText urlField = new EditText(context);
			urlField.setId(urlFieldId);
			// No suggestions, so the keyboard does not alter typed addresses.
			urlField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			// Each edit of the URL goes to UrlTextWatcher.
			urlField.addTextChangedListener(new UrlTextWatcher(this));

			final RelativeLayout.LayoutParams urlFieldParams = new RelativeLayout.LayoutParams(
					Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
			urlFieldParams.addRule(RelativeLayout.BELOW, pathLabelId);
			// Fills the space between the prefix label and the test button on the same row.
			urlFieldParams.addRule(RelativeLayout.LEFT_OF, testButtonId);
			// prevent from overlapping with textview
			urlFieldParams.addRule(RelativeLayout.RIGHT_OF, urlLabelId);
			shoutcastPanel.addView(urlField, urlFieldParams);

			// Attached only now, after the URL field exists, because the listener reads that field
			// on each click.
			testButton.setOnClickListener(new ShoutcastTestListener(this,
					urlField));

			// status
			statusText = new TextView(context);
			// Kept because the add button is placed below the status line.
			final int viewid = Utils.nextViewId();
			statusText.setId(viewid);
			statusText.setGravity(Gravity.CENTER);
			// Hidden until a test starts; toggleStream shows and hides it.
			statusText.setVisibility(View.INVISIBLE);
			RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
					Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
			statusParams.addRule(RelativeLayout.BELOW, urlFieldId);
			// Leaves room between the status line and the add button.
			statusParams.bottomMargin = 30;
			shoutcastPanel.addView(statusText, statusParams);

			// add button
			TextButton addButton = new TextButton(context);
			addButton.setText(ResourceIds.musicfile_shoutcast_add);
			addButton.setTextSize(24);
			// Reads both fields when clicked, not when built.
			addButton.setOnClickListener(new ShoutcastAddListener(this,
					urlField, nameField));

			RelativeLayout.LayoutParams addButtonParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);

			addButtonParams.addRule(RelativeLayout.BELOW, viewid);
			addButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			shoutcastPanel.addView(addButton, addButtonParams);

			TextButton infoButton = new TextButton(context);
			infoButton.setText(ResourceIds.btn_info);
			infoButton.setOnClickListener(new ShoutcastInfoListener(this));

			RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(
					Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
			infoParams.setMargins(0, 5, 0, 0);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			infoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			shoutcastPanel.addView(infoButton, infoParams);
		}

		setPanel(shoutcastPanel);
	}

	@Override
	public void onButtonClick(BaseDialog dialog, int buttonResourceId) {
	}

	@Override
	public void onModeSelected(int which) {
		// Called by the choice list; showMode reuses a panel already built, so earlier input in
		// that mode is kept.
		mode = which;
		showMode();
	}

	@Override
	public void dismiss() {
		// commit writes the preference synchronously before the dialog closes.
		if (savedMode != mode) {
			prefs.edit()
					.putInt(context.getString(ResourceIds.musicfile_new_key),
							mode).commit();
		}

		// Null when the track list was never opened, so there is nothing to close.
		if (trackCursor != null)
			trackCursor.close();
		// Errors from reset or release are swallowed so super.dismiss still runs.
		try {
			player.reset();
			player.release();
		} catch (Exception ignored) {
		}
		super.dismiss();
	}
}
