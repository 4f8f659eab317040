package com.valvivio.framework.bean;

import java.io.Serializable;

/** The signed-in user as the newer framework stores it: id and access token. */
public class MineBean implements Serializable {
    private long id;
    private String accessToken;

    public MineBean(long id, String accessToken) {
        this.id = id;
        this.accessToken = accessToken;
    }

    public long getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
