/*
 * Compile placeholder, not outside code: the real PinPairingDialogFragment belongs to issue 5
 * (TVs of 2014-2015: PIN pairing), it stands in src/main/java, kept out of the build. Only what
 * DeviceDiscoveryActivity calls: newInstance, and the dialog as a DeviceEventListener that
 * TvRemoteController.onItemAdded takes. It shows nothing and sends no PIN. Delete this file when
 * the real class enters the build.
 */
package unnamed;

import android.app.DialogFragment;

public class PinPairingDialogFragment extends DialogFragment implements CodedDeviceListener {

    public static PinPairingDialogFragment newInstance(Device2 manager) {
        return new PinPairingDialogFragment();
    }

    @Override
    public void onDeviceEvent(Device2 source, DeviceEvent event) {
    }

    @Override
    public void onCodeReceived(int tryCount) {
    }
}
