// Stand-in for the video engine's session callback (evmetia.veenginev4.session): the native core that calls it is not rebuilt.
package evmetia.veenginev4.session;

public interface ISessionStatusListener {
    void onSessionStatus(int status, int errorCode);
}
