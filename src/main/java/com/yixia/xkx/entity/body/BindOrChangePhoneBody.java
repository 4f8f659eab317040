/*
 * Request body that binds a phone number (type 1) or changes the bound one (type 2), proven by an SMS verify code.
 */
package com.yixia.xkx.entity.body;

public class BindOrChangePhoneBody {

    private String phone;
    private String verifyCode;
    private int type;

    public BindOrChangePhoneBody(String phone, String verifyCode, int type) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public int getType() {
        return type;
    }
}
