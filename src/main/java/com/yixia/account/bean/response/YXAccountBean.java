package com.yixia.account.bean.response;

import java.io.Serializable;

/** The answer of an account call that changes no session (codes sent, bindings, profile updates): its message. */
public class YXAccountBean implements Serializable {
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
