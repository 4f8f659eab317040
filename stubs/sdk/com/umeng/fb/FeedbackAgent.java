// Stand-in for the Umeng feedback SDK: keeps the user's contact info and one conversation in memory (no feedback server).
package com.umeng.fb;

import android.content.Context;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

public class FeedbackAgent {
    private static UserInfo sUserInfo;
    private static final Conversation sConversation = new Conversation();

    public FeedbackAgent(Context context) {
    }

    public UserInfo getUserInfo() {
        return sUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        sUserInfo = userInfo;
    }

    public Conversation getDefaultConversation() {
        return sConversation;
    }
}
