/*
 * Adapts a pairing's session to SessionCipher. Text becomes UTF-8 bytes, PairingCrypto seals them
 * with the session key, and the result is Base64 encoded; decrypt runs the same steps in reverse.
 */
package unnamed;

import android.util.Base64;

import com.samsung.smartview.service.pairing.PairingInfo;

import java.nio.charset.StandardCharsets;

/**
 * The SmartView channel's cipher for a pairing in secure mode: event arguments are encrypted with
 * the session key through the pairing library (encryptbody1/decryptbody1) and travel as Base64
 * beside the session id.
 */
public class PairingAuthenticator implements SessionCipher {
    private final PairingInfo pairingInfo;
    private final PairingCrypto crypto;

    public PairingAuthenticator(PairingInfo pairingInfo, PairingCrypto crypto) {
        this.pairingInfo = pairingInfo;
        this.crypto = crypto;
    }

    private byte[] key() {
        // The key is read afresh from the pairing info on every call, as the UTF-8 bytes of the
        // session key string.
        return pairingInfo.getSessionInfo().getSessionKey().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String encrypt(String text) {
        byte[] plain = text.getBytes(StandardCharsets.UTF_8);
        // The length argument is the plaintext's byte count, e.g. 5 for "hello"; NO_WRAP yields
        // one line with no trailing newline.
        return Base64.encodeToString(crypto.encryptbody1(plain, key(), plain.length), Base64.NO_WRAP);
    }

    @Override
    public String decrypt(String text) {
        // DEFAULT decoding also accepts Base64 that was wrapped over several lines.
        byte[] sealed = Base64.decode(text, Base64.DEFAULT);
        return new String(crypto.decryptbody1(sealed, key(), sealed.length), StandardCharsets.UTF_8);
    }

    @Override
    public int getSessionId() {
        return pairingInfo.getSessionInfo().getSessionId();
    }
}
