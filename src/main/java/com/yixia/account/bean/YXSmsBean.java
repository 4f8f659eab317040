package com.yixia.account.bean;

import java.io.Serializable;

/** A request for an SMS code: the phone, its country code and the app id. */
public class YXSmsBean implements Serializable {
    private final String phone;
    private final String countryCode;
    private final int appId;

    public YXSmsBean(String phone, String countryCode, int appId) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.appId = appId;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public int getAppId() {
        return appId;
    }
}
