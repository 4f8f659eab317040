// Stand-in for the video engine's native data structs (evmetia.veenginev4.basicstruct): plain holders that the Java layer hands to the native core, which is not rebuilt.
package evmetia.veenginev4.basicstruct;

public class MDisplayContext {
    private final Object mSurface;
    private final int mWidth;
    private final int mHeight;

    public MDisplayContext(Object surface, int width, int height) {
        mSurface = surface;
        mWidth = width;
        mHeight = height;
    }

    public Object getSurface() {
        return mSurface;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
