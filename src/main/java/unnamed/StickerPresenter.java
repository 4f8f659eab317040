/*
 * Turns sticker events of a preview session into session state and listener calls. A switch or
 * download result updates the session's sticker only on success, and is always passed on to the
 * listener as a Sticker switch. Loading sends no request from here: load() announces the category
 * list, and load(String) answers from the counts the session state already holds.
 */
package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVEException;
import com.lorleria.mvpowerui.dataservice.preview.PreviewSession;
import com.lorleria.mvpowerui.publish.MVUConfigure;
import com.lorleria.mvpowerui.publish.external_impl.MVUSenseARInitializer;

/** The preview's sticker choices; stickers need the AR SDK's authorization. */
public class StickerPresenter {
    private final PreviewSession.SessionContext context;

    public StickerPresenter(PreviewSession.SessionContext context) {
        this.context = context;
    }

    /** The AR initializer's state, None when the host gives none. */
    public static MVUSenseARInitializer.AuthState getAuthState() {
        // An MVEException from the configure lookup is treated like a missing initializer, so
        // callers always get a state and never an exception.
        try {
            MVUSenseARInitializer initializer = MVUConfigure.getInstance().getSupportCenter().getSenseARInitializer();
            return initializer != null ? initializer.getAuthState() : MVUSenseARInitializer.AuthState.None;
        } catch (MVEException e) {
            return MVUSenseARInitializer.AuthState.None;
        }
    }

    public void notifyResult(PreviewSession.SwitchResult result, StickerItem sticker) {
        // A failed switch keeps the previous sticker in the state, but the listener still receives
        // the result.
        if (result == PreviewSession.SwitchResult.Success) {
            context.getState().setSticker(sticker);
        }
        context.getListener().onSwitchResult(PreviewSession.SwitchType.Sticker, result);
    }

    public void notifyDownloadResult(PreviewSession.SwitchResult result, DownloadableSticker sticker) {
        notifyResult(result, sticker);
    }

    public void load() {
        context.getListener().onInfoUpdated(PreviewSession.InfoType.StickerCategoryList);
    }

    public void load(String stickerCategoryId) {
        // Success when the state holds at least one sticker of the category, Failed for zero; a
        // count of 3, for example, gives Success.
        context.getListener().onStickerInfoResult(stickerCategoryId,
                context.getState().getStickerCount(stickerCategoryId) > 0
                        ? com.lorleria.mvpowerui.dataservice.info.InfoRequestResult.Success
                        : com.lorleria.mvpowerui.dataservice.info.InfoRequestResult.Failed);
    }
}
