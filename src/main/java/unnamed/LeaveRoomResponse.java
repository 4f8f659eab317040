package unnamed;

/** Chat server packet: the result of leaving a room. */
public class LeaveRoomResponse extends ResponsePacket {
    public static final int TYPE = 101;

    public LeaveRoomResponse(int result, byte[] body) {
        super(TYPE, result, body);
    }
}
