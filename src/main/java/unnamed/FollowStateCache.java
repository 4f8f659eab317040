package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The follow state ("1" followed, "0" not) last known for each member id. */
public class FollowStateCache {
    private static final FollowStateCache INSTANCE = new FollowStateCache();
    private final Map<String, String> states = new HashMap<String, String>();

    public static FollowStateCache getInstance() {
        return INSTANCE;
    }

    /** Records the state of a member seen in a list. */
    public synchronized void put(String memberId, String state) {
        states.put(memberId, state);
    }

    /** Records a state the user just changed. */
    public synchronized void updateState(String memberId, String state) {
        states.put(memberId, state);
    }

    public synchronized String get(String memberId) {
        return states.get(memberId);
    }
}
