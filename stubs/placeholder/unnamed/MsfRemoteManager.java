/*
 * Compile placeholder, not outside code: the real MsfRemoteManager belongs to issue 6 (TVs from
 * 2016), it stands in src/main/java, kept out of the build. Only what SmartViewConnection (TVs of
 * 2014-2015) calls to compile. It does nothing. Delete this file when the real class enters the
 * build.
 */
package unnamed;

import android.content.Context;

public class MsfRemoteManager {
    private static final MsfRemoteManager instance = new MsfRemoteManager();

    public static MsfRemoteManager getInstance() {
        return instance;
    }

    public void setServerWithoutListeners(String tvIp, Context context) {
    }
}
