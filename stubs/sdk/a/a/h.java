// Stand-in for the unnamed shrunk helper a.a.h (not served by any registry): c(url) hands the download URL back unchanged.
package a.a;

public final class h {
    private h() {
    }

    public static String c(String url) {
        return url;
    }
}
