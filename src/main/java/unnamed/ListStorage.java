package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Lists kept under a key through ObjectCache; both ways go through a copy, so the caller's later changes stay out of the store. */
public class ListStorage {

    public static <T> void saveList(List<T> list, String key) {
        ObjectCache.save(new ArrayList<T>(list), key);
    }

    /** A copy of the list saved under the key, null when none is. */
    public static <T> List<T> loadList(String key) {
        List<T> list = ObjectCache.load(key);
        return list == null ? null : new ArrayList<T>(list);
    }
}
