/*
 * Persists DeviceDescription objects in a DiskLruCache under the app's cache directory, one
 * Java-serialized entry per sanitized device ID. Access goes through a singleton created on first
 * use. A helper also decodes Base64 text into a Bitmap.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ElvoVia.Paid.GUI.MyApp;
import com.google.firebase.crash.FirebaseCrash;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class DeviceDescriptionCache {
    private static final String TAG = "bjz";

    DiskLruCache cache;
    private static DeviceDescriptionCache instance;
    CompanionPreferences settings = MyApp.getInstance().getSettings();

    /**
     * Decodes with Base64.DEFAULT and returns BitmapFactory's result, which is null when the bytes
     * are not a decodable image.
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        byte[] decodedBytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }


    private DeviceDescriptionCache() {
        try {
            // Opens with app version 7, one value per entry (always index 0 below) and a maximum
            // size of 209715200 bytes. The library clears an existing cache whose stored version
            // differs, so changing 7 discards all entries. An open failure is printed and reported
            // to Firebase Crash.
            cache = DiskLruCache.open(new File(MyApp.getInstance().getCacheDir() + "/smarttvremote/"), 7,1,209715200L);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }

    /**
     * Keeps only lowercase letters, digits, '_' and '-', and at most the last 64 characters.
     * Example: "UUID:Ab-12" becomes "uuidab-12". IDs that differ only in case or in stripped
     * characters share one entry, and an ID with nothing left maps to "testkey".
     */
    private String sanitizeKey(String key) {
        String sanitized = key.toLowerCase().replaceAll("[^a-z0-9_-]", "");
        if (sanitized.length() > 64) {
            sanitized = sanitized.substring(sanitized.length() - 64, sanitized.length());
        }
        if (sanitized.isEmpty()) {
            sanitized = "testkey";
        }
        return sanitized;
    }

    /**
     * Created on the first call and reused afterwards, so every caller shares one cache.
     */
    public static DeviceDescriptionCache getInstance() {
        if (instance == null) {
            instance = new DeviceDescriptionCache();
        }
        return instance;
    }

    private void writeEntry(String key, Object value) throws IOException {

        key = sanitizeKey(key);
        if (!TextUtils.isEmpty(key)) {
            // edit returns null while another edit of the same key is open, and the write is then
            // skipped.
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                ObjectOutputStream out = new ObjectOutputStream(outputStream);
                out.writeObject(value);
                out.close();
                // Only after commit does get return the new value; before it, readers see the
                // previous one.
                editor.commit();
            }
        }
    }


    /**
     * Null descriptions are ignored. Write failures are only printed, not reported like open and
     * read failures.
     */
    public void addDeviceDescription(String id, DeviceDescription description) {
        if (description != null) {
            Log.d(TAG, "addDeviceDescription : " + id);
            try {
                writeEntry(id, description);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null on a miss, and on any read or deserialization failure, which is printed and
     * reported.
     */
    public DeviceDescription getDeviceDescription(String id) {
        id = sanitizeKey(id);
        DeviceDescription device = null;
        try {
            DiskLruCache.Snapshot snapshot = cache.get(id);
            if (snapshot != null) {
                InputStream inputStream = snapshot.getInputStream(0);
                ObjectInputStream in = new ObjectInputStream(inputStream);
                device = (DeviceDescription) in.readObject();
                snapshot.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        return device;
    }

}
