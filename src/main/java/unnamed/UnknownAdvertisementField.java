/*
 * Keeps a copy of any advertisement segment not parsed as manufacturer data, together with its
 * type byte, and prints both as lowercase hex without zero padding.
 */
package unnamed;

public class UnknownAdvertisementField extends HexFormatter {
    int type;
    byte [] data;

    public UnknownAdvertisementField(int type, byte [] data, int index, int length) {
        this.type = type;
        this.data = new byte[length];
        System.arraycopy(data, index, this.data, 0, length);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Example: type 0x01 with payload 0x06, 0x1A prints "unknown type: 0x1 0x6,0x1a".
        sb.append("unknown type: 0x" + Integer.toHexString(this.type) + " ");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append("0x" + Integer.toHexString(this.data[i] & 0xFF));
        }
        return new String(sb);
    }
}
