package unnamed;

import evmetia.veenginev4.session.MStoryboardSession;

/**
 * Told when a storyboard session has been created for an edit.
 */
public interface SessionCallback {
    void onSessionCreated(MStoryboardSession session);
}
