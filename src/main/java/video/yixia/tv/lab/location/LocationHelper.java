/*
 * Lazy singleton: the nested holder's static field is created when getInstance first touches it,
 * and getInvalidValue always returns -1.
 */
package video.yixia.tv.lab.location;

public class LocationHelper {
    private final Object lock = new Object();

    private LocationHelper() {

    }

    public static LocationHelper getInstance() {
        return LocationHelper.SingletonHolder.instance;
    }

    public int getInvalidValue() {
        return -1;
    }

    private static class SingletonHolder {
        static LocationHelper instance = new LocationHelper();
    }
}
