// Stand-in for the SenseAR SDK's detection structs (filled by its native face/hand tracker, which is not rebuilt).
package com.sensetime.sensear.detectResult;

public class STPoint {
    private float x;
    private float y;

    public STPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
