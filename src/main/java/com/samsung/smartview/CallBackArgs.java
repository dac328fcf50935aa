/*
 * Immutable carrier of one command result that can travel as a Parcel, for example in an Intent or
 * a Bundle; only value can be read from outside.
 */
package com.samsung.smartview;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CallBackArgsCreator;

/**
 * The values of one app core command result: the command, its result, a text value and image
 * data, as AppCoreEventAdapter hands them to the event listeners.
 */
public class CallBackArgs implements Parcelable {
    public static final Parcelable.Creator CREATOR = new CallBackArgsCreator();

    private final int commandID;
    private final int result;
    private final String value;
    private final byte[] imageData;

    public CallBackArgs(int commandID, int result, String value, byte[] imageData) {
        this.commandID = commandID;
        this.result = result;
        this.value = value;
        this.imageData = imageData;
    }

    public CallBackArgs(Parcel parcel) {
        // Reads in the same order writeToParcel writes: two ints, a string, then the byte array.
        // Changing one side without the other garbles every field after the change.
        this(parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.createByteArray());
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(commandID);
        parcel.writeInt(result);
        parcel.writeString(value);
        parcel.writeByteArray(imageData);
    }
}
