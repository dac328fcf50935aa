/*
 * Splits a raw advertising payload into length-prefixed segments. Each segment is a length byte, a
 * type byte and length-1 payload bytes. Type 255 segments with enough payload become
 * AdvertisementField, and everything else becomes UnknownAdvertisementField, all collected in
 * order into a raw ArrayList.
 */
package unnamed;

import java.util.ArrayList;

public class AdvertisingDataParser {

    /**
     * Returns an empty list for null input. Parsing stops quietly at a zero length byte, when
     * fewer than two bytes remain, or at a segment that would run past the end.
     */
    public static ArrayList parseAdvertisingData(byte[] data) {
        ArrayList advertisementFields = new ArrayList();
        if (data != null) {
            int index = 0;
            int len = data.length;
            while (true) {
                if (index + 1 >= len) {
                    break;
                }
                // Next length
                int segmentLen = data[index] & 0xFF;
                if (segmentLen == 0) {
                    break;
                } else {
                    // index now points at the segment's last byte, so the type byte is at index -
                    // segmentLen + 1 and the payload starts one byte later. Example:
                    // [0x03,0xFF,0x34,0x12] gives segmentLen 3, index 3, type 0xFF, and payload
                    // bytes 2..3 (manufacturer 0x1234, no data).
                    index += segmentLen;
                    if (index >= len) {
                        break;
                    }
                    int id = data[index - segmentLen + 1] & 0xFF;
                    HexFormatter advertisementField;
                    switch (id) {
                        case 255: // Manufacturer data
                            // segmentLen >= 3 ensures the payload holds the two manufacturer ID
                            // bytes that AdvertisementField reads.
                            if (segmentLen >= 3) {
                                advertisementField = new AdvertisementField(data, index - segmentLen + 2, segmentLen - 1);
                            } else {
                                advertisementField = new UnknownAdvertisementField(id, data, index - segmentLen + 2, segmentLen - 1);
                            }
                            break;
                        default:
                            advertisementField = new UnknownAdvertisementField(id, data, index - segmentLen + 2, segmentLen - 1);
                            break;
                    }
                    advertisementFields.add(advertisementField);
                    // Steps past the segment's last byte onto the next length byte.
                    index++;
                }
            }
        }
        return advertisementFields;
    }
}
