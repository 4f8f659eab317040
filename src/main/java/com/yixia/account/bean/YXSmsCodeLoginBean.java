/*
 * Holds the four values of an SMS-code login. Every field is final and set by the single
 * constructor, and only getters follow, so the bean is read-only once built and accepts whatever
 * values it is given.
 */
package com.yixia.account.bean;

import java.io.Serializable;

/** A login with an SMS code: app id, phone, country code and the code. */
public class YXSmsCodeLoginBean implements Serializable {
    private final int appId;
    private final String phone;
    private final String countryCode;
    private final String code;

    public YXSmsCodeLoginBean(int appId, String phone, String countryCode, String code) {
        this.appId = appId;
        this.phone = phone;
        this.countryCode = countryCode;
        this.code = code;
    }

    public int getAppId() {
        return appId;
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
}
