package unnamed;

import java.io.Serializable;

/**
 * The time effect of a recording: its type (0 none, 1 reverse, 2 flash, 3 slow motion) and the
 * moment it applies at, in seconds of the preview.
 */
public class SeTimeEffect implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int type;
    private final float time;

    public SeTimeEffect(int type, float time) {
        this.type = type;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public float getTime() {
        return time;
    }
}
