// Stand-in for the Umeng feedback SDK: a conversation; sync hands the unsent replies to the listener as sent (no server answers).
package com.umeng.fb.model;

import com.umeng.fb.SyncListener;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final List<Reply> pending = new ArrayList<Reply>();

    public void addUserReply(String content) {
        pending.add(new Reply(content));
    }

    public void sync(SyncListener listener) {
        List<Reply> sent = new ArrayList<Reply>(pending);
        pending.clear();
        if (listener != null) {
            listener.onSendUserReply(sent);
            listener.onReceiveDevReply(new ArrayList<Reply>());
        }
    }
}
