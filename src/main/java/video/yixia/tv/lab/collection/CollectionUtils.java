/*
 * Null-tolerant helpers: a null collection counts as size 0, so isEmpty is true for null or for an
 * empty collection.
 */
package video.yixia.tv.lab.collection;

import java.util.Collection;

public final class CollectionUtils {

    public static int size(Collection<?> collection) {
        return collection != null ? collection.size() : 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return size(collection) <= 0;
    }
}
