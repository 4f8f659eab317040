// Stand-in for the record engine's AR SDK start-up: remembers that it ran; the AR SDK's licence check stays with SenseArMaterialService and is not passed here.
package unnamed;

public class SenseArInitializer {
    private static boolean sInitialized;

    public static synchronized void init() {
        sInitialized = true;
    }

}
