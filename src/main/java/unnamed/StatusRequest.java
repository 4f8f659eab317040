package unnamed;

/** Chat request: changes the channel status (body: JSON scid, status). */
public class StatusRequest extends RequestPacket {
    public static final int TYPE = 103;

    public StatusRequest(byte[] body) {
        super(TYPE, body, true);
    }
}
