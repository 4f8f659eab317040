package unnamed;

import com.lorleria.mvpowerui.dataservice.edit.EditSession;

/** Steps of the edit screen's buttons. */
public class EditSessionHelper {

    /** Keeps the effects of the edit, when there is a session. */
    public static void saveSession(EditSession session) {
        if (session != null) {
            session.saveEffects();
        }
    }
}
