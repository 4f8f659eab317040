package unnamed;

/** Chat request: sends a chat line (body: JSON scid, memberid, content, ts). */
public class ChatMessageRequest extends RequestPacket {
    public static final int TYPE = 300;

    public ChatMessageRequest(byte[] body) {
        super(TYPE, body, true);
    }
}
