/*
 * Request body that sets a new password for a phone number proven by an SMS verify code.
 */
package com.yixia.xkx.entity.body;

public class ForgetPwdBody {

    private String phone;
    private String verifyCode;
    private String password;

    public ForgetPwdBody(String phone, String verifyCode, String password) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getPassword() {
        return password;
    }
}
