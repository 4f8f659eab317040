package unnamed;

import com.lorleria.mvpowerui.dataservice.edit.EditSession;

/** Session steps shared by the edit screen's panels. */
public class EditSessionUtils {

    /** When the volume panel closes, the video plays on in a loop. */
    public static void onVoiceLayoutHidden(EditSession session) {
        if (session != null) {
            session.startPlay(true);
        }
    }
}
