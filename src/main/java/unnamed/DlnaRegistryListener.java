package unnamed;

import com.ElvoVia.Paid.GUI.DLNAPlayer;

import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

/**
 * Keeps the player's device list in step with the registry. List changes run on the UI thread.
 */
public class DlnaRegistryListener extends DefaultRegistryListener {
	final DLNAPlayer activity;
	public DlnaRegistryListener( DLNAPlayer activity ) {
		this.activity = activity;
	}

    @Override
    public void b(Registry registry, RemoteDevice device) {

        // Only remote devices typed as schemas-upnp-org MediaServer are listed.
        if (device.c().a().equals("schemas-upnp-org") &&
                device.c().b().equals("MediaServer")) {
            addDevice(new DlnaDevice(device, device.d().b(), device.r(),
                    "(REMOTE) " +
                    device.c().d()));
        }
    }


    @Override
    public void c(final Registry registry, final RemoteDevice device) {
        // The wrapper matches the listed entry because DlnaDevice equality uses only the UDN.
        removeDevice(new DlnaDevice(device, device.r()));
    }

    @Override
    public void a(final Registry registry, final LocalDevice device) {
        // Local devices are added without a type check and are also labelled "(REMOTE) ".
        addDevice(new DlnaDevice(device, device.d().b(), device.r(),
                "(REMOTE) " +
                device.c().d()));
    }

	@Override
	public void b(Registry registry, LocalDevice device) {
        removeDevice(new DlnaDevice(device, device.r()));
	}

	/**
	 * Other registry callbacks are ignored.
	 */
	@Override
	public void a(Registry registry, RemoteDevice device) {
		
	}

	@Override
	public void a(Registry registry, RemoteDevice device, Exception ex) {
		
	}
	
    public void addDevice(final DlnaDevice devw) {

        activity.runOnUiThread(new Runnable() {
		
			@Override
			public void run() {

				// getPosition matches by UDN. A known device is replaced in place, so the list
				// order is kept.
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
				DLNAPlayer.getDeviceListAdapter(activity).remove(devw);
			}
        });
    }
}
