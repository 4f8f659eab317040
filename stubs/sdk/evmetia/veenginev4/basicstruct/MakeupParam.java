// Stand-in for the video engine's native data structs (evmetia.veenginev4.basicstruct): plain holders that the Java layer hands to the native core, which is not rebuilt.
package evmetia.veenginev4.basicstruct;

public class MakeupParam {
    private final long mInstance;

    public MakeupParam(long instance) {
        mInstance = instance;
    }

    /** The native handle of these params, handed to the engine. */
    public long getInstance() {
        return mInstance;
    }
}
