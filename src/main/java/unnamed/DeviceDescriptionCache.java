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

    public static Bitmap decodeBase64Bitmap(String str) {
        byte[] decodedString = Base64.decode(str, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }


    private DeviceDescriptionCache() {
        try {
            cache = DiskLruCache.open(new File(MyApp.getInstance().getCacheDir() + "/smarttvremote/"), 7,1,209715200L);
        } catch (IOException e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }
    }

    private String sanitizeKey(String param) {
        String str = param.toLowerCase().replaceAll("[^a-z0-9_-]", "");
        if (str.length() > 64) {
            str = str.substring(str.length() - 64, str.length());
        }
        if (str.isEmpty()) {
            str = "testkey";
        }
        return str;
    }

    public static DeviceDescriptionCache getInstance() {
        if (instance == null) {
            instance = new DeviceDescriptionCache();
        }
        return instance;
    }

    private void writeEntry(String key, Object obj) throws IOException {

        key = sanitizeKey(key);
        if (!TextUtils.isEmpty(key)) {
            DiskLruCache.Editor editor = cache.edit(key);
            if (editor != null) {
                OutputStream outputStream = editor.newOutputStream(0);
                ObjectOutputStream out = new ObjectOutputStream(outputStream);
                out.writeObject(obj);
                out.close();
                editor.commit();
            }
        }
    }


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
