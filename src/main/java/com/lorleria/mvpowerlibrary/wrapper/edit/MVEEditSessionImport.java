/*
 * Extends the edit session for imported video with a fill mode chosen from the constants below, a
 * rotation, trim start and end times, a crop rectangle, and the source and destination sizes.
 */
package com.lorleria.mvpowerlibrary.wrapper.edit;

import android.graphics.Rect;

public interface MVEEditSessionImport extends MVEEditSession {

    //缩放模式
    int FILL_MODE_FITOUT=1;
    int FILL_MODE_FITIN_BLUR_BKGRD=3;//模糊背景的模式
    int FILL_MODE_FITIN_CHANGEABLE_SIZE=4;

    void setFillMode(int fillMode);
    int getFillMode();

    void setRotateDegree(int fixedRatationDegree);
    int getRotateDegree();

    void setTrimStartTimeMS(int trimTimeMS);
    void setTrimEndTimeMS(int trimTimeMS);
    int getTrimStartTimeMS();
    int getTrimEndTimeMS();

    Rect getCropDispRect();

    int getSourceWidth();
    int getSourceHeight();
    int getDestWidth();
    int getDestHeight();

}
