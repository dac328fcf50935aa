/*
 * Builds a DLNA media server device that serves a content directory, a connection manager and a
 * media receiver registrar, and exposes it through getDevice. The constructor also starts an
 * HttpServer on a fixed port. The static localAddress, written first in the constructor, feeds
 * both the device UDN hash and the string getAddress returns.
 */
package dlna.mediaserver;

import android.graphics.Bitmap;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.UUID;

import org.jupnp.UpnpService;
import org.jupnp.binding.annotations.AnnotationLocalServiceBinder;
import org.jupnp.model.DefaultServiceManager;
import org.jupnp.model.ServiceManager;
import org.jupnp.model.ValidationException;
import org.jupnp.model.meta.DeviceDetails;
import org.jupnp.model.meta.DeviceIdentity;
import org.jupnp.model.meta.Icon;
import org.jupnp.model.meta.LocalDevice;
import org.jupnp.model.meta.LocalService;
import org.jupnp.model.meta.ManufacturerDetails;
import org.jupnp.model.meta.ModelDetails;
import org.jupnp.model.types.DLNACaps;
import org.jupnp.model.types.DLNADoc;
import org.jupnp.model.types.UDADeviceType;
import org.jupnp.model.types.UDN;
import org.jupnp.support.connectionmanager.ConnectionManagerService;
import org.jupnp.support.model.Protocol;
import org.jupnp.support.model.ProtocolInfo;
import org.jupnp.support.model.ProtocolInfos;

public class MediaServer {

	private static final String LOGTAG = "GNaP-MediaServer";

	/**
	 * Together with version, this becomes the standard UPnP type
	 * urn:schemas-upnp-org:device:MediaServer:1.
	 */
	private static final String deviceType = "MediaServer";
	private static final int version = 1;

	private UDN udn = uniqueSystemIdentifier(LOGTAG);		//"GNaP-MediaServer"
	private LocalDevice localDevice;			//本地设备
	private UpnpService upnpService = null;

	private static final int port = 8192;		//媒体服务器监听端口
	/**
	 * Static, so each new MediaServer replaces the address that getAddress reports for every
	 * instance. HttpServer listens on it.
	 */
	static InetAddress localAddress = null;

	private Bitmap iconBMP;	//MS 图标

	/**
	 * Each entry is HTTP GET from any network, with a MIME type and DLNA fourth field. The list
	 * reaches clients only through the ConnectionManagerService built in createServiceInstance.
	 */
	final ProtocolInfos sourceProtocols =
		new ProtocolInfos(
			new ProtocolInfo(Protocol.HTTP_GET, "*", "audio/mpeg", "DLNA.ORG_PN=MP3;DLNA.ORG_OP=01"),
			new ProtocolInfo(Protocol.HTTP_GET, "*", "video/mpeg", "DLNA.ORG_PN=MPEG1;DLNA.ORG_OP=01;DLNA.ORG_CI=0"),
			new ProtocolInfo(Protocol.HTTP_GET, "*", "audio/mp3", "DLNA.ORG_PN=MP3;DLNA.ORG_OP=01"),
			new ProtocolInfo(Protocol.HTTP_GET, "*", "video/mp3", "DLNA.ORG_PN=MPEG1;DLNA.ORG_OP=01;DLNA.ORG_CI=0")
	    );

	protected final ServiceManager<ConnectionManagerService> connectionManager;

	public MediaServer(InetAddress localAddress, Bitmap iconBMP) throws ValidationException {
		MediaServer.localAddress = localAddress;
		this.iconBMP = iconBMP;

		String deviceName = "SmartTV Wifi Remote";
		// Local Device
		DeviceDetails details;
		{
			// DLNA documents and capabilities are carried in DeviceDetails and advertised with the
			// device description.
			DLNADoc[] dlna_doc = {
				new DLNADoc("DMS", DLNADoc.Version.V1_5),
				new DLNADoc("M-DMS", DLNADoc.Version.V1_5)
			};
		    DLNACaps dlna_cap = new DLNACaps(new String[]{
		            "audio-upload","image-upload","av-upload"
		    });

			details = new DeviceDetails(
					deviceName,
					new ManufacturerDetails(Build.MANUFACTURER),
					new ModelDetails("GNaP", "GNaP MediaServer for Android", "v1.5"),
					dlna_doc,
					dlna_cap);

		}

		// ContentDirectoryService
		LocalService service = new AnnotationLocalServiceBinder().read(ContentDirectoryService.class);
		// A manager given only the class has jupnp create the ContentDirectoryService itself, so
		// that class needs a no-argument constructor.
		service.setManager(new DefaultServiceManager<ContentDirectoryService>(service, ContentDirectoryService.class));

		// ConnectionManagerService
		LocalService serviceConnectionManager = new AnnotationLocalServiceBinder().read(ConnectionManagerService.class);
		// An anonymous subclass is used because ConnectionManagerService takes constructor
		// arguments that a class-only manager cannot supply.
		connectionManager = new DefaultServiceManager<ConnectionManagerService>(serviceConnectionManager) {
			@Override
			protected ConnectionManagerService createServiceInstance() throws Exception {
				return new ConnectionManagerService (
						sourceProtocols,
						null
					);
			}
	    };

		serviceConnectionManager.setManager(connectionManager);

		// Microsoft MediaReceiverRegistrar
		LocalService<MSMediaReceiverRegistrarService> serviceMediaMicrosoft = new AnnotationLocalServiceBinder().read(MSMediaReceiverRegistrarService.class);
		serviceMediaMicrosoft.setManager(new DefaultServiceManager<MSMediaReceiverRegistrarService>(serviceMediaMicrosoft, MSMediaReceiverRegistrarService.class));

		final LocalService[] services = {service, serviceConnectionManager, serviceMediaMicrosoft};
		// This identity hashes localAddress, so it relies on the assignment at the top of the
		// constructor. The same server on another address gets a different UDN.
		localDevice = new LocalDevice(
				new DeviceIdentity(uniqueSystemIdentifier("Cling MediaRenderer")),
				new UDADeviceType(deviceType, version),
				details,
		        new Icon[] { createDefaultDeviceIcon() },
		        services);

		// *************** HTTP Server ******************* //
		// Create the server on specified port
		try {
			// If the port cannot be bound, the failure is only logged. The constructor still
			// returns a device whose content has no running HTTP server.
			new HttpServer(port);
		}
		catch(IOException ioe) {
			Log.e(getClass().getName(), "Couldn't start server:\n" + ioe);
		}
	}

	public Icon createDefaultDeviceIcon() {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so Android ignores the quality argument here.
		iconBMP.compress(Bitmap.CompressFormat.PNG, 1, baos);
		byte[] iconData = baos.toByteArray();

		// The icon is always declared 48x48 with depth 8, whatever the bitmap's real size.
		return new Icon("image/png", 48, 48, 8, "icon.png", iconData);
	}

	/**
	 * jupnp refuses UDN.uniqueSystemIdentifier on Android, so the UDN is hashed here from the salt
	 * and the host address instead.
	 */
	private static UDN uniqueSystemIdentifier(String salt) {
		return new UDN(UUID.nameUUIDFromBytes((salt + localAddress).getBytes()));
	}

	public LocalDevice getDevice() {
		return localDevice;
	}

	public String getAddress() {
		// Built from the address most recently given to any constructor, followed by ":8192".
		return localAddress.getHostAddress() + ":" + port;
	}

}
