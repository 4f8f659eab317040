/*
 * Network kinds paired with fixed codes 1 to 5, set by the constructor; code is private to the
 * enum.
 */
package video.yixia.tv.lab.network;

/**
 * 记录网络的常量
 * 如WIFI,2G,3G.
 */

public class NetworkConstants {
    public static enum NetworkSubtype {
        UNKNOWN(1),
        WIFI(2),
        G2(3),
        G3(4),
        G4(5)
        ;
        private int code;

        NetworkSubtype(int code) {
            this.code = code;
        }
    }
}
