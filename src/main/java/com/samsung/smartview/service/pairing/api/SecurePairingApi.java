package com.samsung.smartview.service.pairing.api;

import com.google.firebase.crash.FirebaseCrash;

import unnamed.PairingCrypto;

public final class SecurePairingApi implements PairingCrypto {

    /**
     * Call before any native method. A load failure is only logged and reported here, so later
     * native calls would throw UnsatisfiedLinkError.
     */
    public void loadNativeLibrary() {
        try {
            System.loadLibrary("pairinglib-jni");
        } catch (UnsatisfiedLinkError uel) {
            uel.printStackTrace();
            FirebaseCrash.report(uel);
        }
    }

    @Override
    public native String clientstep1(String pin);

    @Override
    public native String clientstep2(String client_public_key, String serverkey);

    @Override
    public native String clientstep3(String pin);

    @Override
    public native byte[] encryptbody1(byte[] str, byte[] key, int str_len);

    @Override
    public native byte[] decryptbody1(byte[] str, byte[] key, int str_len);
}
