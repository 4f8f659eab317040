package unnamed;

/** Chat server packet: the sign-in result; the body is the session token. */
public class LoginResponse extends ResponsePacket {
    public static final int TYPE = 100;

    public LoginResponse(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
