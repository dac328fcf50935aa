/*
 * Runs a jUPnP service that publishes this phone as a DLNA media server and fills its content tree
 * from MediaStore. onCreate builds a MediaServer bound to the Wi-Fi address and adds its device to
 * the registry. refresh pauses the registry, clears ContentTree and calls scanMedia, which always
 * adds a Videos container ("1") under the root and, if their sharing settings are on, Music ("2")
 * and Images ("3") containers. Every container and item is registered in ContentTree by id, and
 * each item's ContentNode keeps the file path. The contentLoaded flag and the itemCount field are
 * state shared between these steps.
 */
package com.ElvoVia.Paid.Services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;

import com.ElvoVia.Paid.R;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;

import org.jupnp.android.AndroidUpnpServiceImpl;
import org.jupnp.support.model.DIDLObject;
import org.jupnp.support.model.PersonWithRole;
import org.jupnp.support.model.Res;
import org.jupnp.support.model.WriteStatus;
import org.jupnp.support.model.container.Container;
import org.jupnp.support.model.item.ImageItem;
import org.jupnp.support.model.item.MusicTrack;
import org.jupnp.support.model.item.VideoItem;
import org.jupnp.util.MimeType;

import com.ElvoVia.Paid.Utils.SettingUtils;

import dlna.mediaserver.ContentNode;
import dlna.mediaserver.ContentTree;
import dlna.mediaserver.MediaServer;

public class WireUpnpService extends AndroidUpnpServiceImpl{

	private String logTag = "WireUpnpService";
	/**
	 * Chosen in onCreate from the storage state; it selects the EXTERNAL or the INTERNAL
	 * MediaStore URI for every query in scanMedia.
	 */
	private boolean useExternalStorage = true;

	/**
	 * Stays null if construction in onCreate fails; every item URL is built from its address.
	 */
	public MediaServer mediaServer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	        // START_NOT_STICKY means that after being killed the service is not recreated unless
	        // new start requests are pending.
	        Log.i("LocalService", "Received start id " + startId + ": " + intent);
	        return START_NOT_STICKY;
    }

	/**
	 * Set when scanMedia finishes. While it is true scanMedia returns at once, and refresh() clears it
	 * to force a rescan.
	 */
	private boolean contentLoaded = false;

	// Rebuilds the media library
	@Override
	public void refresh() {
		// The registry is paused while ContentTree is cleared and rebuilt, and resumed only after
		// scanMedia returns.
		upnpService.getRegistry().pause();
		ContentTree.clear();
		contentLoaded = false;
		// scanMedia is called only from here in this class, so the library is built on refresh,
		// not on create.
		scanMedia();
		upnpService.getRegistry().resume();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Create mediaServer object
		if (mediaServer == null) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				useExternalStorage = true;
			}
			else {
				useExternalStorage = false;
			}
			try {
				// The MediaServer gets the Wi-Fi address and the app icon bitmap; if it or the
				// registration throws, the error is only logged and the service keeps running
				// without a published server.
				mediaServer = new MediaServer(getLocalAddress(), BitmapFactory.decodeResource(getResources(), R.drawable.icontvnew));
				// register the media server
				upnpService.getRegistry().addDevice(mediaServer.getDevice());

				upnpService.getRegistry().resume();
			} catch (Exception e) {
				Log.e(logTag, "Registering phone DLNA media server failed: " + e.getMessage());
			}
		}
	}

	/**
	 * These are the columns read from the video rows; scanMedia looks each one up by name, so
	 * their order here does not matter.
	 */
	private String[] videoProjection() {
		return new String[] {
				MediaStore.Video.Media._ID
				, MediaStore.Video.Media.TITLE
				, MediaStore.Video.Media.DATA
				, MediaStore.Video.Media.ARTIST
				, MediaStore.Video.Media.MIME_TYPE
				, MediaStore.Video.Media.SIZE
				, MediaStore.Video.Media.DURATION
				, MediaStore.Video.Media.RESOLUTION
		};
	}

	private String[] audioProjection() {
		return new String[] {
				MediaStore.Audio.Media._ID
				, MediaStore.Audio.Media.TITLE
				, MediaStore.Audio.Media.DATA
				, MediaStore.Audio.Media.ARTIST
				, MediaStore.Audio.Media.MIME_TYPE
				, MediaStore.Audio.Media.SIZE
				, MediaStore.Audio.Media.DURATION
				, MediaStore.Audio.Media.ALBUM
		};
	}


	private String[] imageProjection() {
		return new String[] {
				MediaStore.Images.Media._ID
				, MediaStore.Images.Media.TITLE
				, MediaStore.Images.Media.DATA
				, MediaStore.Images.Media.DATE_ADDED
				, MediaStore.Images.Media.MIME_TYPE
				, MediaStore.Images.Media.SIZE
		};
	}

	/**
	 * Builds the Videos container with id "1" under root "0", raises the root's childCount by hand
	 * and registers the container in ContentTree. scanMedia calls this before checking the video
	 * setting, so the container appears even when video sharing is off and then stays empty.
	 */
	private Container createVideosContainer(ContentNode rootEntry) {
		Container videosContainer = new Container();
		videosContainer.setClazz(new DIDLObject.Class("object.container"));
		videosContainer.setId("1");
		videosContainer.setParentID("0");
		videosContainer.setTitle("Videos");
		videosContainer.setCreator("Sample Studio");
		videosContainer.setRestricted(false);
		videosContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
		videosContainer.setChildCount(0);
		rootEntry.getContainer().addContainer(videosContainer);
		rootEntry.getContainer().setChildCount(rootEntry.getContainer().getChildCount() + 1);
		ContentTree.addNode("1", new ContentNode("1", videosContainer));
		return videosContainer;
	}

	/**
	 * Counter for the 50-item cap; each media section of scanMedia resets it before use.
	 */
	private int itemCount = 0;
	private void addVideoItem(Container videosContainer, String itemId, String title, String artist, String data, String mimeType, String resolution, long size, long duration) {
		// Starts as the default MimeType; for "video/mp4" the split below gives type "video" and
		// subtype "mp4".
		MimeType mimetype = new MimeType();
		try {
			// A MIME type without '/' makes substring throw, and a null one throws as well; in
			// both cases the default MimeType is kept.
			mimetype = new MimeType(mimeType.substring(0, mimeType.indexOf('/')), mimeType.substring(mimeType.indexOf('/') + 1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Without a server there is no address for the URL, so the item is dropped.
		if (mediaServer == null) return;

		Res res = new Res(mimetype, size, "http://" + mediaServer.getAddress() + "/" + itemId);
		// Milliseconds become h:m:s without zero padding: 3725000 ms gives 3725000/3600000 = 1
		// hour, 125000/60000 = 2 minutes and 5000/1000 = 5 seconds, so "1:2:5".
		res.setDuration(duration/(60*60*1000) + ":" + (duration%(60*60*1000))/(60*1000) + ":" + (duration%(60*1000))/1000);
		res.setResolution(resolution);

		VideoItem videoItem = new VideoItem(itemId, "1", title, artist, res);
		videoItem.setRestricted(true);
		videosContainer.addItem(videoItem);

		// childCount is kept by hand next to every addItem or addContainer in this class; change
		// one without the other and the stored count no longer matches the children.
		videosContainer.setChildCount(videosContainer.getChildCount() + 1);

		ContentTree.addNode(itemId, new ContentNode(itemId, videoItem, data));
	}

	@SuppressWarnings("deprecation")
	private void scanMedia() {
		// Rescanning needs refresh() to clear this flag first.
		if (contentLoaded) return;

		ContentNode rootEntry = ContentTree.getRootNode();
 		
		String[] videoProjection = videoProjection();
		String[] audioProjection = audioProjection();
		String[] imageProjection = imageProjection();
		// All three sections reuse this one cursor variable, and each later section closes the
		// previous cursor before querying again.
		Cursor cursor = null;

		Container videosContainer = createVideosContainer(rootEntry);

		if (SettingUtils.dlnaIsVideoSharingEnabled(this)) {
			itemCount = 0;
			// Videos

			if (useExternalStorage)
				cursor = this.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videoProjection, null, null, null);
			else
				cursor = this.getContentResolver().query(MediaStore.Video.Media.INTERNAL_CONTENT_URI, videoProjection, null, null, null);

			// moveToFirst is false on an empty result, so no items are added then.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					// Each id carries a media prefix, here video-item-<MediaStore _ID>, so ids
					// from the three tables do not collide in ContentTree.
					String itemId = "video-item-" + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
					String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					String artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
					String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
					String resolution = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.RESOLUTION));
					long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
					long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));

					addVideoItem(videosContainer, itemId, title, artist, data, mimeType, resolution, size, duration);

					//set maximum size of items
					itemCount++;
					// The count rises after each add, so at most 50 videos are published.
					if(itemCount == 50) break;
				} while (cursor.moveToNext());
			}
		}

		itemCount = 0;
		if (SettingUtils.dlnaIsMusicSharingEnabled(this) ) {
			// Audio
			Container audioContainer = new Container("2", "0", "Music", "GNaP MediaServer", new DIDLObject.Class("object.container"), 0);
			audioContainer.setRestricted(true);
			audioContainer.setSearchable(false);
			audioContainer.setTitle("Audio");
			audioContainer.setCreator("Sample Studio");
			audioContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);

			// These track the current album's name and container id while the rows are walked; the
			// empty string means no album has been seen yet.
			String lastAlbumName = "";
			String lastAlbumId = "";

			if(cursor != null)
				cursor.close();
			// loading audios
			if (useExternalStorage)
				cursor = this.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection, null, null, "album asc");
			else
				cursor = this.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, audioProjection, null, null, "album asc");

			// Rows are sorted by album, so the tracks of one album are consecutive, and a change
			// of album name closes the current album container.
			Container albumContainer = null;
			if (cursor != null && cursor.moveToFirst()) {
				String itemId = "";
				String title = "";
				String artist = "";
				String data = "";
				String mimeType = "";
				long size = 0;
				long duration = 0;
				String album = "";
				do {
					// The count rises before the cap check, so the 51st row ends the loop, and
					// rows later skipped as invalid still use up one of the 50 places.
					itemCount++;
					itemId = "audio-item-" + cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
					title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
					artist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
					data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
					size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
					duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));
					album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM));
					// Tracks without an album are grouped under "Unknown".
					if (album == null) album = "Unknown";

					//set maximum size of items
					if (itemCount > 50)
					    break;

					//check whether the resource is valid or not
					if ( ((duration / 1000) > 20000000) || (size > 500000000)) {
					    // Rows longer than 20000000 seconds or larger than 500000000 bytes are
					    // skipped before any album container is started for them.
					    continue;
					}
					// start a new album container when the album changes
					if (!lastAlbumName.equals(album)) {
						// The first album has no earlier container to attach, so this step runs
						// only from the second album on.
						if (lastAlbumName != "") {
							try {
								audioContainer.addContainer(albumContainer);
								audioContainer.setChildCount(audioContainer.getChildCount() + 1);
								ContentTree.addNode(lastAlbumId, new ContentNode(lastAlbumId, albumContainer));
							}
							catch (Exception e) {
								e.printStackTrace();
							}
						}

						lastAlbumName = album;

						// The album title uses the artist of its first track: artist "A" and album
						// "B" give "A - B".
						String albumTitle = artist + " - " + album;

						// The album's id is "2-" plus the _ID of its first track, for example
						// 2-17, and its tracks use that id as their parent.
						lastAlbumId = "2" + "-" + cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID));

						albumContainer = new Container(lastAlbumId, "2", albumTitle, "MediaServer", new DIDLObject.Class("object.container"), 0);
						albumContainer.setRestricted(true);
						albumContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
					}
					// A MIME type without '/', a null one or a null mediaServer throws here, and
					// the catch drops only this track.
					try {
						MimeType mimetype = new MimeType(mimeType.substring(0, mimeType.indexOf('/')), mimeType.substring(mimeType.indexOf('/') + 1));
						Res res = new Res(mimetype,	size, "http://" + mediaServer.getAddress() + "/" + itemId);
						res.setDuration(duration/(60*60*1000) + ":" + (duration%(60*60*1000))/(60*1000) + ":" + (duration%(60*1000))/1000);
						MusicTrack musicItem = new MusicTrack(itemId, lastAlbumId, title, artist, album, new PersonWithRole(artist, "Performer"), res);
						albumContainer.addItem(musicItem);

						albumContainer.setChildCount(albumContainer.getChildCount() + 1);

						ContentTree.addNode(itemId, new ContentNode(itemId, musicItem, data));
					}
					catch (Exception e) {

						e.printStackTrace();
					}
				} while (cursor.moveToNext());
			}

			// Add last container, if any track was added
			if (albumContainer != null) {
				audioContainer.addContainer(albumContainer);
				audioContainer.setChildCount(audioContainer.getChildCount() + 1);
				ContentTree.addNode(lastAlbumId, new ContentNode(lastAlbumId, albumContainer));
			}
			try {
				// Music container "2" is attached to the root even when no track was added.
				rootEntry.getContainer().addContainer(audioContainer);
				rootEntry.getContainer().setChildCount(rootEntry.getContainer().getChildCount() + 1);
				ContentTree.addNode("2", new ContentNode("2", audioContainer));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}

		itemCount = 0;
		if (SettingUtils.dlnaIsImageSharingEnabled(this)) {
		// Add images
			Container imagesContainer = new Container("3", "0", "Images", "MediaServer", new DIDLObject.Class("object.container"), 0);
			imagesContainer.setRestricted(true);
			imagesContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
			imagesContainer.setSearchable(false);
			imagesContainer.setTitle("Image");
			imagesContainer.setCreator("Sample Studio");
			// Like the album fields, these hold the current group, but images are grouped by a day
			// string instead of by album.
			String lastContainerId = "";
			String lastContainerName = "";

			if(cursor != null)
				cursor.close();
			// Rows are sorted by DATE_ADDED but grouped by the file's last-modified day, so a day
			// that reappears after another day opens a second container with the same title.
			if (useExternalStorage)
				cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " asc");
			else
				cursor = this.getContentResolver().query(MediaStore.Images.Media.INTERNAL_CONTENT_URI, imageProjection, null, null, MediaStore.Images.Media.DATE_ADDED + " asc");

			Container dateContainer = null;
			if (cursor != null && cursor.moveToFirst()) {
				String itemId = "";
				String title = "";
				String data = "";
				String mimeType = "";
				long size = 0;
				do {
					itemCount++;
					itemId = "image-item-" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
					title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE));
					data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
					size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));

					//set maximum size of items
					if (itemCount > 50)
						break;

                    File fileObj = new File(data);
					// Rows whose path is not an existing file are skipped, and they still count
					// toward the cap.
					if (!fileObj.isFile())
                        continue;

					Date dateCreated = new Date(fileObj.lastModified());
					// The day is formatted in the device locale's short date format, and that
					// string is both the grouping key and the container title.
					String dateStr = DateFormat.getDateFormat(getApplicationContext()).format(dateCreated);

					//check whether the resource is valid or not
					if (( size > 400000000) || data.equals("") || data.equals(" ")) {
							// Images over 400000000 bytes or with a blank path are skipped after
							// the file check.
							continue;
					}
					// group images into one container per date
					if (!lastContainerName.equals(dateStr)) {
						if (lastContainerName != "") {
							imagesContainer.addContainer(dateContainer);
							imagesContainer.setChildCount(imagesContainer.getChildCount() + 1);
							ContentTree.addNode(lastContainerId, new ContentNode(lastContainerId, dateContainer));
						}
						lastContainerName = dateStr;
						// Date containers take "3-" plus the _ID of their first image.
						lastContainerId = "3-" + cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
						dateContainer = new Container(lastContainerId, "3", dateStr, "MediaServer", new DIDLObject.Class("object.container"), 0);
						dateContainer.setRestricted(true);
						dateContainer.setWriteStatus(WriteStatus.NOT_WRITABLE);
					}
					String mediaType = "";
					String subType = "";
					// If the split fails, both parts stay "" and the item is still published with
					// an empty MimeType.
					try {
						mediaType = mimeType.substring(0, mimeType.indexOf('/'));
						subType = mimeType.substring(mimeType.indexOf('/') + 1);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					Res res = new Res(new MimeType(mediaType, subType),	size, "http://" + mediaServer.getAddress() + "/" + itemId);

					try {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inJustDecodeBounds reads only the image header: no bitmap is allocated
						// and decodeFile returns null, but outWidth and outHeight are filled, or
						// set to -1 if the file cannot be decoded.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(data, options);
						res.setResolution(options.outWidth, options.outHeight);
					} catch (Exception e) {
						e.printStackTrace();
					}

					ImageItem imageItem = new ImageItem(itemId, lastContainerId, title, "unknown", res);
					dateContainer.addItem(imageItem);

					dateContainer.setChildCount(dateContainer.getChildCount() + 1);

					ContentTree.addNode(itemId, new ContentNode(itemId, imageItem, data));
				} while (cursor.moveToNext());
			}
            if (cursor != null) {
                cursor.close();
            }
			// Add last container, if any image was added
			if (dateContainer != null) {
				// The loop never attaches the last date group, so it is added here.
				imagesContainer.addContainer(dateContainer);
				imagesContainer.setChildCount(imagesContainer.getChildCount() + 1);
				ContentTree.addNode(lastContainerId, new ContentNode(lastContainerId, dateContainer));
			}
			rootEntry.getContainer().addContainer(imagesContainer);
			rootEntry.getContainer().setChildCount(rootEntry.getContainer().getChildCount() + 1);
			ContentTree.addNode("3", new ContentNode("3", imagesContainer));
		}

		// Set even when some sections were disabled; refresh clears it before the next scan.
		contentLoaded = true;
	}

	/**
	 * WifiManager reports the IPv4 address as an int with the first octet in the lowest byte, so
	 * the bytes are read from low to high.
	 */
	private InetAddress getLocalAddress() throws UnknownHostException {
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
		String ip = String.format("%d.%d.%d.%d",
				(ipAddress & 0xff),
				(ipAddress >> 8 & 0xff),
				(ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
		// For a dotted numeric string, getByName parses the literal and does no name lookup.
		return InetAddress.getByName(ip);
	}

}
