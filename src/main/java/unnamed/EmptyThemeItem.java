package unnamed;

/** Stands for "no theme found": the selection when the current theme is not in the list. */
public class EmptyThemeItem extends CameraThemeBase {
    @Override
    public boolean isNone() {
        return true;
    }
}
