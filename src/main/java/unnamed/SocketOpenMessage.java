/*
 * Message type 1 with empty id and data fields; only the namespace varies.
 */
package unnamed;

/**
 * Asks the server to open a namespace on the connection: "1::/namespace".
 */
public class SocketOpenMessage extends SocketMessage {
    public SocketOpenMessage(String namespace) {
        super(1, "", namespace, "");
    }
}
