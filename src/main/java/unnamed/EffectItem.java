package unnamed;

/**
 * A filter or effect of the server's lists, with the folder its files are unpacked into. The
 * index is its place in the filter list.
 */
public class EffectItem {
    /** Where an item's files are on the device. */
    public static class FileInfo {
        private final String localpath;

        public FileInfo(String localpath) {
            this.localpath = localpath;
        }

        public String getLocalpath() {
            return localpath;
        }
    }

    private final String id;
    private final String name;
    private final String assertId;
    private final FileInfo fileInfo;
    private long index;
    protected int intensity = 100;

    public EffectItem(String id, String name, String assertId, String localPath) {
        this.id = id;
        this.name = name;
        this.assertId = assertId;
        this.fileInfo = new FileInfo(localPath);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The id of the item's package in the engine's asset list. */
    public String getAssertId() {
        return assertId;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public boolean isDownloaded() {
        return fileInfo.getLocalpath() != null && new java.io.File(fileInfo.getLocalpath()).exists();
    }

    public boolean isNone() {
        return false;
    }

    /** 0..100 */
    public int getIntensity() {
        return intensity;
    }
}
