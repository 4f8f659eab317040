package com.yixia.xiaokaxiu.publishlivelibrary.bean;

import java.io.Serializable;

/** The member's real-name state handed to the check screen: the photo check page's address. */
public class TrueNameApproveBean implements Serializable {
    private String auth_url;

    public String getAuth_url() {
        return auth_url;
    }
}
