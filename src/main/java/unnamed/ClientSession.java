package unnamed;

import org.apache.http.client.HttpClient;

/**
 * Adds no behaviour and forwards all four arguments to PairingManager.
 */
public class ClientSession extends PairingManager {
    ClientSession(String clientIp, String modelName, PairingCrypto pairingCrypto,
                         HttpClient httpClient) {
        super(clientIp, modelName, pairingCrypto, httpClient);
    }
}
