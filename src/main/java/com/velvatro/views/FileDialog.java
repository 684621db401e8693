/*
 * An Android view, built entirely in code, for browsing external storage and choosing a file or
 * folder, or typing a new file name. A static factory checks that storage is mounted and builds
 * the view. The constructor lays out a location label, a list and, in create mode, a name field,
 * then calls setPath. Each directory change rebuilds two parallel lists, display rows and their
 * paths, so a clicked row's position indexes its path. Clicks open folders or select files and
 * report them to the listener, and scroll positions saved per directory are restored when stepping
 * back.
 */
package com.velvatro.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

@SuppressLint("ViewConstructor")
public class FileDialog extends LinearLayout implements AdapterView.OnItemClickListener {

	private Context context;

	private ListView listView;
	private TextView locationLabel;
	private EditText fileNameInput;

	/**
	 * Parent of the last directory shown with a "../" row; navigateTo reads it to look up the
	 * scroll position to restore.
	 */
	private String parentDirPath;
	/**
	 * Row maps for the adapter, kept in the same order as entryPaths so one list position maps to
	 * one row and one path.
	 */
	private ArrayList entries;
	private List entryPaths = null;

	private String currentDir = "/";
	private String homeDir = "/";
	/**
	 * Null unless a non-empty secondary path distinct from the home path was supplied; when set,
	 * every other directory gets a shortcut row to it.
	 */
	private String secondaryStorageDir = null;

	private FileDialogMode mode = FileDialogMode.MODE_CREATE_OPEN;

	/**
	 * Case-insensitive filename suffixes; null lists every non-hidden file.
	 */
	private String[] filterExtensions = null;
	private boolean selectFolders = false;

	/**
	 * Last chosen file or folder; populateList checks its row when its path appears in a listing.
	 */
	private File selectedFile = null;

	private boolean hideHidden = true;

	/**
	 * Maps a directory path to the row position clicked in it, saved just before entering a
	 * subfolder.
	 */
	private HashMap scrollPositions = new HashMap();

    FileDialogChangeListener listener;

	private FileDialog(final Context context_, final String startPath,
			final FileDialogChangeListener listener_, FileDialogMode mode,
			final String[] filterExtensions_, String homeDir_,
			String secondaryStorageDir_, final boolean selectFolders_,
			String defaultFileName) {

		super(context_);

		try {
			this.context = context_;

			this.listener = listener_;
			this.mode = mode;
			this.filterExtensions = filterExtensions_;
			this.selectFolders = selectFolders_;

			if (homeDir_ != null && homeDir_.length() > 0)
				this.homeDir = homeDir_;

			// Kept only when it adds a second root: a null or empty value, or one equal to the
			// home path, leaves the field null.
			if (!(secondaryStorageDir_ == null || secondaryStorageDir_.length() == 0 || secondaryStorageDir_
					.equals(homeDir_)))
				this.secondaryStorageDir = secondaryStorageDir_;

			// Must exist before setPath below, since populateList sorts with it.
			comparator = new FileNameComparator(this);

			initViews(context_);

			// Only create mode has a name field, so fileNameInput stays null in open mode and
			// every use of it sits behind the same mode check.
			if (this.mode == FileDialogMode.MODE_CREATE_OPEN)
				initFileNameRow(context_, defaultFileName);

			setPath(startPath);

		} catch (final Exception e) {
			// A failure here is logged and shown as a toast, and the partly built view is still
			// returned to the caller.
			Logger.logStackTrace(e, "FileDialog creating error");
			Toast.makeText(context,
					"Error occurred. Please send log from Settings->Contact",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Creates the dialog in OPEN mode with the given listener
	 */
	public static FileDialog open(final Context context,
			final String startPath, final FileDialogChangeListener listener,
			final String[] filterExtensions) {
		return openWithMode(context, startPath, listener, filterExtensions,
				FileDialogMode.MODE_OPEN, null, false);
	}

	/**
	 * Creates the dialog in the given mode with the given listener; returns
	 * null when the external storage is not mounted
	 */
	public static FileDialog openWithMode(final Context context,
			final String startPath, final FileDialogChangeListener listener,
			final String[] filterExtensions, FileDialogMode mode,
			String defaultFileName, final boolean selectFolders) {
		// Stays null when external storage is not mounted, so callers must check the result.
		FileDialog fd = null;
		String sdCardState = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdCardState)) {
			String homeDir = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// The environment is read only when not selecting folders.
			String secondaryStorageDir = selectFolders == false ? System
					.getenv("SECONDARY_STORAGE") : null;
			fd = new FileDialog(context, startPath, listener, mode,
					filterExtensions, homeDir, secondaryStorageDir,
					false, defaultFileName);
		}
		return fd;
	}

	private void initViews(Context context) {
		// Create all views programmatically, but keep them
		// in fields, since we need them now and then.

		this.setLayoutParams(new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE));
		this.setOrientation(VERTICAL);
		this.setMinimumHeight(5000);

		// Create the label with the current location
		this.locationLabel = new TextView(context);
		this.locationLabel.setPadding(0, 5, 0, 5);
		LinearLayout.LayoutParams label_param = new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
		this.addView(locationLabel, label_param);

		// Create the list view presenting the directories and files
		this.listView = new ListView(context);
		this.listView.setOnItemClickListener(this);
		this.listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		LinearLayout.LayoutParams list_param = new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE, 1);
		// Weight 1 lets the list take the height left over after the label and the name row.
		this.addView(listView, list_param);
	}

	private void initFileNameRow(Context context, String defaultFileName) {
		LinearLayout fileNameView = new LinearLayout(context);
		fileNameView.setOrientation(VERTICAL);

		TextView tv = new TextView(context);
		tv.setText(R.string.file_dialog_file_name);
		fileNameView.addView(tv);

		// Create the field for the new file name
		fileNameInput = new EditText(context);
		fileNameInput.setSingleLine();
		fileNameView.addView(fileNameInput, new LinearLayout.LayoutParams(
				Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
		// Without a default name the row is hidden but the input still exists: selecting a file
		// fills it and getFilePath reads it.
		if (defaultFileName == null) {
			fileNameView.setVisibility(View.GONE);
		} else {
			fileNameInput.setText(defaultFileName);
		}

		this.addView(fileNameView);
	}

	private void addEntry(final String display, final int imageId) {
		HashMap item = new HashMap();
		// These keys match the from-array given to the SimpleAdapter in populateList, which binds
		// them to the row's text and image views.
		item.put("key", display);
		item.put("image", imageId);
		this.entries.add(item);
	}

	/**
	 * Refresh the view to the new directory given
	 */
	private void navigateTo(final String newDir) {
		// Moving to a shorter path counts as stepping back, e.g. /sdcard/Music to /sdcard.
		boolean isBack = newDir.length() < currentDir.length();

		// Read before populating, which replaces the parent path
		Integer sp = (Integer) scrollPositions.get(parentDirPath);
		populateList(newDir);
		// Example: clicking row 7 in /sdcard stored 7 under /sdcard; from /sdcard/Music the "../"
		// row returns there and row 7 is scrolled into view.
		if (null != sp && isBack)
			listView.setSelection(sp.intValue());
	}

	/**
	 * Populate the dialog
	 */
	@SuppressLint("DefaultLocale")
	private void populateList(final String newDir) {
		int last = -1;

		this.entryPaths = new ArrayList();
		this.entries = new ArrayList();

		File folder = new File(newDir);
		// A file path lists its containing directory instead.
		if (!folder.isDirectory()) {
			folder = folder.getParentFile();
		}
		this.currentDir = folder.getAbsolutePath();

		File[] files = folder.listFiles();
		// listFiles returns null for a missing or unreadable directory; the listing then falls
		// back to the home directory.
		if (files == null) {
			this.currentDir = homeDir;
			folder = new File(currentDir);
			files = folder.listFiles();
		}

		this.locationLabel.setText(context
				.getString(R.string.file_dialog_location)
				+ ": " + this.currentDir);

		// Add the navigation rows
		boolean gone = false;
		// Navigation rows come first, so their positions precede every folder and file row in both
		// lists.
		if (!this.currentDir.equals(homeDir)) {
			this.addEntry("<HOME>", R.drawable.file_dialog_folder);
			this.entryPaths.add(homeDir);
		} else {
			gone = true;
		}

		if (this.secondaryStorageDir != null) {
			if (!this.currentDir.equals(this.secondaryStorageDir)) {
				this.addEntry("<SECONDARY STORAGE>",
						R.drawable.file_dialog_folder);
				this.entryPaths.add(this.secondaryStorageDir);
			} else {
				gone = true;
			}
		}

		// No "../" row at the home or secondary root, e.g. at home the list begins with the
		// secondary shortcut, if any, then the folders.
		if (!gone) {
			this.addEntry("../", R.drawable.file_dialog_folder);
			this.entryPaths.add(folder.getParent());
			parentDirPath = folder.getParent();
		}

		// Keyed by name and sorted with the natural-order comparator, so each name map and its
		// path map iterate in the same order.
		SortedMap dirsMap = new TreeMap(comparator);
		SortedMap dirsPathMap = new TreeMap(comparator);
		SortedMap filesMap = new TreeMap(comparator);
		SortedMap filesPathMap = new TreeMap(comparator);
		for (File file : files) {
			if (file.isDirectory()) {
				String dirName = file.getName();
				dirsMap.put(dirName, dirName);
				dirsPathMap.put(dirName, file.getPath());
			} else {
				String fileName = file.getName();
				// Only files are hidden by a leading dot; dot folders are still listed.
				if (hideHidden && fileName.startsWith(".")) {
					continue;
				}
				// Filter files by extension when a filter is given
				if (filterExtensions != null) {
					String lowercaseFilename = fileName.toLowerCase();
					// now check to see if we have to use this file
					boolean useFile = false;
					// E.g. a filter of ".mp3" keeps "Alarm.MP3", since both sides are lowercased
					// before the suffix test.
					for (String extension : filterExtensions) {
						if (lowercaseFilename.endsWith(extension.toLowerCase())) {
							useFile = true;
							break;
						}
					}
					if (useFile) {
						filesMap.put(fileName, fileName);
						filesPathMap.put(fileName, file.getPath());
					}
				} else {
					filesMap.put(fileName, fileName);
					filesPathMap.put(fileName, file.getPath());
				}
			}
		}
		// An empty string sorts before every file name under the comparator, so tailMap("") yields
		// the whole map; folders go before files, matching the order the rows are added below.
		entryPaths.addAll(dirsPathMap.tailMap("").values());
		entryPaths.addAll(filesPathMap.tailMap("").values());

		// The adapter gets the same entries list that the loops below keep filling, and it is
		// notified before being set on the list.
		SimpleAdapter directoryList = new SimpleAdapter(this.context,
				this.entries, R.layout.file_dialog_row, new String[] { "key",
						"image" }, new int[] { R.id.fdrowtext, R.id.fdrowimage });

        for (final String fileName : ((SortedMap< String, String>) dirsMap
				.tailMap("")).values()) {
			this.addEntry(fileName, R.drawable.file_dialog_folder);
		}

        for (final String fileName : ((SortedMap< String, String>) filesMap
				.tailMap("")).values()) {
			this.addEntry(fileName, R.drawable.file_dialog_file);
		}

		directoryList.notifyDataSetChanged();

		this.listView.setAdapter(directoryList);
		this.listView.invalidate();

		String currentFilePath = selectedFile == null ? null : selectedFile
				.getAbsolutePath();

		// Paths are compared as strings, so only an exact match of the stored path checks the row.
		if (currentFilePath != null) {
			for (int i = 0; i < entryPaths.size(); ++i) {
				String path = (String) entryPaths.get(i);
				if (currentFilePath.equals(path)) {
					last = i;
	                listView.setItemChecked(last, true);
	                break;
	            }
			}
		}
	}

	/**
	 * Notifies the listener; in create mode it also copies the file name into the name field.
	 */
	private void setSelectedFile(File file) {
		setSelectedFileWithoutListenerCall(file);
		if (mode == FileDialogMode.MODE_CREATE_OPEN)
			fileNameInput.setText(file.getName());
		if (listener != null)
			listener.onFileChanged(selectedFile);
	}

	/**
	 * Sets the selection without notifying anyone, as setPath does while preparing the initial
	 * state.
	 */
	private void setSelectedFileWithoutListenerCall(File file) {
		this.selectedFile = file;
	}

	/**
	 * Sort, filter and display the files for the given path.
	 */
	public void setPath(final String path) {
		// Null or missing paths start at home; a file path opens its folder with the file
		// preselected silently, e.g. /sdcard/Alarms/a.mp3 opens /sdcard/Alarms.
		File file = new File(path == null ? homeDir : path);
		if (file == null || !file.exists())
			file = new File(homeDir);
		if (!file.isDirectory()) {
			setSelectedFileWithoutListenerCall(file);
			file = file.getParentFile();
		}
		// In folder mode the opened folder is itself the initial selection.
		if (selectFolders)
			setSelectedFileWithoutListenerCall(file);
		navigateTo(file.getAbsolutePath());
	}

	public String getCurrentDirPath() {
		return this.currentDir;
	}

	public String getFilePath() {
		String result = null;
		// Create mode joins the current folder and the typed name, e.g. /sdcard/Alarms and
		// wake.mp3 give /sdcard/Alarms/wake.mp3; an empty name returns null, as does open mode
		// with nothing selected.
		if (this.mode == FileDialogMode.MODE_CREATE_OPEN) {
			String fileName = this.fileNameInput.getText().toString();
			if (null != fileName && 0 != fileName.length())
				result = this.currentDir + "/" + fileName;
		} else if (null != this.selectedFile) {
			result = this.selectedFile.toString();
		}
		return result;
	}

	/**
	 * Refresh the view
	 */
	@Override
	public void onItemClick(final AdapterView l, final View v,
			final int position, final long id) {
		// Called when the user selects a row in the dialog: folders are
		// opened, files are selected.
		try {
			// The position indexes entryPaths, which holds because rows and paths were appended in
			// the same order.
			File target = new File((String) entryPaths.get(position));
			if (target.isDirectory()) {
				if (target.canRead()) {
					// Saved under the folder being left, before navigateTo replaces currentDir.
					scrollPositions.put(currentDir, position);
					navigateTo((String) entryPaths.get(position));
					if (selectFolders) {
						setSelectedFile(target);
						listView.setItemChecked(position, true);
					}
				} else {
					// An unreadable folder is not entered; a message dialog names it instead.
					DialogFactory.createTextMessageDialog(
							context,
							"["
									+ target.getName()
									+ "] "
									+ context
											.getString(R.string.file_dialog_cant_read_folder))
							.show();
				}
			} else {
				// Files are selected and reported, but the view stays in the same folder.
				setSelectedFile(target);
				listView.setItemChecked(position, true);
			}
		} catch (Exception e) {
			Logger.logException(e, "FileDialog onClick error");
			Toast.makeText(context,
					"Error occurred. Please send log from Settings->Contact",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Natural-order name comparator, assigned in the constructor.
	 */
	private Comparator comparator;
	
	/**
	 * Replaces the listener that setSelectedFile notifies; null stops notifications.
	 */
	public void setFileDialogChangeListener(FileDialogChangeListener listener) {
        this.listener = listener;
	}
}
