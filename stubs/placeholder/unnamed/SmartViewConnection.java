/*
 * Compile placeholder, not outside code: the real SmartViewConnection belongs to issue 5 (TVs of
 * 2014-2015: PIN pairing and the SmartView socket path), it stands in src/main/java, kept out of
 * the build. Only what TvRemoteController and the legacy TV classes need to compile. It does
 * nothing. Delete this file when the real class enters the build.
 */
package unnamed;

import com.samsung.smartview.service.pairing.PairingInfo;
import com.sec.android.app.qwertyremocon.rccore.TVINFO;

public class SmartViewConnection extends BaseConnection {
    public SmartViewConnection(TVINFO tvInfo, boolean useTimeout, ResultCallback resultCallback, PairingInfo pairingInfo) {
        super(tvInfo, useTimeout, resultCallback);
    }
}
