/*
 * Remote for the oldest model years, driving the TV through the app core's RemoconClient. The
 * constructor starts the client's sending thread and registers an EventListener. That listener
 * turns three TV status messages into keyboard RemoteEvents for the callback, and unsubscribe
 * removes it. Text is stripped of several emoji ranges and some arrow and smiley characters before
 * sending. Keys are looked up as REMOCONCODE values and sent with a numeric mode.
 */
package unnamed;

import com.ElvoVia.Paid.R;
import com.sec.android.app.qwertyremocon.rccore.REMOCONCODE;
import com.sec.android.app.qwertyremocon.rccore.TvRemoconEventListener;

import java.util.regex.Pattern;

public class LegacyRemote extends BaseRemote {
    RemoteEventListener callback;
    private RemoconClient remote;

    LegacyRemote(RemoteEventListener callback) {
        this.callback = callback;
        this.remote = SmartViewManager.getInstance().getAppCore();
        remote.prepareSendingThread();
        // The listener field is already set at this point, because instance field initializers run
        // before the constructor body.
        remote.getAppCore().subscribeListener(listener);
    }

    private EventListener listener = new EventListener() {
        @Override
        public void onEvent(int id, Object param) {
            RemoteEvent event = null;
            TvRemoconEventListener.RCEventID message = TvRemoconEventListener.RCEventID.getMSG(id);
            // Message ids other than the three handled here leave event null, and the message is
            // dropped.
            switch (message) {
                case MSG_KEYBOARD_SYNC:
                    event = RemoteEvent.SYNC_KEYBOARD;
                    break;
                case MSG_TV_STATUS_KEYBOARD:
                    event = RemoteEvent.SHOW_KEYBOARD;
                    break;
                case MSG_TV_STATUS_REMOCON:
                    event = RemoteEvent.HIDE_KEYBOARD;
                    break;
            }
            // Events are also dropped while callback is null.
            if (event != null && callback != null) {
                callback.onEvent(event, param);
            }
        }
    };

    @Override
    public void unsubscribe() {
        remote.getAppCore().unsubscribeListener(listener);
    }

    @Override
    public void sendText(String rawText) {
        // The pattern is compiled on every call. It removes code points in three supplementary
        // emoji ranges plus six arrows and one smiley.
        String text = Pattern.compile("[\ud83d\udc00-\ud83d\ude4f]|[\ud83c\udf00-\ud83c\udfff]|[\ud83d\ude80-\ud83d\udeff]|\\u2B07|\\u2B06|\\u2B05|\\u2934|\\u2935|\\u263A",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE).matcher(rawText).replaceAll("");

        if (text != null) {
            remote.sendData(text);
            // Every sendData is followed by sendKeyInputEnd.
            remote.sendKeyInputEnd();
        }
    }

    public void sendKey(int keycode, String event) {
        // remote key mode: 0 for a click, 2 for a press, 3 for a release
        int mode = 0;
        if (event.equalsIgnoreCase("Click")) {
            // A click on one of the four arrow keys is sent as a press (mode 2). Other clicks, and
            // any unrecognized event string, keep mode 0. event must be non-null or
            // equalsIgnoreCase throws.
            if (keycode == R.id.rc_left || keycode == R.id.rc_up || keycode == R.id.rc_right || keycode == R.id.rc_down) {
                mode = 2;
            }
        } else if (event.equalsIgnoreCase("Press")) {
            mode = 2;
        } else if (event.equalsIgnoreCase("Release")) {
            mode = 3;
        }
        // When the lookup gives null for this id, nothing is sent.
        REMOCONCODE code = (REMOCONCODE) RemoteKeyMap.getCodeById(keycode, 0);
        if (code != null) {
            remote.sendRemocon(code, mode);
        }
    }
}
