// Stand-in for the SenseAR SDK's native-ad material: a material with how long it is to be shown.
package com.sensetime.sensear;

public class SenseArNsAdMaterial extends SenseArMaterial {
    public long exposureTime;
    public String extend;
}
