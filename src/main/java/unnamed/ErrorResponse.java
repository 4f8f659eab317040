package unnamed;

/** Chat server packet: an error the server reports. */
public class ErrorResponse extends ResponsePacket {
    public static final int TYPE = 400;

    public ErrorResponse(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
