/*
 * Immutable pairing record for one TV, made of its UDN, the pin code and a
 * SecurePairingSessionInfo. It can be built directly, parsed from JSON written by toJsonString, or
 * carried across processes as a Parcelable. The public constructors reject null parts, while the
 * parcel path accepts whatever was written. equals and hashCode use the same three fields, so
 * records compare equal after a round trip.
 */
package com.samsung.smartview.service.pairing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crash.FirebaseCrash;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pairing data of a TV: its UDN, the pin code and the secure session info.
 */
public class PairingInfo implements Parcelable {

    public static final Parcelable.Creator<PairingInfo> CREATOR = new Creator<PairingInfo>() {

        @Override
        public PairingInfo createFromParcel(Parcel source) {
            return new PairingInfo(source);
        }

        @Override
        public PairingInfo[] newArray(int size) {
            return new PairingInfo[size];
        }

    };

    private static final String logTag = PairingInfo.class.getSimpleName();
    private final Logger logger = Logger.getLogger(PairingInfo.class.getName());
    private final String udn;
    private final String pinCode;
    private final SecurePairingSessionInfo sessionInfo;

    public PairingInfo(String udn, String pinCode, SecurePairingSessionInfo sessionInfo) {
        this.udn = udn;
        this.pinCode = pinCode;
        this.sessionInfo = sessionInfo;
        checkParams();
    }

    /**
     * session_info is itself a JSON string, not a nested object, and SecurePairingSessionInfo
     * parses it again; a missing key or a wrong type throws JSONException.
     */
    public PairingInfo(String jsonData) throws JSONException {
        JSONObject json = new JSONObject(jsonData);
        this.udn = json.getString("host_udn");
        this.pinCode = json.getString("pin_code");
        this.sessionInfo = new SecurePairingSessionInfo(json.getString("session_info"));
        checkParams();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; checkParams is not called here.
     */
    private PairingInfo(Parcel parcel) {
        this.udn = parcel.readString();
        this.pinCode = parcel.readString();
        this.sessionInfo = parcel.readParcelable(getClass().getClassLoader());
    }

    /**
     * Throws IllegalStateException naming all three values, so the null one shows in the message.
     */
    private void checkParams() {
        if (this.udn == null || this.sessionInfo == null || this.pinCode == null) {
            throw new IllegalStateException(
                    "Params can't be null!!! UDN = " + this.udn + ", sessionInfo =" +
                            this.sessionInfo + ", pinCode = " + this.pinCode);
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The same object returns true at once. Otherwise pin code and session are compared before
        // the UDN, and any mismatch returns false.
        if (this != obj) {
            if (!(obj instanceof PairingInfo)) {
                return false;
            } else {
                PairingInfo other = (PairingInfo) obj;
                if (!this.pinCode.equals(other.pinCode) || !this.sessionInfo.equals(other.sessionInfo)) {
                    return false;
                } else if (!this.udn.equals(other.udn)) {
                    return false;
                }
            }
        }
        return true;
    }

    public String getPinCode() {
        return this.pinCode;
    }

    public SecurePairingSessionInfo getSessionInfo() {
        return this.sessionInfo;
    }

    public String getUdn() {
        return this.udn;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next hash, with int overflow wrapping. If the
        // three hashes were 1, 2 and 3, the result would be (1 × 31 + 2) × 31 + 3 = 1026.
        int result = this.udn.hashCode();
        result = result * 31 + this.pinCode.hashCode();
        result = result * 31 + this.sessionInfo.hashCode();
        return result;
    }

    public String toJsonString() {
        try {
            JSONObject result = new JSONObject();
            result.put("host_udn", this.udn);
            result.put("pin_code", this.pinCode);
            // The session is stored as its own JSON text, matching how the JSON constructor reads
            // it back.
            result.put("session_info", this.sessionInfo.toJsonString());
            return result.toString();
        } catch (Throwable e) {
            FirebaseCrash.report(e);
            logger.logp(Level.WARNING, logTag, "toJsonString", e.getMessage(), e);
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("PairingInfo{");
        result.append("udn='").append(this.udn).append('\'');
        result.append(", pinCode='").append(this.pinCode).append('\'');
        result.append(", sessionInfo=").append(this.sessionInfo);
        result.append('}');
        return result.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay udn, pinCode, sessionInfo to match the parcel constructor.
        dest.writeString(this.udn);
        dest.writeString(this.pinCode);
        dest.writeParcelable(this.sessionInfo, flags);
    }
}
