package unnamed;

/** Chat server packet: likes sent in the room. */
public class PraiseNotify extends ResponsePacket {
    public static final int TYPE = 200;

    public PraiseNotify(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
