package unnamed;

/** Chat request: enters a room (body: the room id). */
public class EnterRoomRequest extends RequestPacket {
    public static final int TYPE = 102;

    public EnterRoomRequest(byte[] body) {
        super(TYPE, body, true);
    }
}
