/*
 * Callbacks the chat service delivers: one for each kind of server reply or notice, plus send
 * results, connection state changes and readiness.
 */
package unnamed;

/** What the chat service reports to the screens. */
public interface ChatListener {
    void onLogin(LoginResponse response);

    void onLeaveRoom(LeaveRoomResponse response);

    void onEnterRoom(EnterRoomResponse response);

    void onRoomStatus(RoomStatusResponse response);

    void onPraise(PraiseNotify notify);

    void onGift(GiftNotify notify);

    void onChatNotify(ChatNotify notify);

    void onChatMessage(ChatMessageNotify notify);

    void onError(ErrorResponse error);

    /**
     * result tells whether the request packet went out.
     */
    void onPacketSent(RequestPacket request, boolean result);

    void onStateChanged(byte state);

    void onServiceReady();
}
