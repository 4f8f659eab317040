// Stand-in for the SenseAR SDK's material group entry.
package com.sensetime.sensear;

import java.util.Map;

public class SenseArMaterialGroupId {
    public String mId;
    public String mName;
    public String mIconURL;
    public Map<String, String> mExtendInfo;
}
