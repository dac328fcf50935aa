/*
 * Strings go in and out, so callers never handle raw cipher bytes.
 */
package unnamed;

/**
 * Encrypts the channel's event arguments with a paired session's key (PairingAuthenticator).
 */
public interface SessionCipher {
    String encrypt(String text);

    String decrypt(String text);

    int getSessionId();
}
