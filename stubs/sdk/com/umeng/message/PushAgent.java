// Stand-in for Umeng Push's agent: keeps the app's handlers; no push server can be reached here, so registration fails and no token is issued. deliver and tap stand in for the push channel and the notification tap.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;

    private String registrationId = "";
    private int appStarts;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts the app's starts (the push statistics would report them). */
    public void onAppStart() {
        appStarts++;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void register(IUmengRegisterCallback callback) {
        if (callback != null) {
            callback.onFailure("-1", "push service unreachable");
        }
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        this.messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        this.notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    /** A message arriving on the push channel: the registered message handler shows it. */
    public void deliver(Context context, UMessage msg) {
        if (messageHandler != null) {
            messageHandler.dealWithNotificationMessage(context, msg);
        }
    }

    /** A tap on the message's notification: a payload goes to the custom action, else the app is launched. */
    public void tap(Context context, UMessage msg) {
        if (notificationClickHandler == null) {
            return;
        }
        if (msg.custom != null && !msg.custom.isEmpty()) {
            notificationClickHandler.dealWithCustomAction(context, msg);
        } else {
            notificationClickHandler.launchApp(context, msg);
        }
    }
}
