/*
 * Supplies pairing packets and body ciphers. PairingStep1 treats a null or empty clientstep1
 * result as a library failure.
 */
package unnamed;

public interface PairingCrypto {
    String clientstep1(String pinCode);

    String clientstep2(String serverData, String clientData);

    String clientstep3(String serverData);

    byte[] encryptbody1(byte[] body, byte[] key, int length);

    byte[] decryptbody1(byte[] body, byte[] key, int length);
}
