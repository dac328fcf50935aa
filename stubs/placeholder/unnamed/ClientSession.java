/*
 * Compile placeholder, not outside code: the real ClientSession belongs to issue 5 (TVs of
 * 2014-2015: PIN pairing and the SmartView socket path), it stands in src/main/java, kept out of
 * the build. Only what TvRemoteController and the legacy TV classes need to compile. It does
 * nothing. Delete this file when the real class enters the build.
 */
package unnamed;

public class ClientSession {
    ClientSession(String clientIp, String modelName, PairingCrypto pairingCrypto, ParamsHttpClient httpClient) {
    }
}
