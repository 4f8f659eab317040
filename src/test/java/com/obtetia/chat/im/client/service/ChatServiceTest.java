package com.obtetia.chat.im.client.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.IBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EnterRoomResponse;
import unnamed.LoginResponse;

/** The chat service keeps its session from the server's answers, whether or not a screen listens. */
@RunWith(RobolectricTestRunner.class)
public class ChatServiceTest {
    /** A chat service that no screen binds to. */
    public static class Chat extends ChatService {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    @Test
    public void loginAndRoomAnswersWithNoListenerStillSetTheSession() {
        ChatService.setServiceListener(null);
        Chat chat = Robolectric.setupService(Chat.class);
        chat.onPacket(new LoginResponse(1, "token-75".getBytes()));
        chat.onPacket(new EnterRoomResponse(1, new byte[0]));
        assertEquals("token-75", ChatService.sessionToken);
        assertTrue(ChatService.roomJoined);
    }
}
