/*
 * Serializable value that holds a time-effect type and a mark position and compares by both; type
 * 0 means no effect.
 */
package com.lorleria.mvpowerui.view.seprogressbar;

import android.util.Log;

import java.io.Serializable;

public class SeTimeModel implements Serializable {
    public SeTimeModel() {
    }

    public SeTimeModel(int seTimeType, float seTimeMark) {
        this.seTimeType = seTimeType;
        this.seTimeMark = seTimeMark;
    }

    //0  无效
    private int seTimeType;
    private float seTimeMark;

    /**
     * True for any nonzero type; logs the check on every call.
     */
    public boolean isHaveTimeSe() {
        Log.i("recordPreview", "seTimeType != 0" + (seTimeType != 0));
        return seTimeType != 0;
    }

    public int getSeTimeType() {
        return seTimeType;
    }

    public void setSeTimeType(int seTimeType) {
        this.seTimeType = seTimeType;
    }

    public float getSeTimeMark() {
        return seTimeMark;
    }

    public void setSeTimeMark(float seTimeMark) {
        this.seTimeMark = seTimeMark;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        SeTimeModel that = (SeTimeModel) object;

        if (seTimeType != that.seTimeType) return false;
        // Float.compare tells 0.0f apart from -0.0f and treats NaN as equal to NaN.
        return Float.compare(that.seTimeMark, seTimeMark) == 0;

    }

    @Override
    public int hashCode() {
        int result = seTimeType;
        // Both signed zeros hash to 0 because -0.0f != +0.0f is false, so objects that are equal
        // under equals still get equal hashes.
        result = 31 * result + (seTimeMark != +0.0f ? Float.floatToIntBits(seTimeMark) : 0);
        return result;
    }
}
