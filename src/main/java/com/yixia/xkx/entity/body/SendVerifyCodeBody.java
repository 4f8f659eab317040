/*
 * Request body that asks for an SMS verify code for a phone number; type names the use (login, bind, beforeBind, change, forgetPass, resetPass).
 */
package com.yixia.xkx.entity.body;

public class SendVerifyCodeBody {

    private String phone;
    private String type;

    public SendVerifyCodeBody(String phone, String type) {
        this.phone = phone;
        this.type = type;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }
}
