package unnamed;

/** How the record screen is laid out: 0 camera alone, 1 with the source video small, 101 side by side. */
public class RecordModel {
    private final int mode;

    public RecordModel(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
