// Stand-in for the video engine's native data structs (evmetia.veenginev4.basicstruct): plain holders that the Java layer hands to the native core, which is not rebuilt.
package evmetia.veenginev4.basicstruct;

public class MFileInfo {
    public int mDuration;
    public int mVideoDuration;
    public int mAudioDuration;
    public int mWidth;
    public int mHeight;
    public int mVideoRotationAngle;
    public boolean mHasVideo;
    public boolean mHasAudio;
}
