/*
 * Base class for the advertisement field types, with static helpers that print the low 16 or 8
 * bits of an int as uppercase, zero-padded hex.
 */
package unnamed;

public abstract class HexFormatter {
    private static String HEX_DIGITS = "0123456789ABCDEF";

    public HexFormatter() {
    }

    public static String toHexWord(int value) {
        return "" + hexDigitAt(value, 12) + hexDigitAt(value, 8) + hexDigitAt(value, 4) + hexDigitAt(value, 0);
    }

    public static String toHexByte(int value) {
        return "" + hexDigitAt(value, 4) + hexDigitAt(value, 0);
    }

    private static char hexDigitAt(int value, int shift) {
        // Parsed as (value >> shift) & 15, so toHexByte(0x1AB) gives "AB".
        return HEX_DIGITS.charAt(value >> shift & 15);
    }
}
