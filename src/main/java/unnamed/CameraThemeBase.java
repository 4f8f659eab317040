package unnamed;

/**
 * An entry of the edit screen's theme list: none, a theme package, a filter used as a theme or a
 * camera theme. The index is its place in the list.
 */
public abstract class CameraThemeBase {
    private long index;

    public long getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** The theme's id (0 for none). */
    public long getSize() {
        return 0;
    }

    /** True when the theme's files are on the device. */
    public boolean isDownloaded() {
        return true;
    }

    /** True when the entry can be applied now. */
    public boolean isReady() {
        return isDownloaded();
    }

    public boolean isNone() {
        return false;
    }

    public boolean isNoneItem() {
        return isNone();
    }

    public boolean isFilterItem() {
        return false;
    }

    public boolean isCameraTheme() {
        return false;
    }

    /** True for a theme that brings its own filter list. */
    public boolean hasFilterList() {
        return false;
    }
}
