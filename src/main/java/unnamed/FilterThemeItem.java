/*
 * Wraps a FilterItem so that it can sit in a theme list, taking its download state and file path
 * from the filter.
 */
package unnamed;

/** A filter used as a theme. */
public class FilterThemeItem extends CameraThemeBase {
    private final FilterItem filter;

    public FilterThemeItem(FilterItem filter) {
        this.filter = filter;
    }

    public FilterItem getFilterItem() {
        return filter;
    }

    public String getFilePath() {
        return filter.getFilePath();
    }

    @Override
    public boolean isFilterItem() {
        return true;
    }

    @Override
    public boolean isDownloaded() {
        return filter.isDownloaded();
    }
}
