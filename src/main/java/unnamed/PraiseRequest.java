package unnamed;

/** Chat request: sends likes (body: JSON scid, memberid, praises). */
public class PraiseRequest extends RequestPacket {
    public static final int TYPE = 200;

    public PraiseRequest(byte[] body) {
        super(TYPE, body, true);
    }
}
