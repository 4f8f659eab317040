// Stand-in for the SenseAR SDK's detection structs (filled by its native face/hand tracker, which is not rebuilt).
package com.sensetime.sensear.detectResult;

public class STMobileHandAction {
}
