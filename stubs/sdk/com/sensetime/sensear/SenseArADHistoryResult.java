// Stand-in for the SenseAR SDK's ad history page.
package com.sensetime.sensear;

public class SenseArADHistoryResult {
    public float totalIncoming;
    public int totalItems;
    public SenseArAdHistoryItem[] items;
}
