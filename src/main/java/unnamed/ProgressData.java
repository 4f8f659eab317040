package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The recorded segments shown by the recorder's progress bar, with their total length. */
public class ProgressData {

    /** One recorded segment; a removed one is drawn as marked for deletion. */
    public static class ProgressSegment {
        private final int duration;
        public boolean removed;

        public ProgressSegment(int duration) {
            this.duration = duration;
        }

        public int getDuration() {
            return duration;
        }
    }

    private final List<ProgressSegment> segments = new ArrayList<ProgressSegment>();

    public List<ProgressSegment> getSegments() {
        return segments;
    }

    public int getTotalDuration() {
        int total = 0;
        for (ProgressSegment segment : segments) {
            total += segment.getDuration();
        }
        return total;
    }
}
