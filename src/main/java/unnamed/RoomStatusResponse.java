package unnamed;

/** Chat server packet: the status of the room. */
public class RoomStatusResponse extends ResponsePacket {
    public static final int TYPE = 103;

    public RoomStatusResponse(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
