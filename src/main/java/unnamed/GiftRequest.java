package unnamed;

/** Chat request: sends a gift (body: JSON scid, memberid, giftid, giftnum). */
public class GiftRequest extends RequestPacket {
    public static final int TYPE = 204;

    public GiftRequest(byte[] body) {
        super(TYPE, body, true);
    }
}
