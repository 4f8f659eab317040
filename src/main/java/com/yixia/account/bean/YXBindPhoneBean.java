package com.yixia.account.bean;

import java.io.Serializable;

/** A phone to bind, or (with the two-argument form) only the code that checks the phone already bound. */
public class YXBindPhoneBean implements Serializable {
    private String phone;
    private final String countryCode;
    private final String code;
    private int appId;

    public YXBindPhoneBean(String phone, String countryCode, String code, int appId) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.code = code;
        this.appId = appId;
    }

    public YXBindPhoneBean(String countryCode, String code) {
        this.countryCode = countryCode;
        this.code = code;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCode() {
        return code;
    }

    public int getAppId() {
        return appId;
    }
}
