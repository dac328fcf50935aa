/*
 * A device event listener that can also receive an integer code.
 */
package unnamed;

public interface CodedDeviceListener extends DeviceEventListener {

    public void onCodeReceived(int code);
}
