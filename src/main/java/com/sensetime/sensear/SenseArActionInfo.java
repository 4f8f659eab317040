/*
 * Holds one frame's detected face and hand action codes. faceCount and handCount say how many
 * leading slots of the fixed-size arrays are filled, and toString prints each count followed by
 * that many codes.
 */
package com.sensetime.sensear;

public class SenseArActionInfo {

    public int faceCount;
    public int[] faceAction = new int[10];
    public int[] faceIds = new int[10];

    public int handCount;
    public int[] handAction = new int[1];

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        // With faceCount 2 and codes 3 and 5, the face part reads "faceAction(2)3 ,5;", with " ,"
        // between codes and ";" after the last.
        sb.append("faceAction("+faceCount+")");
        for (int i = 0; i < faceCount; i++) {
            if (i != faceCount - 1) {
                sb.append(faceAction[i] + " ,");
            } else {
                sb.append(faceAction[i] + ";");
            }
        }

        sb.append("handAction("+handCount+")");
        for (int i = 0; i < handCount; i++) {
            if (i != handAction.length - 1) {
                sb.append(handAction[i] + " ,");
            } else {
                sb.append(handAction[i]);
            }
        }

        return sb.toString();
    }
}
