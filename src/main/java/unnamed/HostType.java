/*
 * Each constant carries a fixed integer code that getCode returns: FOX_P gives 0, GOLF_P gives 1.
 */
package unnamed;

/**
 * The host device types.
 *
 */
public enum HostType {
    FOX_P(0),
    GOLF_P(1);

    private final int code;

    HostType(int code) {
        this.code = code;
    }

    /**
     * @return An integer representing host device.
     */
    public int getCode() {
        return code;
    }
}
