/*
 * Compile placeholder, not outside code: the real WifiReceiver belongs to issue 7 (the app start),
 * it stands in src/main/java, kept out of the build. Only what TvRemoteController and the legacy
 * TV classes need to compile. It does nothing. Delete this file when the real class enters the
 * build.
 */
package com.samsung.multiscreen.msf20.receivers;

import com.samsung.multiscreen.msf20.activities.CompanionActivityNew;

import java.util.ArrayList;
import java.util.List;

public class WifiReceiver {
    public static List<CompanionActivityNew> getActivities() {
        return new ArrayList<>();
    }
}
