package unnamed;

/** Chat request: leaves a room (body: the room id). */
public class LeaveRoomRequest extends RequestPacket {
    public static final int TYPE = 101;

    public LeaveRoomRequest(byte[] body) {
        super(TYPE, body, true);
    }
}
