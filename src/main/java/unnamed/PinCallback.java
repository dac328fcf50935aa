/*
 * Receives a PIN task's outcome. PinTask calls onSuccess for a null state and onFailure otherwise.
 */
package unnamed;

public interface PinCallback {
    void onSuccess();

    void onFailure(ServerState serverState);
}
