package unnamed;

/** The "no filter" entry at the head of the filter list. */
public class NoneFilterItem extends FilterItem {

    @Override
    public boolean isNone() {
        return true;
    }

    @Override
    public boolean isDownloaded() {
        return true;
    }
}
