package unnamed;

/** A packet from the chat server: a result code (1 = ok) and a body. */
public class ResponsePacket extends BasePacket {
    private final int result;

    public ResponsePacket(int type, int result, byte[] body) {
        super(type, body);
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
