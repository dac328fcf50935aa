/*
 * The contract each device's remote implements for input and connection events.
 */
package unnamed;

/**
 * A device's remote: it takes key commands, touch-pad moves and clicks, is selected to connect,
 * and tells its DeviceEventListeners how the connection goes.
 */
public interface KeyInputListener {
    void onCommand(RemoteCommand command);

    boolean isReady();

    void onResize(int dx, int dy);

    void onStateChanged(MouseAction action);

    void onSelected(Device2 device);

    void onItemAdded(DeviceEventListener listener);

    void onItemRemoved(DeviceEventListener listener);
}
