/*
 * File filter used by addFolder to keep only audio files. A name passes when, compared in lower
 * case, it ends with any entry of MediaSourceUtils.AUDIO_EXTENSIONS.
 */
package com.pelvanex.alarmclock.lib.barcode;

import com.velvatro.audio.MediaSourceUtils;

import java.io.File;
import java.io.FileFilter;

class MediaFileFilter implements FileFilter {

    final PlaylistFragment owner;

    MediaFileFilter(final PlaylistFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean accept(final File file) {
        boolean supported = false;
        for (int f = 0; f < MediaSourceUtils.AUDIO_EXTENSIONS.length; ++f) {
            final String fileExtension = MediaSourceUtils.AUDIO_EXTENSIONS[f].toLowerCase();
            // Both sides are lowercased, so "Song.MP3" matches an "mp3" entry; the loop stops at
            // the first match.
            if (file.getName().toLowerCase().endsWith(fileExtension)) {
                supported = true;
                break;
            }
        }
        return supported;
    }
}
