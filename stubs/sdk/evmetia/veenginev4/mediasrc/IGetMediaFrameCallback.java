// Stand-in for the video engine's media frame callback (evmetia.veenginev4.mediasrc): the native core that calls it is not rebuilt.
package evmetia.veenginev4.mediasrc;

public interface IGetMediaFrameCallback {
    int onGetMediaFrame(int time);
}
