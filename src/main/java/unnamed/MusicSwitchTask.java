package unnamed;

import com.lorleria.mvpowerui.dataservice.edit.EditSession;

/**
 * Puts a chosen music into the edit: a downloaded music goes into the player at once, and the
 * listener hears the result either way.
 */
public class MusicSwitchTask {
    private final EditSession.EditContext context;

    public MusicSwitchTask(EditSession.EditContext context) {
        this.context = context;
    }

    public void switchTo(EditSession.SwitchResult result, MusicItem item) {
        if (result == EditSession.SwitchResult.Success && item != null) {
            context.getSession().updateMusic(item);
        }
        context.getListener().onSwitchResult(EditSession.SwitchType.Music, result);
    }

    public void onDownloadFinished(EditSession.SwitchResult result, MusicItem item) {
        switchTo(result, item);
    }
}
