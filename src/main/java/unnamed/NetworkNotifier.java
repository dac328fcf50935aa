/*
 * Both are screen callbacks; onStatusMessage passes ready text rather than a code.
 */
package unnamed;

/**
 * A screen told that the connection to its TV is gone, or given a status line about it.
 */
public interface NetworkNotifier {
    void onConnectionLost();

    void onStatusMessage(String message);
}
