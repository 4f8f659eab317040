// Stand-in for the live player's MediaCodec decoder bridge (native player device): keeps the surface and flags it is handed; no hardware decoder.
package tv.garvoza.live.media.codec;

import android.view.Surface;

public class MediaCodecDecoderLifeCycle {
    private boolean useMediaCodec;
    private Surface surface;
    private Object videoInfoDelegate;

    public void setUseMediaCodec(boolean useMediaCodec) {
        this.useMediaCodec = useMediaCodec;
    }

    /** Takes the output surface; false when the decoder cannot render to it (none or released). */
    public boolean setMediaCodecSurface(Surface surface) {
        this.surface = surface;
        return surface != null && surface.isValid();
    }

    /** No hardware decoder stands behind this bridge. */
    public boolean isSuportHightRatioDecode(int width, int height) {
        return false;
    }

    /** Takes the player's video-info callback (LivePlayer.LiveVideoInfoDelegate). */
    public void setVideoInfoDelegate(Object delegate) {
        this.videoInfoDelegate = delegate;
    }
}
