package com.lorleria.mvpowerui.view.seprogressbar;

/**
 * One effect segment on a progress bar: its start and stop time, the effect type and whether it
 * was laid on the reversed timeline.
 */
public class SeFilterDistance {
    private float start;
    private float stop;
    private int type;
    private boolean timeReverse;

    public float getStart() {
        return start;
    }

    public void setStart(float start) {
        this.start = start;
    }

    public float getStop() {
        return stop;
    }

    public void setStop(float stop) {
        this.stop = stop;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTimeReverse() {
        return timeReverse;
    }

    public void setTimeReverse(boolean timeReverse) {
        this.timeReverse = timeReverse;
    }
}
