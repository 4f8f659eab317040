package unnamed;

/** The "no theme" entry at the head of the theme list. */
public class NoneThemeItem extends CameraThemeBase {
    @Override
    public boolean isNone() {
        return true;
    }
}
