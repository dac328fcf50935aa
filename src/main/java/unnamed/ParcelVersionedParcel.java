/*
 * Implements VersionedParcel on top of an Android Parcel as a sequence of keyed fields. Writing
 * goes startField, then the field's data, then the next startField or closeField, which patches in
 * the field's size. Reading calls seekToKey, which scans field headers forward from the current
 * read position up to endPosition, then the matching read methods. Nested objects get a sub-parcel
 * bounded by the current field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RestrictTo;
import android.util.SparseIntArray;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParcelVersionedParcel extends VersionedParcel {

    /**
     * Maps each field key to the parcel position where its size int was written.
     */
    private final SparseIntArray offsets = new SparseIntArray();

    private final Parcel parcel;
    private final int startPosition;
    private final int endPosition;

    private final String indent;

    /**
     * -1 means no field is open, so closeField has nothing to patch.
     */
    private int pendingKey = -1;
    /**
     * Scanning position for findKey. It only moves forward, so keys must be looked up in the order
     * they were written.
     */
    private int readPosition = 0;

    ParcelVersionedParcel(Parcel p, int position, int end, String indent) {
        parcel = p;
        this.startPosition = position;
        this.endPosition = end;
        readPosition = startPosition;
        this.indent = indent;
    }

    public ParcelVersionedParcel(Parcel p) {
        this(p, p.dataPosition(), p.dataSize(), "");
    }

    // Each field is stored as its size, its key and then its data.
    private int findKey(int type) {
        while (readPosition < endPosition) {
            parcel.setDataPosition(readPosition);
            int size = parcel.readInt();
            int id = parcel.readInt();
            // The size covers the header too, so this jumps to the next field's start. Example: a
            // field written at 100 with 12 bytes of data has size 20, so readPosition goes to 120
            // and the data starts at 108.
            readPosition += size;

            // Returns the position just after the key; readPosition already points past this
            // field, so a later search starts at the next one.
            if (id == type) {
                return parcel.dataPosition();
            }
        }
        return -1;
    }

    @Override
    public boolean seekToKey(int key) {
        int position = findKey(key);
        if (position == -1) {
            return false;
        }
        parcel.setDataPosition(position);
        return true;
    }

    @Override
    public void startField(int key) {
        closeField();
        this.pendingKey = key;
        offsets.put(key, parcel.dataPosition());
        // Placeholder for the size, overwritten by closeField.
        writeInt(0);
        writeInt(this.pendingKey);
    }

    // Writes the final size of the open field in place of its placeholder.
    @Override
    public void closeField() {
        final int key = pendingKey;
        if (key >= 0) {
            final int pos = offsets.get(key);
            final int value = parcel.dataPosition();
            parcel.setDataPosition(pos);
            // E.g. a field started at 100 with the write position now at 120 gets size 20, which
            // counts both header ints and the 12 data bytes.
            parcel.writeInt(value - pos);
            // Restores the write position so later data follows the field.
            parcel.setDataPosition(value);
        }
    }

    @Override
    protected VersionedParcel createSubParcel() {
        // After seekToKey the sub-parcel ends at the found field's end; if nothing has been read
        // yet, it ends at this parcel's end. It shares the same Parcel.
        return new ParcelVersionedParcel(parcel, parcel.dataPosition(),
                readPosition == startPosition ? endPosition : readPosition,
                indent + "  ");
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            // The length is written ahead of the array; -1 marks null, and readByteArray returns
            // null for any negative length.
            parcel.writeInt(b.length);
            parcel.writeByteArray(b);
        } else {
            parcel.writeInt(-1);
        }
    }

    @Override
    public void writeInt(int i) {
        parcel.writeInt(i);
    }

    @Override
    public void writeString(String s) {
        parcel.writeString(s);
    }

    @Override
    public void writeParcelable(Parcelable p) {
        parcel.writeParcelable(p, 0);
    }

    @Override
    public int readInt() {
        return parcel.readInt();
    }

    @Override
    public String readString() {
        return parcel.readString();
    }

    @Override
    public byte[] readByteArray() {
        int n = parcel.readInt();
        if (n < 0) {
            return null;
        }
        final byte[] b = new byte[n];
        parcel.readByteArray(b);
        return b;
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // Uses this class's class loader to resolve the Parcelable's class.
        return parcel.readParcelable(getClass().getClassLoader());
    }
}
