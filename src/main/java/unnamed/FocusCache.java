package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The follow state of authors as last answered by the server, by member id. */
public class FocusCache {
    private static final FocusCache INSTANCE = new FocusCache();
    private final Map<String, String> states = new HashMap<String, String>();

    public static FocusCache getInstance() {
        return INSTANCE;
    }

    public void put(String memberId, String state) {
        states.put(memberId, state);
    }

    public String get(String memberId) {
        return states.get(memberId);
    }
}
