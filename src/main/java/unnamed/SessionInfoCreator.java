/*
 * Rebuilds SecurePairingSessionInfo objects from a Parcel for Android's Parcelable machinery. The
 * raw Creator methods delegate to typed helpers that call the Parcel constructor or allocate a
 * typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.smartview.service.pairing.SecurePairingSessionInfo;

public final class SessionInfoCreator implements Parcelable.Creator {
    public SessionInfoCreator() {
    }

    public SecurePairingSessionInfo fromParcel(Parcel parcel) {
        return new SecurePairingSessionInfo(parcel);
    }

    public SecurePairingSessionInfo[] newSessionInfoArray(int size) {
        return new SecurePairingSessionInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newSessionInfoArray(size);
    }
}
