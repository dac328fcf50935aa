/*
 * Stand-in for the native pairing library (libpairinglib-jni, not served) behind SecurePairingApi:
 * plain, deterministic computations that the fake TV (faketv.SamsungPinPairing) mirrors, not the
 * real key exchange. Step 1 sends a digest of the PIN, which the TV compares with the PIN it shows;
 * step 2 proves the PIN over the nonce the TV answered; step 3 checks the TV's proof and gives the
 * session id and the session key that both sides derive from nonce and PIN (an empty string when
 * anything does not match). encryptbody1/decryptbody1 are AES with the first 16 bytes of the key.
 * Like the native library it keeps the running exchange's PIN and nonce between the steps.
 */
package com.samsung.smartview.service.pairing.api;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

final class PairingLibJni {
    private static String pin = "";
    private static String nonce = "";

    private PairingLibJni() {
    }

    static synchronized String clientstep1(String pin) {
        PairingLibJni.pin = pin;
        return "{\"auth_data\":{\"client_hello\":\"" + digest("hello", pin) + "\"}}";
    }

    static synchronized String clientstep2(String serverData, String pin) {
        try {
            nonce = new JSONObject(serverData).getJSONObject("auth_data").getString("server_nonce");
            PairingLibJni.pin = pin;
            return "{\"auth_data\":{\"client_proof\":\"" + digest(nonce, pin) + "\"}}";
        } catch (Exception e) {
            return "";
        }
    }

    static synchronized String clientstep3(String serverData) {
        try {
            JSONObject auth = new JSONObject(serverData).getJSONObject("auth_data");
            if (!digest("tv", nonce, pin).equals(auth.getString("server_proof"))) {
                return "";
            }
            return new JSONObject().put("session_id", auth.getInt("session_id"))
                    .put("session_key", digest("key", nonce, pin).substring(0, 32)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    static byte[] encryptbody1(byte[] body, byte[] key, int length) {
        return aes(Cipher.ENCRYPT_MODE, body, key, length);
    }

    static byte[] decryptbody1(byte[] body, byte[] key, int length) {
        return aes(Cipher.DECRYPT_MODE, body, key, length);
    }

    /** SHA-256 of the parts joined by ':', as hex. */
    private static String digest(String... parts) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(String.join(":", parts).getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] aes(int mode, byte[] body, byte[] key, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, 0, 16, "AES"));
            return cipher.doFinal(body, 0, length);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
