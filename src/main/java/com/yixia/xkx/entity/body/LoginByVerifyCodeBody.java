/*
 * Request body of a login by phone number and SMS verify code.
 */
package com.yixia.xkx.entity.body;

public class LoginByVerifyCodeBody {

    private String phone;
    private String verifyCode;

    public LoginByVerifyCodeBody(String phone, String verifyCode) {
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }
}
