package unnamed;

/** A packet the client sends; one that needs a signed-in session is sent again after a failure. */
public class RequestPacket extends BasePacket {
    private final boolean loginRequired;
    private boolean cancelled;

    public RequestPacket(int type, byte[] body, boolean loginRequired) {
        super(type, body);
        this.loginRequired = loginRequired;
    }

    public boolean isLoginRequired() {
        return loginRequired && !cancelled;
    }

    /** Drops the request: it is not sent again. */
    public void cancleRequest() {
        cancelled = true;
    }
}
