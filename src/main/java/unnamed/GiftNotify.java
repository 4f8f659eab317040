package unnamed;

/** Chat server packet: a gift sent in the room. */
public class GiftNotify extends ResponsePacket {
    public static final int TYPE = 204;

    public GiftNotify(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
