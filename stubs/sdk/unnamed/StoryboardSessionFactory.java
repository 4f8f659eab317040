// Stand-in for the record engine's storyboard session builder: the session lives in the native engine, which is not rebuilt, so create() fails with the engine's own exception.
package unnamed;

import com.lorleria.mvpowerlibrary.edit.EditStoryboard;
import com.lorleria.mvpowerlibrary.wrapper.MVEFilter;

import evmetia.veenginev4.session.MStoryboardSession;

public class StoryboardSessionFactory {
    private final SessionCallback mCallback;

    public StoryboardSessionFactory(SenseArInitializer initializer, EditStoryboard.StoryboardContent storyboardContent,
                                    EditStoryboard.StreamContent streamContent, MVEFilter fallbackFilter,
                                    SessionCallback callback) {
        mCallback = callback;
    }

    public MStoryboardSession create() throws Exception {
        MStoryboardSession session = new MStoryboardSession();
        session.init(EngineHolder.getInstance().getEngine(), null);
        if (mCallback != null) {
            mCallback.onSessionCreated(session);
        }
        return session;
    }
}
