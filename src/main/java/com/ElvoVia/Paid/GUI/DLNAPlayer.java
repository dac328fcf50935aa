/*
 * Browses and plays media from DLNA servers on the network. Binding WireUpnpService in onCreate
 * leads to onServiceConnected, which registers the registry listener, replays the devices already
 * known and starts a search. A click on a device puts root id "0" on browsedIds, and browse asks
 * that server's ContentDirectory for the children, which its callbacks put into entries on the UI
 * thread. One ListView switches between the device adapter and the entry adapter, and
 * onBackPressed pops browsedIds to go back up.
 */
package com.ElvoVia.Paid.GUI;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.ElvoVia.Paid.R;
import com.ElvoVia.Paid.Services.WireUpnpService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Stack;

import org.jupnp.android.AndroidUpnpService;
import org.jupnp.model.action.ActionInvocation;
import org.jupnp.model.message.UpnpResponse;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.meta.Service;
import org.jupnp.model.types.UDAServiceType;
import org.jupnp.registry.Registry;
import org.jupnp.support.contentdirectory.callback.Browse;
import org.jupnp.support.model.BrowseFlag;
import org.jupnp.support.model.DIDLContent;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.Item;

import unnamed.DlnaDevice;
import unnamed.DlnaEntry;
import unnamed.DlnaPlayerAdapter;
import unnamed.DlnaRegistryListener;

/**
 * Plays what other DLNA servers share. It lists the media servers that the app's UPnP service
 * finds, browses a server's content directory from its root, and opens an item: an image in
 * DLNAImageViewer, anything else in the app that views its MIME type.
 */
public class DLNAPlayer extends Activity {

	/**
	 * Set when the bind completes and cleared on disconnect; browse uses it without a check, so
	 * browsing needs a bound service.
	 */
	private AndroidUpnpService upnpService;
	private DlnaRegistryListener registryListener = new DlnaRegistryListener(this);

	private ListView listView;
	private ArrayAdapter<DlnaDevice> deviceListAdapter;
	/**
	 * Backing list of entryListAdapter. It is only cleared and refilled in place, never replaced,
	 * so the adapter always sees the current rows.
	 */
	private ArrayList<DlnaEntry> entries = new ArrayList<DlnaEntry>();
	private DlnaPlayerAdapter entryListAdapter;
	/**
	 * Decoded once in onCreate and given out through the static getters below.
	 */
	private Bitmap videoIcon, imageIcon, audioIcon;

	/**
	 * The ids of the containers browsed on browsedService, the one shown on top. It is empty while
	 * the list shows the devices.
	 */
	private Stack<String> browsedIds = new Stack<String>();
	private Service browsedService;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder binder) {
			upnpService = (AndroidUpnpService) binder;
			Registry registry = upnpService.getRegistry();
			registry.addListener(registryListener);
			// The devices that the service already knows are listed too; the listener drops doubles.
			for (RemoteDevice device : registry.getRemoteDevices())
				registryListener.remoteDeviceAdded(registry, device);
			for (LocalDevice device : registry.getLocalDevices())
				registryListener.localDeviceAdded(registry, device);
			// search asks the devices on the network to announce themselves, and their answers
			// reach the listener added above.
			upnpService.getControlPoint().search();
		}

		public void onServiceDisconnected(ComponentName className) {
			upnpService = null;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dlna_player);

		videoIcon = BitmapFactory.decodeResource(getResources(), R.drawable.dlna_player_video);
		imageIcon = BitmapFactory.decodeResource(getResources(), R.drawable.dlna_player_image);
		audioIcon = BitmapFactory.decodeResource(getResources(), R.drawable.dlna_player_audio);

		deviceListAdapter = new ArrayAdapter<DlnaDevice>(this, android.R.layout.simple_list_item_1);
		entryListAdapter = new DlnaPlayerAdapter(this, this, R.layout.simple_list_item_custom, entries);
		listView = findViewById(R.id.listDlnaPlayer);
		listView.setAdapter(deviceListAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter currently set shows which list is on screen, and so how the position
				// is read.
				if (parent.getAdapter() == deviceListAdapter) {
					Service service = deviceListAdapter.getItem(position).getDevice()
							.findService(new UDAServiceType("ContentDirectory"));
					// A device without a ContentDirectory service cannot be browsed, so the click
					// changes nothing.
					if (service != null) {
						browsedService = service;
						browsedIds.clear();
						// "0" is the ContentDirectory root id, and the stack starts fresh for each
						// server.
						browsedIds.push("0");
						browse();
					}
					return;
				}
				DlnaEntry entry = entryListAdapter.getItem(position);
				// Title-only rows, such as a browse failure, do nothing when clicked.
				if (entry.isTitleOnly())
					return;
				if (entry.isContainer()) {
					// Pushing before browse makes browse list this container, and Back later pops
					// it to return to the parent.
					browsedIds.push(entry.getContainer().getId());
					browse();
				} else {
					open(entry.getItem());
				}
			}
		});

		bindService(new Intent(this, WireUpnpService.class), serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onBackPressed() {
		// Back climbs to the parent container, and from a server's root to the device list.
		if (browsedIds.isEmpty()) {
			super.onBackPressed();
			return;
		}
		browsedIds.pop();
		// Popping the root empties the stack, so the device list comes back without a browse; its
		// adapter kept its devices.
		if (browsedIds.isEmpty())
			listView.setAdapter(deviceListAdapter);
		else
			browse();
	}

	@Override
	public void onDestroy() {
		// The listener is removed only if the service was reached. unbindService runs in every
		// case because bindService was called in onCreate.
		if (upnpService != null)
			upnpService.getRegistry().removeListener(registryListener);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	/**
	 * Lists the children of the container on top of browsedIds. A failure shows one title row with
	 * the reason.
	 */
	private void browse() {
		// The server is captured so that the callbacks tag each entry with the server it came
		// from, even if the user has opened another one since.
		final Service service = browsedService;
		upnpService.getControlPoint().execute(new Browse(service, browsedIds.peek(), BrowseFlag.DIRECT_CHILDREN) {

			@Override
			public void received(ActionInvocation invocation, final DIDLContent didl) {
				// Browse callbacks arrive on a jupnp thread, so the list and the adapter are
				// changed on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						entries.clear();
						// Containers come before items, each group in the order the server sent.
						for (Container container : didl.getContainers())
							entries.add(new DlnaEntry(container, service));
						for (Item item : didl.getItems())
							entries.add(new DlnaEntry(item, service));
						showEntries();
					}
				});
			}

			@Override
			public void updateStatus(Status status) {
			}

			@Override
			public void failure(ActionInvocation invocation, UpnpResponse operation, final String defaultMsg) {
				runOnUiThread(new Runnable() {
					public void run() {
						entries.clear();
						// A single title row shows the failure, with the reason that jupnp gives
						// in defaultMsg.
						entries.add(new DlnaEntry(getString(R.string.dlna_player_browse_failed), defaultMsg, service));
						showEntries();
					}
				});
			}
		});
	}

	private void showEntries() {
		entryListAdapter.notifyDataSetChanged();
		// Setting the adapter again switches the list from devices to entries on the first browse
		// of a server.
		listView.setAdapter(entryListAdapter);
	}

	/** Opens the item's first resource; an item without one does nothing. */
	private void open(Item item) {
		Res res = item.getFirstResource();
		if (res == null)
			return;
		String mimeType = res.getProtocolInfo().getContentFormat();
		// Any content format containing "image", such as image/jpeg, goes to the in-app viewer;
		// every other type goes to an external app through ACTION_VIEW.
		if (mimeType.contains("image")) {
			showImage(res.getValue());
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(res.getValue()), mimeType);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.dlna_player_no_app, Toast.LENGTH_SHORT).show();
		}
	}

	/** Downloads the image to the cache off the UI thread, then shows it in DLNAImageViewer. */
	private void showImage(final String url) {
		new Thread() {
			public void run() {
				// The cache name is fixed, so each download overwrites the previous image.
				final File file = new File(getCacheDir(), "dlna_image");
				try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buffer = new byte[8192];
					int count;
					// The loop stops at end of stream, where read returns -1, and also on a read
					// of zero bytes.
					while ((count = in.read(buffer)) > 0)
						out.write(buffer, 0, count);
				} catch (IOException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(DLNAPlayer.this, R.string.dlna_player_download_failed, Toast.LENGTH_SHORT).show();
						}
					});
					return;
				}
				runOnUiThread(new Runnable() {
					public void run() {
						Intent intent = new Intent(DLNAPlayer.this, DLNAImageViewer.class);
						intent.putExtra("FILE_DESC", file.getPath());
						startActivity(intent);
					}
				});
			}
		}.start();
	}

	public static ArrayAdapter<DlnaDevice> getDeviceListAdapter(DLNAPlayer player) {
		return player.deviceListAdapter;
	}

	public static Bitmap getVideoIcon(DLNAPlayer player) {
		return player.videoIcon;
	}

	public static Bitmap getImageIcon(DLNAPlayer player) {
		return player.imageIcon;
	}

	public static Bitmap getAudioIcon(DLNAPlayer player) {
		return player.audioIcon;
	}
}
