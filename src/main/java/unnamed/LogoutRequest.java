package unnamed;

/** Chat request: signs out. */
public class LogoutRequest extends RequestPacket {
    public static final int TYPE = 104;

    public LogoutRequest() {
        super(TYPE, null, false);
    }
}
