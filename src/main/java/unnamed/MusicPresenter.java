/*
 * Stores the chosen music in the preview state and reports a music switch result to the session
 * listener.
 */
package unnamed;

import com.lorleria.mvpowerui.dataservice.preview.PreviewSession;

/** Applies the preview's music choices and tells the listener the result. */
public class MusicPresenter {
    private final PreviewSession.SessionContext context;

    public MusicPresenter(PreviewSession.SessionContext context) {
        this.context = context;
    }

    public void apply(MusicTrack music) {
        context.getState().setMusic(music);
        // A MusicItem that is not yet downloaded is stored, but no result is reported here; the
        // report comes later through notifyDownloadResult. Any track that is not a MusicItem
        // succeeds at once.
        if (music instanceof MusicItem && ((MusicItem) music).isDownloaded()) {
            notifyResult(PreviewSession.SwitchResult.Success, music);
        } else if (!(music instanceof MusicItem)) {
            notifyResult(PreviewSession.SwitchResult.Success, music);
        }
    }

    public void notifyResult(PreviewSession.SwitchResult result, MusicTrack music) {
        // Only the switch type and the result reach the listener.
        context.getListener().onSwitchResult(PreviewSession.SwitchType.Music, result);
    }

    public void notifyDownloadResult(PreviewSession.SwitchResult result, MusicItem music) {
        notifyResult(result, music);
    }

    /** The recommended music comes from the host's music support. */
    public void load() {
        context.getListener().onInfoUpdated(PreviewSession.InfoType.RecMusicList);
    }
}
