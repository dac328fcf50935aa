/*
 * Collects a few device facts once and stores them in a private SharedPreferences file, so later
 * instances read them back instead of probing again. The facts are the screen class, two system
 * properties read with getprop, a manufacturer-based view flag, IR hardware support and a random
 * UUID. The constructor always runs initializeDeviceInfo. If the stored "was inited" flag is true
 * it loads every field from prefs; otherwise firstInitialization computes the fields and
 * saveParamsToPreference writes them together with the flag. Only the UUID and the device type are
 * exposed by getters.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.ConsumerIrManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DeviceInfo3 {
    private static final String TAG = "bsj";

    private static final Logger LOGGER = Logger.getLogger(DeviceInfo3.class.getName());

    private static final String EMPTY_STRING = "";
    private static final String TRUST_ZONE_PROPERTY_RESULT = "tz";
    private static final String SAMSUNG_MANUFACTURER = "SAMSUNG";
    private static final String COMPANION_PREFERENCES = "companion_preferences";
    private static final String PREFERENCE_KEY_WAS_INITED = "PREFERENCE_KEY_WAS_INITED";
    private static final String PREFERENCE_KEY_DEVICE_TYPE = "PREFERENCE_KEY_DEVICE_TYPE";
    private static final String PREFERENCE_KEY_IS_SUPPORT_TRUST_ZONE = "PREFERENCE_KEY_IS_SUPPORT_TRUST_ZONE";
    private static final String PREFERENCE_KEY_IS_SUPPORT_DPLAYER = "PREFERENCE_KEY_IS_SUPPORT_DPLAYER";
    private static final String PREFERENCE_KEY_IS_SUPPORT_VIEW = "PREFERENCE_KEY_IS_SUPPORT_VIEW";
    private static final String PREFERENCE_KEY_IS_SUPPORT_IRDA = "PREFERENCE_KEY_IS_SUPPORT_IRDA";
    private static final String PREFERENCE_DEVICE_UUID = "PREFERENCE_DEVICE_UUID";

    private Context context;
    /**
     * Mirrors the stored PREFERENCE_KEY_WAS_INITED flag; firstInitialization sets it true so that
     * the save records the values as complete.
     */
    private boolean initialized;

    /**
     * Written only during construction, either by the probes or from preferences; volatile so that
     * threads reading the shared holder instance see the written values.
     */
    private volatile boolean trustZoneSupported;
    private volatile boolean dPlayerSupported;
    private volatile boolean viewSupported;
    private volatile boolean irSupported;
    private volatile DeviceType deviceType;
    private volatile String uuid;

    private SharedPreferences prefs;

    DeviceInfo3(Context context) {
        // Keeps the application context rather than the caller's, because DeviceInfoHolder holds
        // this instance in a static field for the life of the process.
        this.context = context.getApplicationContext();
        initializeDeviceInfo();
    }

    private void firstInitialization() {
        LOGGER.entering(TAG, "firstInitialization");
        // Set before the probes so that saveParamsToPreference stores true, and the next
        // construction takes the load path.
        initialized = true;
        deviceType = detectDeviceType();
        trustZoneSupported = checkTrustZoneSupport();
        dPlayerSupported = checkDPlayerSupport();
        // For a matching manufacturer, checkViewSupport can run the trust zone and DPlayer
        // property reads a second time, and those reads reassign the two fields already set above.
        viewSupported = checkViewSupport();
        irSupported = checkIrSupport();
        // The UUID is random, so it stays stable only through the stored preference; clearing the
        // app data produces a new one on the next run.
        uuid = generateUuid();
    }

    private DeviceType detectDeviceType() {
        // Masks the size bits out of screenLayout; both LARGE and XLARGE pass this first test.
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE;
        if (isTablet) {
            // a large screen also needs a smallest width of at least 600dp
            isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }
        DeviceType deviceType;
        if (isTablet) {
            deviceType = DeviceType.TABLET;
        } else {
            deviceType = DeviceType.PHONE;
        }
        return deviceType;
    }

    private String generateUuid() {
        return UUID.randomUUID().toString();
    }

    private boolean checkIrSupport() {
        LOGGER.entering(TAG, "getIrSupportParam");
        // From KITKAT (API 19) the platform ConsumerIrManager is asked; older releases fall back
        // to probing for a vendor IR service and driver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return hasIrEmitter();
        } else {
            return checkIrSender();
        }
    }

    /**
     * Runs a shell command and returns only the first line it prints. It returns "" when there is
     * no output, when an IOException occurs (which is logged) or when any other Throwable occurs,
     * so callers never receive null.
     */
    private String execCommand(String command) {
        String result = EMPTY_STRING;
        // This local TAG shadows the class constant, which is why the log calls below name
        // DeviceInfo3.TAG explicitly.
        final String TAG = "getPropertyValue";
        String line;
        Process process = null;
        LOGGER.config(TAG + ": " + command);
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));

            // getprop prints the value on a single line, so reading one line is enough; an unset
            // property yields an empty line or no line, and both give "".
            if ((line = bufferedReader.readLine()) != null) {
                result = line;
            }
        } catch (IOException e) {
            LOGGER.logp(Level.SEVERE, DeviceInfo3.TAG, TAG, "IOException", e);
        } catch (Throwable e) {
            // any other failure yields an empty value
            return EMPTY_STRING;
        } finally {
            // Runs on every exit path, including the early return in the Throwable branch, so the
            // child process is destroyed once its first line has been read.
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LOGGER.log(Level.SEVERE, TAG, e);
                }
            }
        }
        LOGGER.config(TAG + ": " + result);
        return result;
    }

    private boolean checkDPlayerSupport() {
        LOGGER.entering(TAG, "getSupportDPlayerParam");
        String paramValue = execCommand("getprop media.enable-commonsource");
        // True when the property reads "true" or "ture", compared case-insensitively; the empty
        // string from a missing property or a failed command gives false.
        dPlayerSupported = paramValue != null && (paramValue.equalsIgnoreCase("true") || paramValue.equalsIgnoreCase("ture"));
        LOGGER.config("getSupportDPlayerParam: " + String.valueOf(dPlayerSupported));
        return dPlayerSupported;
    }

    private boolean checkTrustZoneSupport() {
        LOGGER.entering(TAG, "getSupportTrustZoneParam");
        String paramValue = execCommand("getprop ro.hdcp2.rx");
        // Calling equalsIgnoreCase on the constant makes the comparison tolerate any returned
        // value; only "tz", in any letter case, counts as supported.
        trustZoneSupported = TRUST_ZONE_PROPERTY_RESULT.equalsIgnoreCase(paramValue);
        LOGGER.config("getSupportTrustZoneParam: " + String.valueOf(trustZoneSupported));
        return trustZoneSupported;
    }

    private boolean checkViewSupport() {
        LOGGER.entering(TAG, "getSupportViewParam");
        boolean result = false;
        // The manufacturer is upper-cased and matched as a substring, so any casing of the
        // constant and any longer name that contains it both match.
        if (Build.MANUFACTURER.toUpperCase().contains(SAMSUNG_MANUFACTURER)) {
            // On ICE_CREAM_SANDWICH (API 14) and later, every matching device is supported. Still,
            // the trust zone property is read first, and the DPlayer property is read if that
            // fails, before the SDK test is reached.
            if (checkTrustZoneSupport() || checkDPlayerSupport() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                result = true;
            }
        }
        LOGGER.config("isViewSupported: " + String.valueOf(result));

        return result;
    }

    private void initializeDeviceInfo() {
        LOGGER.entering(TAG, "initializeDeviceInfo");
        prefs = context.getSharedPreferences(COMPANION_PREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false when the file or key does not exist yet, which selects the first-run
        // path.
        initialized = prefs.getBoolean(PREFERENCE_KEY_WAS_INITED, false);
        if (initialized) {
            loadParamsFromPreference();
        } else {
            firstInitialization();
            // The save must follow the probes, because it writes the current field values along
            // with the flag.
            saveParamsToPreference();
        }
    }

    private boolean checkIrSender() {
        // A null service means there is no IR stack, so the sysfs and feature checks are skipped.
        Object irdaManager = context.getSystemService("irda");
        final String TAG = "getIrSupportParam";
        if (irdaManager == null) {
            return false;
        }

        // The sysfs node must exist; a SecurityException or another failure while checking counts
        // as absent.
        File irdaDriver = new File("/sys/class/sec/sec_ir/ir_send");
        try {
            if (!irdaDriver.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        String line;
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            // Lists the package manager features and returns true on the first line that contains
            // the feature name. Reaching end of output without a match, or hitting an IOException,
            // falls through to false.
            process = Runtime.getRuntime().exec("pm list features");
            if (process != null) {
                bufferedReader = new BufferedReader(
                        new InputStreamReader(process.getInputStream()));
                while ((line = bufferedReader.readLine()) != null) {
                    LOGGER.info("getPropertyValue: " + line);
                    if (line.contains("com.sec.feature.irda_service")) {
                        // Returning from inside the try still runs the finally block, so the
                        // process is destroyed and the reader closed before the result is
                        // returned.
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            LOGGER.logp(Level.SEVERE, DeviceInfo3.TAG, TAG, "isIRSender", e);
        } catch (Throwable e) {
            // any other failure counts as no IR sender
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LOGGER.logp(Level.SEVERE, DeviceInfo3.TAG, TAG, "isIRSender", e);
                }
            }
        }
        return false;
    }

    private boolean hasIrEmitter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ConsumerIrManager irManager = (ConsumerIrManager)context.getSystemService(Context.CONSUMER_IR_SERVICE);
            // getSystemService can return null for this service, which is treated as no emitter.
            if (irManager != null) {
                return irManager.hasIrEmitter();
            }
        }
        return false;
    }

    private void loadParamsFromPreference() {
        LOGGER.entering(TAG, "loadParamsFromPreference");
        // The stored string must equal a DeviceType constant name, because valueOf throws
        // IllegalArgumentException otherwise; a missing key defaults to PHONE.
        deviceType = DeviceType.valueOf(prefs.getString(PREFERENCE_KEY_DEVICE_TYPE, DeviceType.PHONE.name()));
        trustZoneSupported = prefs.getBoolean(PREFERENCE_KEY_IS_SUPPORT_TRUST_ZONE, false);
        dPlayerSupported = prefs.getBoolean(PREFERENCE_KEY_IS_SUPPORT_DPLAYER, false);
        viewSupported = prefs.getBoolean(PREFERENCE_KEY_IS_SUPPORT_VIEW, false);
        irSupported = prefs.getBoolean(PREFERENCE_KEY_IS_SUPPORT_IRDA, false);
        // Returns null when the key is absent, so getUuid can return null if the stored flag
        // exists without a UUID.
        uuid = prefs.getString(PREFERENCE_DEVICE_UUID, null);
    }

    private void saveParamsToPreference() {
        LOGGER.entering(TAG, "saveParamsToPreference");
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString(PREFERENCE_KEY_DEVICE_TYPE, deviceType.name());
        prefsEditor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_TRUST_ZONE, trustZoneSupported);
        prefsEditor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_DPLAYER, dPlayerSupported);
        prefsEditor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_VIEW, viewSupported);
        prefsEditor.putBoolean(PREFERENCE_KEY_IS_SUPPORT_IRDA, irSupported);
        prefsEditor.putString(PREFERENCE_DEVICE_UUID, uuid);
        // The flag is written in the same editor as the values, so one commit stores them
        // together.
        prefsEditor.putBoolean(PREFERENCE_KEY_WAS_INITED, initialized);
        // commit writes synchronously on the calling thread, so construction blocks until the file
        // is on disk.
        prefsEditor.commit();
    }

    public String getUuid() {
        return uuid;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
