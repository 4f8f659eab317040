// Stand-in for Umeng Push's message: the id and the custom payload of one push message.
package com.umeng.message.entity;

public class UMessage {

    public String msg_id;
    public String custom;
}
