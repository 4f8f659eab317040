package unnamed;

/** Chat server packet: the result of entering a room. */
public class EnterRoomResponse extends ResponsePacket {
    public static final int TYPE = 102;

    public EnterRoomResponse(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
