/*
 * Groups the five values that a registration or reset sends. All are final and set once by the
 * only constructor, and there are getters but no setters, so an instance cannot change after
 * creation.
 */
package com.yixia.account.bean;

import java.io.Serializable;

/** A registration or password reset: app id, phone, country code, the new password and the SMS code. */
public class YXRegistBean implements Serializable {
    private final int appId;
    private final String phone;
    private final String countryCode;
    private final String password;
    /**
     * The SMS code, kept apart from the password; the constructor checks neither value.
     */
    private final String code;

    public YXRegistBean(int appId, String phone, String countryCode, String password, String code) {
        this.appId = appId;
        this.phone = phone;
        this.countryCode = countryCode;
        this.password = password;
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

    public String getPassword() {
        return password;
    }

    public String getCode() {
        return code;
    }
}
