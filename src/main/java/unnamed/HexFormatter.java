package unnamed;

public abstract class HexFormatter {
    private static String HEX_DIGITS = "0123456789ABCDEF";

    public HexFormatter() {
    }

    public static String toHexWord(int value) {
        return "" + (char) hexDigitAt(value, 12) + (char) hexDigitAt(value, 8) + (char) hexDigitAt(value, 4) + (char) hexDigitAt(value, 0);
    }

    public static String toHexByte(int value) {
        return "" + (char) hexDigitAt(value, 4) + (char) hexDigitAt(value, 0);
    }

    private static char hexDigitAt(int value, int shift) {
        return (char) HEX_DIGITS.charAt(value >> shift & 15);
    }
}
