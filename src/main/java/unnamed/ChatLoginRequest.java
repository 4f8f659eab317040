package unnamed;

/** Chat request: signs the account in (body: the account). */
public class ChatLoginRequest extends RequestPacket {
    public static final int TYPE = 100;

    public ChatLoginRequest(byte[] body) {
        super(TYPE, body, false);
    }
}
