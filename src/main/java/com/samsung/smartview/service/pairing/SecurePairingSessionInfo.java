/*
 * Immutable session details of a pairing: a string key, an integer id and a secure-mode flag.
 * Values come from a Parcel, from JSON holding all three keys, or from JSON holding only the id
 * and key with the mode passed in separately. toJsonString writes all three keys, so its output
 * suits the one-argument JSON constructor. equals and hashCode cover the same three fields.
 */
package com.samsung.smartview.service.pairing;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SessionInfoCreator;

/**
 * A simple struct to describe session info of a pairing request.
 *
 */
public final class SecurePairingSessionInfo implements Parcelable {

    public static final String CLASS_NAME = SecurePairingSessionInfo.class.getName();
    public static final Parcelable.Creator<SecurePairingSessionInfo> CREATOR = new SessionInfoCreator();

    private static final String logTag = "SecurePairingSessionInfo";

    private final String sessionKey;
    private final int sessionId;
    private final boolean secureMode;

    /**
     * Reads in the order writeToParcel writes; the mode int counts as true only when it is exactly
     * 1.
     */
    public SecurePairingSessionInfo(Parcel in) {
        this.sessionKey = in.readString();
        this.sessionId = in.readInt();
        this.secureMode = in.readInt() == 1;
    }

    public SecurePairingSessionInfo(String jsonData) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        this.sessionId = jsonObject.getInt("session_id");
        this.sessionKey = jsonObject.getString("session_key");
        this.secureMode = jsonObject.getBoolean("secure_mode");
    }

    /**
     * Any secure_mode key in the JSON is ignored here; the argument alone decides the mode.
     */
    public SecurePairingSessionInfo(String jsonData, boolean secureMode) throws JSONException {
        JSONObject jsonObject = new JSONObject(jsonData);
        this.sessionId = jsonObject.getInt("session_id");
        this.sessionKey = jsonObject.getString("session_key");
        this.secureMode = secureMode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SecurePairingSessionInfo)) {
                return false;
            } else {
                SecurePairingSessionInfo other = (SecurePairingSessionInfo) obj;
                // Mode and id are compared first, and the key only when both match.
                if (this.secureMode != other.secureMode || this.sessionId != other.sessionId) {
                    return false;
                } else if (!this.sessionKey.equals(other.sessionKey)) {
                    return false;
                }
            }
        }
        return true;
    }

    public int getSessionId() {
        return this.sessionId;
    }

    public String getSessionKey() {
        return this.sessionKey;
    }

    @Override
    public int hashCode() {
        // Starts from 1 or 0 for the mode, then folds in the id and the key with factor 31. Mode
        // true with id 5 gives (1 × 31 + 5) × 31 = 1116, plus the key's hash.
        int result = (this.secureMode ? 1 : 0);
        result = result * 31 + this.sessionId;
        result = result * 31 + sessionKey.hashCode();
        return result;
    }

    public boolean isSecureMode() {
        return this.secureMode;
    }

    public String toJsonString() {
        try {
            JSONObject result = new JSONObject();
            result.put("session_id", this.sessionId);
            result.put("session_key", this.sessionKey);
            result.put("secure_mode", this.secureMode);
            return result.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        result.append("SecurePairingSessionInfo{");
        result.append("secureMode=").append(this.secureMode);
        result.append(", sessionId=").append(this.sessionId);
        result.append(", sessionKey='").append(this.sessionKey).append('\'');
        result.append('}');
        return result.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sessionKey);
        dest.writeInt(this.sessionId);
        // The mode is written as 1 or 0 because the parcel constructor reads it back as an int.
        dest.writeInt(this.secureMode ? 1 : 0);
    }
}
