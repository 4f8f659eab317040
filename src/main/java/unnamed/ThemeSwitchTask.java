package unnamed;

import com.lorleria.mvpowerlibrary.wrapper.MVETheme;
import com.lorleria.mvpowerui.dataservice.edit.EditSession;

/**
 * Puts a chosen theme into the edit: a ready theme becomes the current item and its theme is set
 * on the session; the listener hears the result either way. prepare/start re-apply the current
 * item, as after the theme list was loaded.
 */
public class ThemeSwitchTask {
    private final EditSession.EditContext context;

    public ThemeSwitchTask(EditSession.EditContext context) {
        this.context = context;
    }

    public void switchTo(EditSession.SwitchResult result, CameraThemeBase item) {
        if (result == EditSession.SwitchResult.Success && item != null) {
            EditSession session = context.getSession();
            session.setCurrentItem(item);
            if (item.isNone()) {
                session.setTheme(MVETheme.noEffectTheme());
            } else if (item instanceof ThemeItem) {
                session.setTheme(((ThemeItem) item).getTheme());
            } else if (item instanceof CameraThemeItem) {
                session.setTheme(((CameraThemeItem) item).getTheme());
            }
        }
        context.getListener().onSwitchResult(EditSession.SwitchType.Theme, result);
    }

    public void onDownloadFinished(EditSession.SwitchResult result, CameraThemeBase item) {
        switchTo(result, item);
    }

    private CameraThemeBase pending;

    public void prepare() {
        pending = context.getSession().getCurrentItem();
    }

    public void start() {
        if (pending != null && pending.isReady()) {
            switchTo(EditSession.SwitchResult.Success, pending);
        }
    }
}
