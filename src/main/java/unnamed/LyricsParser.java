/*
 * Splits the text at line breaks, reads the run of time tags at the start of each line, and makes
 * one Lyrics entry per tag with that time in milliseconds, the raw tag prefix and the trimmed
 * words. A line with three tags gives three entries that share the same words. The entries of all
 * lines are then sorted by time. The text must not be null.
 */
package unnamed;

import com.yixia.xiaokaxiu.model.Lyrics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Parses LRC text ("[mm:ss.xx]words", several time tags a line allowed) into lines sorted by time. */
public class LyricsParser {
    /**
     * Minutes and seconds take one or two digits each. An optional fraction of one to three digits
     * follows after "." or ":".
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /** Returns the lines with their time in milliseconds, or null when the text has no timed line. */
    public static List<Lyrics> parseLyrics(String text) {
        List<Lyrics> lines = new ArrayList<Lyrics>();
        for (String line : text.split("\\r?\\n")) {
            Matcher matcher = TIME_TAG.matcher(line);
            List<Integer> times = new ArrayList<Integer>();
            int end = 0;
            // Only tags that follow one another from the line start count. "[00:01]hi [00:02]"
            // gives one time, and its words are "hi [00:02]". A line that does not start with a
            // tag gives no entry.
            while (matcher.find() && matcher.start() == end) {
                String fraction = matcher.group(3);
                // The fraction is padded and cut to three digits: "5" becomes 500 ms, "45" becomes
                // 450 ms and "123" stays 123 ms.
                int ms = fraction == null ? 0 : Integer.parseInt((fraction + "00").substring(0, 3));
                // For example, [01:02.45] gives (1*60+2)*1000+450 = 62450 ms.
                times.add((Integer.parseInt(matcher.group(1)) * 60 + Integer.parseInt(matcher.group(2))) * 1000 + ms);
                end = matcher.end();
            }
            String words = line.substring(end).trim();
            for (Integer time : times) {
                Lyrics lyrics = new Lyrics();
                lyrics.setItemLineRelaTime(time);
                lyrics.setItemRealLyricsTime(line.substring(0, end));
                lyrics.setItemRealLyricsName(words);
                lines.add(lyrics);
            }
        }
        // The caller gets null here, not an empty list.
        if (lines.isEmpty()) {
            return null;
        }
        Collections.sort(lines, new Comparator<Lyrics>() {
            @Override
            public int compare(Lyrics a, Lyrics b) {
                // Times stay below (99*60+99)*1000+999, so the subtraction cannot overflow.
                // Collections.sort is stable, so equal times keep their text order.
                return a.getItemLineRelaTime() - b.getItemLineRelaTime();
            }
        });
        return lines;
    }
}
