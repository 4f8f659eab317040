package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.edit.MVEEditSessionImport;

/** Applies the fill mode chosen on the cut screen (3 fill, 4 stretch) to the import session. */
public class ImportFillModeHelper {

    public static void applyFillMode(MVEEditSessionImport session, int fillMode) {
        if (session != null) {
            session.setFillMode(fillMode);
        }
    }
}
