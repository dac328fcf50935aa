/*
 * Keeps DLNAPlayer's device list in step with the jupnp registry. Registry callbacks wrap each
 * device in a DlnaDevice and hand it to addDevice or removeDevice, which post the change to the UI
 * thread, where the adapter is changed. Because DlnaDevice equality is by UDN, a fresh wrapper
 * built on removal matches the one already listed.
 */
package unnamed;

import com.ElvoVia.Paid.GUI.DLNAPlayer;

import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.registry.DefaultRegistryListener;
import org.jupnp.registry.Registry;

public class DlnaRegistryListener extends DefaultRegistryListener {
	final DLNAPlayer activity;
	public DlnaRegistryListener( DLNAPlayer activity ) {
		this.activity = activity;
	}

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {

        // Only remote devices of the standard UPnP MediaServer type are listed; other remote
        // devices are ignored.
        if (device.getType().getNamespace().equals("schemas-upnp-org") &&
                device.getType().getType().equals("MediaServer")) {
            addDevice(new DlnaDevice(device, device.getDetails().getFriendlyName(), device.getDisplayString(),
                    "(REMOTE) " +
                    device.getType().getDisplayString()));
        }
    }


    @Override
    public void remoteDeviceRemoved(final Registry registry, final RemoteDevice device) {
        removeDevice(new DlnaDevice(device, device.getDisplayString()));
    }

    @Override
    public void localDeviceAdded(final Registry registry, final LocalDevice device) {
        // Local devices are added without the MediaServer type check.
        addDevice(new DlnaDevice(device, device.getDetails().getFriendlyName(), device.getDisplayString(),
                "(REMOTE) " +
                device.getType().getDisplayString()));
    }

	@Override
	public void localDeviceRemoved(Registry registry, LocalDevice device) {
        removeDevice(new DlnaDevice(device, device.getDisplayString()));
	}

	/**
	 * Discovery start and failure cause no list change.
	 */
	@Override
	public void remoteDeviceDiscoveryStarted(Registry registry, RemoteDevice device) {
		
	}

	@Override
	public void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice device, Exception ex) {
		
	}
	
    public void addDevice(final DlnaDevice devw) {

        activity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {

				// getPosition uses DlnaDevice.equals, so a device with the same UDN is found even
				// though its wrapper is a new object.
				int position = DLNAPlayer.getDeviceListAdapter(activity).getPosition(devw);
				if (position >= 0) {
					// Device already in the list, re-set new value at same position
					DLNAPlayer.getDeviceListAdapter(activity).remove(devw);
					DLNAPlayer.getDeviceListAdapter(activity).insert(devw, position);
				} else {
					DLNAPlayer.getDeviceListAdapter(activity).add(devw);
				}

				DLNAPlayer.getDeviceListAdapter(activity).notifyDataSetChanged();
			}
        });

    }
   

    public void removeDevice(final DlnaDevice devw) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Matches by UDN; a device that isn't listed leaves the list unchanged.
				DLNAPlayer.getDeviceListAdapter(activity).remove(devw);
			}
        });
    }
}
