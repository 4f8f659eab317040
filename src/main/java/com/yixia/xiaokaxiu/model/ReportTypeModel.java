package com.yixia.xiaokaxiu.model;

import java.io.Serializable;

/** One reason a member can be reported for: its id (sent as rtype) and its Chinese name. */
public class ReportTypeModel implements Serializable {
    private String id;
    private String zh;

    public String getId() {
        return id;
    }

    public String getZh() {
        return zh;
    }
}
