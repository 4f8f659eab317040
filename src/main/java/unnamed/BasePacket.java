package unnamed;

/** A packet of the chat protocol: its type code, protocol version and body. */
public class BasePacket {
    private final int type;
    private byte protocolVersion;
    private final byte[] body;

    public BasePacket(int type, byte[] body) {
        this.type = type;
        this.body = body == null ? new byte[0] : body;
    }

    public int getType() {
        return type;
    }

    public byte getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(byte protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public byte[] getBody() {
        return body;
    }
}
