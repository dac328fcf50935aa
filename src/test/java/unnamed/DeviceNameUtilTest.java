/*
 * Checks that DeviceNameUtil.getDeviceName builds "[Phone]" plus the Robolectric Bluetooth
 * adapter's name, and appends "_SVMA" only when passed true.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The name the remote announces itself with to a TV. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNameUtilTest {

    @Test
    public void phoneNameCarriesTypeAndSecureSuffix() {
        // DeviceNameUtil is given the Robolectric application through this static before it is
        // called.
        MultiScreenUtil.appContext = RuntimeEnvironment.getApplication();
        String adapterName = BluetoothAdapter.getDefaultAdapter().getName();
        assertEquals("[Phone]" + adapterName + "_SVMA", DeviceNameUtil.getDeviceName(true));
        assertEquals("[Phone]" + adapterName, DeviceNameUtil.getDeviceName(false));
    }
}
