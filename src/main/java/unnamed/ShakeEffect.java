package unnamed;

import java.io.Serializable;

/**
 * A shake filter laid over part of a recording: its type (1 soul out, 2 shake, 4 mirror,
 * 5 split, 6 dark) and where it starts and ends, in seconds of the preview.
 */
public class ShakeEffect implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int type;
    private final float startTime;
    private final float endTime;

    public ShakeEffect(int type, float startTime, float endTime) {
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public int getType() {
        return type;
    }

    public float getStartTime() {
        return startTime;
    }

    public float getEndTime() {
        return endTime;
    }
}
