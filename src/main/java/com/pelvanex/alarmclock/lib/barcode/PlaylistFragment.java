/*
 * Screen for one playlist whose id comes from the "listId" argument. It shows the list's files in
 * a drag-sortable list under a name header, and its option menu plays, renames, deletes or
 * describes the list. onCreate must run setupViews before loadSongs, because loadSongs sets the
 * adapter on the list built there. addFile and addFolder insert rows, and the picker dialog opened
 * by onRightClick saves the drag order and reloads when dismissed. Deleting first points alarms,
 * snoozes and awake music that used the list back to default sounds, then removes its files and
 * the list row.
 */
package com.pelvanex.alarmclock.lib.barcode;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvatro.batch.BaseDialog;
import com.velvatro.batch.DialogFactory;
import com.velvatro.logger.Logger;
import com.velvatro.audio.MediaSourceUtils;
import com.velvatro.util.Utils;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.ResourceIds;
import com.pelvanex.alarmclock.lib.activities.MusicPlayerScreen;
import com.pelvanex.alarmclock.lib.databases.AlarmsDatabase;
import com.pelvanex.alarmclock.lib.databases.PlaylistStore;

import java.io.File;

public class PlaylistFragment extends ChooserScreenFragment {

    /**
     * Drag-sort list view, created in setupViews and given its adapter in loadSongs.
     */
    com.a.a.a.f list;
    Context context;
    /**
     * Adapter over the current file cursor. onPause and the picker's dismiss listener call
     * savePositions on it, so it must exist once onCreate has run.
     */
    MusicListAdapter adapter;
    /**
     * Id of the shown playlist, read once in onCreate and also read by the listeners in this
     * package.
     */
    long listId;
    PlaylistStore database;
    /**
     * Cached list name, refreshed by loadName after a rename and used as the player's title.
     */
    String name;
    /**
     * Fetched lazily on first use in getTitleForFile.
     */
    private ContentResolver resolver;

    /**
     * Queries this list's files (_id, name) ordered by the ord column and wraps the cursor in a
     * fresh adapter.
     */
    private void loadSongs() {
        final Cursor cursor = database.queryFilesForList(listId, new String[] { "_id", "name" }, "ord");
        adapter = new MusicListAdapter(this, context, cursor);
        list.setAdapter(adapter);
    }

    /**
     * Adds the chooser options and the title, then a centred empty-state text and the drag-sort
     * list to the root layout.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupViews() {
        // The order of this array fixes the indexes onOptionClick switches on: 0 play, 1 rename, 2
        // delete, 3 info.
        setupIntOptions(context, 0, ResourceIds.btn_add, ResourceIds.btn_menu, ResourceIds.btn_menu, new int[]{
            ResourceIds.btn_play, ResourceIds.btn_rename, ResourceIds.btn_delete, ResourceIds.btn_info
        });
        // loadName writes into the chooser's title view.
        loadName();
        // create empty view
        final TextView emptyView = new TextView(context);
        emptyView.setText(ResourceIds.playlists_no_files);
        emptyView.setTextSize(18);
        emptyView.setGravity(Gravity.CENTER);
        final RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(Utils.ALTERNATE_VALUE, Utils.ALTERNATE_VALUE);
        emptyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(emptyView, emptyParams);
        // dragsort list
        list = new com.a.a.a.f(context, null);
        final com.a.a.a.a_2 manager = new com.a.a.a.a_2(list, IdResources.drag_handle, 1, 0, IdResources.delete_handle);
        manager.a(true);
        manager.b(true);
        list.setFloatViewManager(manager);
        // The same manager object serves as both float-view manager and touch listener.
        list.setOnTouchListener(manager);
        // The list shows emptyView in its own place while the adapter has no rows.
        list.setEmptyView(emptyView);
        list.setItemsCanFocus(false);
        list.setSelector(android.R.color.transparent);
        final RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
        // The list goes below the chooser header. bringToFront runs after both views are in the
        // root.
        listParams.addRule(RelativeLayout.BELOW, chooser.getTitleId());
        rootLayout.addView(list, listParams);
        chooser.bringToFront();
    }

    /**
     * Reads the name column from the first row for this list id and caches it in name. It then
     * puts the name in the header; it is called from setupViews and after each rename.
     */
    final void loadName() {
        final Cursor nameCursor = database.getListById(listId, new String[] { "name" });
        nameCursor.moveToFirst();
        name = nameCursor.getString(0);
        nameCursor.close();
        chooser.getTitleView().setText(name);
    }

    /**
     * Opens MusicPlayerScreen in test mode for this list, passing the list name as SMALL and the
     * built value as MUSIC.
     */
    private void openPlayer() {
        // Five '|'-separated fields. For list id 42 this reads "3|42|0|7|0", and its "3|42|" prefix
        // is what confirmDelete searches for.
        final String musicValue = 3 + "|" + listId + "|0|7|0";
        final Intent intent = new Intent(context, MusicPlayerScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("SMALL", name);
        intent.putExtra("MUSIC", musicValue);
        intent.putExtra("TEST", true);
        startActivity(intent);
    }

    /**
     * Builds a dialog with a prompt, an edit field preset to the current name and a hidden red
     * error line. RenameListener saves on OK, and NameTextWatcher gates the OK button.
     */
    private void showRenameDialog() {
        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(6, 6, 6, 6);
        layout.setLayoutParams(new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE));
        final TextView textView = new TextView(context);
        textView.setText(ResourceIds.playlist_edit_message);
        layout.addView(textView);
        final EditText editText = new EditText(context);
        editText.setText(name);
        editText.requestFocus();
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.DEFAULT_VALUE, Utils.ALTERNATE_VALUE);
        params.bottomMargin = 5;
        layout.addView(editText, params);
        final TextView tv = new TextView(context);
        tv.setTextColor(Color.RED);
        tv.setVisibility(View.INVISIBLE);
        layout.addView(tv);
        final BaseDialog dialog = DialogFactory.createViewDialogWithButtons(context, ResourceIds.btn_rename, layout, ResourceIds.btn_ok, ResourceIds.btn_cancel, new RenameListener(this, editText));
        // The watcher is attached after setText, so it does not run for the preset name; checking
        // starts with the first edit.
        editText.addTextChangedListener(new NameTextWatcher(this, tv, dialog));
        // let the soft keyboard appear for the dialog's input field
        dialog.getWindow().clearFlags(131080);
        dialog.getWindow().setSoftInputMode(4);
        dialog.show();
    }

    /**
     * Builds the delete confirmation text. If the list is in use, a "used" header is added, then
     * the alarms and snoozes (one "time description" line each) and a note for awake music. The
     * open cursors and the matching awake value go to DeleteConfirmListener2, so confirming
     * rewrites exactly the entries listed.
     */
    private void confirmDelete() {
        String alarmList = null;
        String snoozeList = null;
        String message = context.getString(ResourceIds.confirm_msg);
        // Prefix matching stored values for this list, built the same way as in openPlayer; for
        // list 42 it is "3|42|", which list 420 does not match.
        final String searchValue = 3 + "|" + listId + "|";
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        final AlarmsDatabase database = AlarmsDatabase.getInstance(context);
        // Time format for the listed alarms; 24-hour when the preference is unset.
        final boolean use24h = preferences.getBoolean(context.getString(ResourceIds.time_format_key), true);
        final String noDesc = context.getString(ResourceIds.description_empty);
        // find alarms using these values
        final Cursor alarmCursor = database.queryLike("sound", searchValue + "%", new String[] { "_id", "time", "desc", "sound" });
        if (alarmCursor != null && alarmCursor.getCount() > 0) {
            // Set to "" only when rows exist, so null later means no alarm uses this list.
            alarmList = "";
            alarmCursor.moveToFirst();
            while (!alarmCursor.isAfterLast()) {
                final String alarmDesc = alarmCursor.getString(2);
                // An empty description is shown as the noDesc text, so each line reads: formatted
                // time, a space, a description, a newline.
                alarmList = alarmList + Utils.formatTimeOfDay(alarmCursor.getString(1), use24h) + " " + ((alarmDesc.length() == 0) ? noDesc : alarmDesc) + "\n";
                alarmCursor.moveToNext();
            }
        }
        // find snoozes using these values
        final Cursor snoozeCursor = database.queryLike("snooze", searchValue + "%", new String[] { "_id", "time", "desc", "snooze" });
        if (snoozeCursor != null && snoozeCursor.getCount() > 0) {
            snoozeList = "";
            snoozeCursor.moveToFirst();
            while (!snoozeCursor.isAfterLast()) {
                final String snoozeDesc = snoozeCursor.getString(2);
                snoozeList = snoozeList + Utils.formatTimeOfDay(snoozeCursor.getString(1), use24h) + " " + ((snoozeDesc.length() == 0) ? noDesc : snoozeDesc) + "\n";
                snoozeCursor.moveToNext();
            }
        }
        // find out if used in awake music
        String awakeMusic = preferences.getString(context.getString(ResourceIds.awake_music_key), "0|0|0|0|0");
        if (!awakeMusic.startsWith(searchValue)) {
            // Null tells detachAndDelete to leave the awake setting alone.
            awakeMusic = null;
        }
        // append used label
        if (alarmList != null || snoozeList != null || awakeMusic != null) {
            message += context.getString(ResourceIds.playlist_delete_used);
            if (alarmList != null) {
                message += context.getString(ResourceIds.playlist_delete_alarms) + alarmList;
            }
            if (snoozeList != null) {
                message += context.getString(ResourceIds.playlist_delete_snoozes) + snoozeList;
            }
            if (awakeMusic != null) {
                message += context.getString(ResourceIds.playlist_delete_awake);
            }
        }
        // The cursors are handed over still open; detachAndDelete closes them if the user
        // confirms.
        DialogFactory.createTextDialog(context, ResourceIds.btn_delete, message, ResourceIds.btn_delete, ResourceIds.btn_cancel, new DeleteConfirmListener2(this, database, preferences, alarmCursor, snoozeCursor, awakeMusic)).show();
    }

    /**
     * Looks up the MediaStore title for the file's absolute path. It falls back to the file name
     * when there is no match, no cursor or the query throws.
     */
    String getTitleForFile(final File file) {
        String title = null;
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
        try {
            // Quotes are doubled so a path like /music/Don't.mp3 stays one valid SQL string
            // literal.
            final String filter = "_data='" + file.getAbsolutePath().replace("'", "''") + "'";
            final Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] { "title" }, filter, null, null);
            if (cursor != null) {
                title = (cursor.moveToFirst() ? cursor.getString(0) : null);
                cursor.close();
            }
        } catch (Exception e) {
            Logger.logException(e, "Can't load description: " + file.getAbsolutePath());
        }
        if (title == null) {
            title = file.getName();
        }
        return title;
    }

    /**
     * Rewrites each alarm sound, snooze sound and the awake value that used this list to the
     * default source, keeping only field 3 of the old value. It then deletes the list's files and
     * row and resets the action bar.
     */
    final void detachAndDelete(final AlarmsDatabase alarms, final SharedPreferences preferences, final Cursor alarmCursor, final Cursor snoozeCursor, final String awakeSetting) {
        // Must hold at least three entries, as indexes 0, 1 and 2 are read below.
        final String[] defaultSource = MediaSourceUtils.findDefaultSounds(context);
        String sound;
        String[] parts;
        // replace in alarms
        if (alarmCursor != null) {
            alarmCursor.moveToFirst();
            while (!alarmCursor.isAfterLast()) {
                // Example: "3|42|0|7|0" splits to [3, 42, 0, 7, 0]; with defaults [a, b, c] the
                // new value is "a|b|0|7|c", so the 7 carries over.
                parts = alarmCursor.getString(3).split("\\|");
                sound = defaultSource[0] + "|" + defaultSource[1] + "|0|" + parts[3] + "|" + defaultSource[2];
                alarms.setColumn(alarmCursor.getLong(0), "sound", sound);
                alarmCursor.moveToNext();
            }
            alarmCursor.close();
        }
        // replace in snoozes
        if (snoozeCursor != null) {
            snoozeCursor.moveToFirst();
            while (!snoozeCursor.isAfterLast()) {
                parts = snoozeCursor.getString(3).split("\\|");
                sound = defaultSource[0] + "|" + defaultSource[1] + "|0|" + parts[3] + "|" + defaultSource[2];
                alarms.setColumn(snoozeCursor.getLong(0), "snooze", sound);
                snoozeCursor.moveToNext();
            }
            snoozeCursor.close();
        }
        // replace in awake setting
        if (awakeSetting != null) {
            parts = awakeSetting.split("\\|");
            sound = defaultSource[0] + "|" + defaultSource[1] + "|0|" + parts[3] + "|" + defaultSource[2];
            // commit writes the new value at once, before the list rows are deleted.
            preferences.edit().putString(context.getString(ResourceIds.awake_music_key), sound).commit();
        }
        // delete list
        database.deleteFilesInList(listId);
        database.deleteList(listId);
        resetActionBar();
    }

    /**
     * Adds each audio file directly inside the folder (subfolders are not entered) in listFiles
     * order, titling each through MediaStore. Example: 12 matching files insert 12 rows, and the
     * toast shows the message with $1 replaced by 12.
     */
    void addFolder(final String path) {
        Toast.makeText(context, "Adding folder: " + path, Toast.LENGTH_SHORT).show();
        final File directory = new File(path);
        File[] files = directory.listFiles(new MediaFileFilter(this));
        // null when the folder can no longer be listed (gone or unmounted): nothing is added
        if (files == null)
            files = new File[0];
        for (int i = 0, filesLength = files.length; i < filesLength; ++i) {
            final File file = files[i];
            final String filePath = file.getAbsolutePath();
            final String fileTitle = getTitleForFile(file);
            database.insertFileWithOrder(listId, fileTitle, filePath);
        }
        String message = context.getString(ResourceIds.musicfile_new_addedfolder);
        message = message.replace("$1", "" + files.length);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inserts one file under the given description after a toast naming it; unlike addFolder, it
     * makes no MediaStore lookup.
     */
    void addFile(final String description, final String path) {
        String message = context.getString(ResourceIds.musicfile_new_addedfile);
        message = message.replace("$1", description);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        database.insertFileWithOrder(listId, description, path);
    }

    @Override
    public void onRightClick() {
        final Context targetContext = context;
        final MusicPickerDialog dialog = new MusicPickerDialog(this, targetContext);
        dialog.setOnDismissListener(new AdapterRefreshListener(this));
        dialog.show();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Order matters: context and database are set before listId, views before songs. A missing
        // "listId" argument reads as 0, as Bundle.getLong defaults.
        super.onCreate(savedInstanceState);
        context = getActivity();
        database = PlaylistStore.getInstance(context);
        listId = getArguments().getLong("listId");
        setupViews();
        loadSongs();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean event2 = false;
        // This key code toggles the chooser and is consumed; every other key goes to the parent
        // class.
        if (keyCode == 82) {
            chooser.toggle();
            event2 = true;
        } else {
            event2 = super.onKeyDown(keyCode, event);
        }
        return event2;
    }

    @Override
    public void onOptionClick(final int index) {
        switch (index) {
            case 0:
                openPlayer();
                break;
            case 1:
                showRenameDialog();
                break;
            case 2:
                confirmDelete();
                break;
            case 3:
                DialogFactory.createMessageDialog(context, ResourceIds.musicfiles_info).show();
                break;
        }
    }

    @Override
    public void onPause() {
        // Saves the dragged order before the fragment leaves the screen.
        adapter.savePositions();
        super.onPause();
    }
}
