// Stand-in for the record/edit engine's native library loader: the engine's native core is not rebuilt, so a missing library is only logged.
package unnamed;

import android.util.Log;

public class NativeLibraryLoader {
    private static final String[] LIBRARIES = {"veenginev4"};
    private static boolean sLoaded;

    /** True when every engine library loaded. */
    public static synchronized boolean load() {
        if (!sLoaded) {
            try {
                for (String name : LIBRARIES) {
                    System.loadLibrary(name);
                }
                sLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                Log.w("NativeLibraryLoader", "engine library missing: " + e.getMessage());
            }
        }
        return sLoaded;
    }
}
