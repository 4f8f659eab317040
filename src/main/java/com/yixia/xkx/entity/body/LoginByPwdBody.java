/*
 * Request body of a login by phone number and password.
 */
package com.yixia.xkx.entity.body;

public class LoginByPwdBody {

    private String phone;
    private String password;

    public LoginByPwdBody(String phone, String password) {
        this.phone = phone;
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public String getPassword() {
        return password;
    }
}
