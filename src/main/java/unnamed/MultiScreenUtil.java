/*
 * Static access to the shared DeviceInfo3. appContext must be assigned before the first call,
 * because the holder builds the instance from it on first use.
 */
package unnamed;

import android.content.Context;

import java.util.logging.Logger;

public final class MultiScreenUtil {

    private static final Logger LOGGER = Logger.getLogger(MultiScreenUtil.class.getName());

    public static volatile Context appContext;

    private MultiScreenUtil() {
        super();
        // Throwing here also blocks instances made through reflection.
        throw new AssertionError("You can't create instance of this class.");
    }

    public static DeviceInfo3 getMultiScreenDevice() {
        LOGGER.entering(MultiScreenUtil.class.getSimpleName(), "getMultiScreenDevice");
        return DeviceInfoHolder.getInstance();
    }

    public static boolean isTablet() {
        return getMultiScreenDevice().getDeviceType() == DeviceType.TABLET;
    }
}
