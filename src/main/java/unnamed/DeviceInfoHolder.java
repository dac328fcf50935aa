/*
 * Lazy holder: DeviceInfo3 is built on the first getInstance call, using
 * MultiScreenUtil.appContext as it is at that moment.
 */
package unnamed;

final class DeviceInfoHolder {

    private static final DeviceInfo3 DEVICE_INFO = new DeviceInfo3(MultiScreenUtil.appContext);

    static DeviceInfo3 getInstance() {
        return DEVICE_INFO;
    }

}
