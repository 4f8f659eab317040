/*
 * Holds start and end timestamps for three processing stages: face, beautify, and hand with
 * segment.
 */
package com.sensetime.sensear;

public class SenseArTimeReportData {
    public long faceStartTime;
    public long faceEndTime;
    public long beautifyStartTime;
    public long beautifyEndTime;
    public long handAndSegmentStartTime;
    public long handAndSegmentEndTime;

    /**
     * Prints a fixed label followed by the six values, comma-separated, in field order.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("SenseArTimeReportData:");
        buffer.append(faceStartTime).append(",");
        buffer.append(faceEndTime).append(",");
        buffer.append(beautifyStartTime).append(",");
        buffer.append(beautifyEndTime).append(",");
        buffer.append(handAndSegmentStartTime);
        buffer.append(",").append(handAndSegmentEndTime);
        return buffer.toString();
    }
}
