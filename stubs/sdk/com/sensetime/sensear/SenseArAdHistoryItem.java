// Stand-in for the SenseAR SDK's ad history entry.
package com.sensetime.sensear;

import java.util.Date;

public class SenseArAdHistoryItem {
    public String adID;
    public String adName;
    public String thumbnailURL;
    public float price;
    public Date completedTime;
}
