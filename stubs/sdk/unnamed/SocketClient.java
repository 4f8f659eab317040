// Stand-in for the IM chat socket client (no chat server is rebuilt): keeps the settings, never connects, sends nothing.
package unnamed;

/*
 * Stand-in for the chat socket client: the chat server is not rebuilt, so it keeps the connection
 * settings and never connects; nothing is sent.
 */
public class SocketClient {
    private final ClientCallback callback;
    private String host;
    private int port;
    private int pingInterval;
    private int readTimeout;
    private int writeTimeout;
    private int reconnectInterval;
    private int maxAttempts;
    private int attempts;

    public SocketClient(ClientCallback callback) {
        this.callback = callback;
    }

    public void setHost(String host) { this.host = host; }
    public void setPort(int port) { this.port = port; }
    public void setPingInterval(int pingInterval) { this.pingInterval = pingInterval; }
    public void setReadTimeout(int readTimeout) { this.readTimeout = readTimeout; }
    public void setWriteTimeout(int writeTimeout) { this.writeTimeout = writeTimeout; }
    public void setReconnectInterval(int reconnectInterval) { this.reconnectInterval = reconnectInterval; }
    public void setMaxAttempts(int maxAttempts) { this.maxAttempts = maxAttempts; }

    /** A new attempt is due while fewer than maxAttempts have been made. */
    public boolean shouldConnect() {
        return attempts < maxAttempts;
    }

    /** No chat server: the attempt ends with the connection closed (state 0). */
    public void connect() {
        attempts++;
        callback.onStateChanged((byte) 0);
    }

    public void close() {
        attempts = 0;
    }

    public boolean isConnected() {
        return false;
    }

    /** Nothing is connected, so nothing is sent. */
    public boolean send(RequestPacket request) {
        return false;
    }
}
