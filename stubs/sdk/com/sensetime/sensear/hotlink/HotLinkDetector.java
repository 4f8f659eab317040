// Stand-in for the SenseAR SDK's hot-link hit test: finds the material whose hot-link quad holds a tap, in image coordinates.
package com.sensetime.sensear.hotlink;

import android.graphics.Point;

import com.sensetime.sensear.detectResult.STPoint;

public class HotLinkDetector {
    /** The same hit test as detectClick, on the hot links of the material being rendered. */
    public boolean detect(int[] pointsCount, int[] pointsArray, Point imageSize, Point viewSize,
                          SenseArHotLinkInfo[] infos, String[] materialId) {
        return detectClick(pointsCount, pointsArray, imageSize, viewSize, infos, materialId);
    }

    /**
     * pointsCount[0] taps at (pointsArray[0], pointsArray[1])... in view coordinates; true when a
     * tap falls inside a hot link's bounding box, with its material id in materialId[0].
     */
    public boolean detectClick(int[] pointsCount, int[] pointsArray, Point imageSize, Point viewSize,
                               SenseArHotLinkInfo[] infos, String[] materialId) {
        if (infos == null || pointsCount == null || pointsArray == null || viewSize.x == 0 || viewSize.y == 0) {
            return false;
        }
        for (int t = 0; t < pointsCount[0] && 2 * t + 1 < pointsArray.length; t++) {
            float x = pointsArray[2 * t] * (float) imageSize.x / viewSize.x;
            float y = pointsArray[2 * t + 1] * (float) imageSize.y / viewSize.y;
            for (SenseArHotLinkInfo info : infos) {
                if (info == null || info.points == null) {
                    continue;
                }
                float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                for (STPoint p : info.points) {
                    minX = Math.min(minX, p.getX());
                    maxX = Math.max(maxX, p.getX());
                    minY = Math.min(minY, p.getY());
                    maxY = Math.max(maxY, p.getY());
                }
                if (x >= minX && x <= maxX && y >= minY && y <= maxY) {
                    materialId[0] = info.materialId;
                    return true;
                }
            }
        }
        return false;
    }
}
