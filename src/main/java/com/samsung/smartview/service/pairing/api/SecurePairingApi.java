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
    public String clientstep2(String serverData, String pin) {
        return PairingLibJni.clientstep2(serverData, pin);
    }

    @Override
    public String clientstep3(String serverData) {
        return PairingLibJni.clientstep3(serverData);
    }

    @Override
    public byte[] encryptbody1(byte[] body, byte[] key, int length) {
        return PairingLibJni.encryptbody1(body, key, length);
    }

    @Override
    public byte[] decryptbody1(byte[] body, byte[] key, int length) {
        return PairingLibJni.decryptbody1(body, key, length);
    }
}
