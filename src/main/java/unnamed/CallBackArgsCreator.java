/*
 * Parcelable creator for CallBackArgs: the untyped interface methods delegate to typed helpers,
 * which build an instance from a Parcel or allocate an empty array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.samsung.smartview.CallBackArgs;

public final class CallBackArgsCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return createCallBackArgs(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createCallBackArgsArray(size);
    }

    public CallBackArgs createCallBackArgs(Parcel parcel) {
        return new CallBackArgs(parcel);
    }

    public CallBackArgs[] createCallBackArgsArray(int size) {
        return new CallBackArgs[size];
    }
}
