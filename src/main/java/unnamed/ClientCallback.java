package unnamed;

/** What the chat socket client reports to its owner. */
public interface ClientCallback {
    void onPacket(BasePacket packet);

    void onPacketSent(RequestPacket request, boolean result);

    /** -3 address invalid, 0 closed, 4 ready. */
    void onStateChanged(byte state);

    void onServiceReady();
}
