package unnamed;

import java.util.HashMap;
import java.util.Map;

/** Where each ad slot's video stopped: the recorded position by slot id. */
public class PlayRecordManager {
    private static final PlayRecordManager INSTANCE = new PlayRecordManager();

    private final Map<String, Integer> positions = new HashMap<>();

    public static PlayRecordManager getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String posId, int position) {
        positions.put(posId, position);
    }
}
