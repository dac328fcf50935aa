/*
 * Screen class. toString gives the lowercase value, while DeviceInfo3 persists the constant
 * through name().
 */
package unnamed;

public enum DeviceType {
    PHONE("phone"), TABLET("tablet");
    private final String value;

    private DeviceType(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
