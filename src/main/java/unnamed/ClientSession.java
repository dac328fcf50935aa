/*
 * Pairing session type that adds nothing to PairingManager; its package-private constructor
 * forwards all four arguments.
 */
package unnamed;

import org.apache.http.client.HttpClient;

public class ClientSession extends PairingManager {
    ClientSession(String deviceId, String appId, PairingCrypto pairingCrypto,
                         HttpClient httpClient) {
        super(deviceId, appId, pairingCrypto, httpClient);
    }
}
