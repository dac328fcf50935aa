/*
 * Lets a caller abort a pairing request by holding the futures of its step task and its result
 * task.
 */
package unnamed;

import java.util.concurrent.Future;

public final class PairingHandle {
    private final String ipAddress;
    private final String pinCode;
    private final Future<PairingStepResponse> pairingFuture;
    private final Future<?> resultFuture;

    PairingHandle(String ipAddress, String pinCode, Future<PairingStepResponse> pairingFuture, Future<?> resultFuture) {
        this.ipAddress = ipAddress;
        this.pinCode = pinCode;
        this.pairingFuture = pairingFuture;
        this.resultFuture = resultFuture;
    }

    public void cancel() {
        // Passing true interrupts either task if it is already running.
        pairingFuture.cancel(true);
        resultFuture.cancel(true);
    }
}
