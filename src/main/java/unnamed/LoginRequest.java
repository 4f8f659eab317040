package unnamed;

/** Chat request: signs the account in (body: the account). */
public class LoginRequest extends RequestPacket {
    public static final int TYPE = 100;

    public LoginRequest(byte[] body) {
        super(TYPE, body, false);
    }
}
