// Stand-in for the video engine's face model param (evmetia.veenginev4.scene): wraps a native model handle; the native core is not rebuilt.
package evmetia.veenginev4.scene;

public class FaceUModelParam {
    private final long mInstance;

    public FaceUModelParam(long instance) {
        mInstance = instance;
    }

    public long getInstance() {
        return mInstance;
    }
}
