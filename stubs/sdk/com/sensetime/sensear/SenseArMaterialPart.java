// Stand-in for the SenseAR SDK's material part (a piece of a sticker that can be switched on or off; listed by the native renderer).
package com.sensetime.sensear;

public class SenseArMaterialPart {
    public String partName;
    public boolean partEnable;
}
