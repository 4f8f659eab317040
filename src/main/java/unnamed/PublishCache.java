package unnamed;

import java.util.HashMap;
import java.util.Map;

/** What the old publish screens keep for the video being published; emptied once it is shared. */
public class PublishCache {

    private static final Map<String, Object> values = new HashMap<String, Object>();

    public static void clear() {
        values.clear();
    }
}
