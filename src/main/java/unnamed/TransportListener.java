/*
 * The lifecycle signals carry no details; packets arrive already parsed.
 */
package unnamed;

/**
 * What a Transport reports to its IoConnection.
 */
public interface TransportListener {
    void onOpen();

    void onClose();

    void onError();

    void onMessage(SocketMessage message);
}
