/*
 * Request body that checks an SMS verify code sent to a phone number.
 */
package com.yixia.xkx.entity.body;

public class VerifyVerifyCodeBody {

    private String phone;
    private String verifyCode;

    public VerifyVerifyCodeBody(String phone, String verifyCode) {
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
