// Stand-in for the Umeng auto-update SDK: the description of an available update.
package com.umeng.update;

public class UpdateResponse {
    public boolean hasUpdate;
    public String version;
    public String updateLog;
    public String path;
}
