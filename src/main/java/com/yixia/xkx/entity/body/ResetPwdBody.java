/*
 * Request body that resets the signed-in user's password, proven by an SMS verify code.
 */
package com.yixia.xkx.entity.body;

public class ResetPwdBody {

    private String phone;
    private String verifyCode;
    private String password;

    public ResetPwdBody(String phone, String verifyCode, String password) {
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
