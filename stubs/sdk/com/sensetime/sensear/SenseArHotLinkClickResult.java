// Stand-in for the SenseAR SDK's hot-link click result: which material was clicked and where it links.
package com.sensetime.sensear;

import java.net.URL;

public class SenseArHotLinkClickResult {
    public String clickMaterialId;
    public URL clickURL;
}
