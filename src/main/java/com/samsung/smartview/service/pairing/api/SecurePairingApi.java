package com.samsung.smartview.service.pairing.api;

import com.google.firebase.crash.FirebaseCrash;

import unnamed.PairingCrypto;

public final class SecurePairingApi implements PairingCrypto {

    /**
     * A load failure is only logged and reported here: the methods below run on the library's
     * stand-in (PairingLibJni in stubs/), so the app goes on.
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
    public String clientstep1(String pin) {
        return PairingLibJni.clientstep1(pin);
    }

    @Override
    public String clientstep2(String client_public_key, String serverkey) {
        return PairingLibJni.clientstep2(client_public_key, serverkey);
    }

    @Override
    public String clientstep3(String pin) {
        return PairingLibJni.clientstep3(pin);
    }

    @Override
    public byte[] encryptbody1(byte[] str, byte[] key, int str_len) {
        return PairingLibJni.encryptbody1(str, key, str_len);
    }

    @Override
    public byte[] decryptbody1(byte[] str, byte[] key, int str_len) {
        return PairingLibJni.decryptbody1(str, key, str_len);
    }
}
