/*
 * Wraps one manufacturer-specific advertisement segment. The constructor splits off a
 * little-endian 16-bit manufacturer ID and keeps the remaining bytes. For manufacturer 117 only,
 * it builds a colon-separated MAC string from fixed offsets in those bytes.
 */
package unnamed;

public class AdvertisementField extends HexFormatter {
    byte [] data;
    int manufacturer;
    String macAddress;

    public AdvertisementField(byte [] data, int index, int len) {
        // Little-endian: the bytes 0x34, 0x12 give manufacturer 0x1234. This needs len >= 2, which
        // the parser guarantees by passing at least 2.
        this.manufacturer = (data[index] & 0xFF) | ((data[index+1] & 0xFF) << 8);
        this.data = new byte[len-2];
        System.arraycopy(data, index+2, this.data, 0, len -2);

        // macAddress stays null for any manufacturer other than 117.
        this.parseMacAddress();
    }

    private void parseMacAddress() {
        if (this.manufacturer == 117) {
            StringBuffer sb = new StringBuffer();
            // At least 17 bytes are needed because the MAC is read from data[11] through data[16].
            // Shorter payloads get an empty string, not null.
            if (this.data.length > 16) {
                for (int i = 0; i < 6; i++) {
                    if (i > 0) {
                        sb.append(":");
                    }
                    sb.append(HexFormatter.toHexByte(this.data[i+11] & 0xFF));
                }
                this.macAddress = sb.toString();
            } else {
                this.macAddress = "";
            }
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getManufacturer() {
        return this.manufacturer;
    }

    public String getMacAddress() {
        return this.macAddress;
    }

    @Override
    public String toString() {
        // Example: manufacturer 0x1234 with data 0x0A, 0xFF prints "Manufacturer data
        // (manufacturer: 1234): 0A,FF".
        StringBuffer sb = new StringBuffer("Manufacturer data (manufacturer: " + HexFormatter.toHexWord(this.manufacturer) +"): ");
        for (int i = 0; i < this.data.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(HexFormatter.toHexByte(this.data[i] & 0xFF));
        }
        return new String(sb);
    }


}
