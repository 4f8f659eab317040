/*
 * Carries the login input as final credentials plus an optional captcha pair. The four-argument
 * constructor leaves captcha and captchaToken null; the six-argument one delegates to it and then
 * sets both.
 */
package com.yixia.account.bean;

import java.io.Serializable;

/** A password login: app id, phone, country code, password, and the picture code with its token once one was asked for. */
public class YXPasswordLoginBean implements Serializable {
    private final int appId;
    private final String phone;
    private final String countryCode;
    private final String password;
    /**
     * Not final, because only the six-argument constructor assigns it; null means no picture code
     * was given.
     */
    private String captcha;
    private String captchaToken;

    public YXPasswordLoginBean(int appId, String phone, String countryCode, String password) {
        this.appId = appId;
        this.phone = phone;
        this.countryCode = countryCode;
        this.password = password;
    }

    public YXPasswordLoginBean(int appId, String phone, String countryCode, String password, String captcha, String captchaToken) {
        // Delegating keeps the four shared fields assigned in one place.
        this(appId, phone, countryCode, password);
        this.captcha = captcha;
        this.captchaToken = captchaToken;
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

    public String getCaptcha() {
        return captcha;
    }

    public String getCaptchaToken() {
        return captchaToken;
    }
}
