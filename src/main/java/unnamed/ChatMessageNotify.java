package unnamed;

/** Chat server packet: a chat line in the room. */
public class ChatMessageNotify extends ResponsePacket {
    public static final int TYPE = 300;

    public ChatMessageNotify(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
