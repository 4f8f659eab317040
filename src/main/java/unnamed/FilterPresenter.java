package unnamed;

import com.lorleria.mvpowerui.dataservice.preview.PreviewSession;

/** Applies the preview's filter choices to the camera and tells the listener the result. */
public class FilterPresenter {
    private final PreviewSession.SessionContext context;

    public FilterPresenter(PreviewSession.SessionContext context) {
        this.context = context;
    }

    public void notifyResult(PreviewSession.SwitchResult result, EffectItem filter) {
        if (result == PreviewSession.SwitchResult.Success && filter instanceof FilterItem
                && filter == context.getState().getCurFilter()) {
            context.getPreview().setFilter(((FilterItem) filter).getEffect());
        }
        context.getListener().onSwitchResult(PreviewSession.SwitchType.Filter, result);
    }

    public void notifyDownloadResult(PreviewSession.SwitchResult result, FilterItem filter) {
        notifyResult(result, filter);
    }

    /** Once the camera is ready the filter chosen before it (or none) is applied. */
    public void applyDefault() {
        EffectItem pending = context.getState().getPendingFilter();
        if (pending != null) {
            context.getSession().switchFilter(pending);
        }
    }

    /** The filter list comes from the filter downloader. */
    public void load() {
        context.getState().getFilterList().clear();
        context.getState().getFilterList().addAll(ResourceManager.getInstance().getFilterDownloader().getFilterList());
        context.getListener().onInfoUpdated(PreviewSession.InfoType.FilterList);
    }
}
