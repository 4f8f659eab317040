package unnamed;

/** Chat server packet: a notice in the room. */
public class ChatNotify extends ResponsePacket {
    public static final int TYPE = 202;

    public ChatNotify(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
