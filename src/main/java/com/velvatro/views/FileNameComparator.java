/*
 * Orders file names naturally: each name is split into text, digit-run, dot and whitespace tokens,
 * which are compared pair by pair, numbers by value and text ignoring case.
 */
package com.velvatro.views;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FileNameComparator implements Comparator {
    final FileDialog dialog;
    FileNameComparator(FileDialog dialog) {
        this.dialog = dialog;
    }
    private final Pattern NUMBER_SPLIT_PATTERN = Pattern
            .compile("\\d+|\\.|\\s");
    /**
     * Alternates plain text and matched tokens, e.g. "track10.mp3" gives track, 10, an empty
     * string, a dot, mp3.
     */
    private List tokenize(String name) {
        Matcher m = NUMBER_SPLIT_PATTERN.matcher(name);
        int start = 0;
        List result = new ArrayList();
        while (m.find()) {
            result.add(name.substring(start, m.start()));
            result.add(m.group());
            start = m.end();
        }
        result.add(name.substring(start));
        return result;
    }

    public int compareNames(String s1, String s2) {
        Iterator t1 = tokenize(s1).iterator(), t2 = tokenize(s2)
                .iterator();
        // When one name runs out of tokens first, it sorts before the other.
        while (t1.hasNext() || t2.hasNext()) {
            if (!t1.hasNext() && t2.hasNext())
                return -1;
            if (t1.hasNext() && !t2.hasNext())
                return 1;
            String c1 = (String) t1.next();
            String c2 = (String) t2.next();
            int result;
            try {
                // Non-numeric tokens, or digit runs too long for a long, throw and fall back to
                // case-insensitive text order; equal values put the longer spelling first, so
                // "007" precedes "7", and "track2" precedes "track10".
                result = Long.valueOf(c1).compareTo(Long.valueOf(c2));
                if (0 == result)
                    result = -Integer.valueOf(c1.length()).compareTo(
                            c2.length());
            } catch (NumberFormatException nfe) {
                result = c1.compareToIgnoreCase(c2);
            }
            if (0 != result)
                return result;
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareNames((String) o1, (String) o2);
    }
}
