/*
 * Remote for model year 7 and later, built on the RemoteConnection that
 * SmartViewManager.getConnectionListener returns. The constructor subscribes a relay that forwards
 * each connection event to the caller's callback, and unsubscribe removes it. Keys and text become
 * RemoteMessage2 commands queued on a one-thread executor, where each SendKeyTask sends and then
 * sleeps, so commands go out in order with gaps between them. Mouse actions go straight to the
 * connection. Status and state callbacks go through MsfRemoteManager instead of the connection.
 */
package unnamed;

import android.util.Log;

import com.samsung.multiscreen.RemoteControl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

public class ModernRemote extends BaseRemote {
    private static final String TAG = "bot";
    /**
     * One thread keeps commands in submission order, and the sleep inside each task spaces them by
     * its timeout.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(1);
    RemoteConnection remote;
    RemoteEventListener callback;
    /**
     * Kept as a field so that unsubscribe passes the same instance the constructor subscribed.
     */
    private RemoteEventListener keyListener =new RemoteEventListener() {
        @Override
        public void onEvent(RemoteEvent event, Object parameter) {
            if (callback != null) {
                callback.onEvent(event, parameter);
            }
        }
    };

    ModernRemote(RemoteEventListener listener) {
        this.callback = listener;
        this.remote = SmartViewManager.getInstance().getConnectionListener();
        this.remote.subscribe(keyListener);
    }

    private void sendEvent(RemoteMessage2 message, int timeout) {
        executor.execute(new SendKeyTask(this, message, timeout));
    }

    private void sendRemoteKey(KeyCode keyCode, KeyAction keyAction, int timeout) {
        // A null keyCode is dropped silently.
        if (remote == null || keyCode == null) return;
        Log.i(TAG, "sendRemoteControlKey " + keyCode);
        // KEY_CONTENTS is sent as KEY_HOME; every other key is sent by its enum name.
        String code = keyCode.toString().equals("KEY_CONTENTS") ? "KEY_HOME" : keyCode.toString();
        RemoteMessage2 event = RemoteCommands.createRemoteKeyCommand(code, keyAction, false);
        sendEvent(event, timeout);
    }

    @Override
    public RemoteControl getStatus() {
        return MsfRemoteManager.getInstance().getRemoteControl();
    }

    public void sendText(String rawText) {
        String text = Pattern.compile("[\ud83d\udc00-\ud83d\ude4f]|[\ud83c\udf00-\ud83c\udfff]|[\ud83d\ude80-\ud83d\udeff]|\\u2B07|\\u2B06|\\u2B05|\\u2934|\\u2935|\\u263A",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE).matcher(rawText).replaceAll("");
        if (text == null || remote == null) return;
        // Text is dropped, not queued, while the connection's keyboard state is not ready.
        if (remote.getState().getKeyboard().isReady()) {
            RemoteMessage2 event = RemoteCommands.createKeyStringCommand(text);
            // Unlike in ServiceRemote, the text goes as is, not Base64-encoded, and no input-end
            // command follows it.
            sendEvent(event, 50);
        }
    }

    @Override
    public void sendMouseClick(MouseAction action) {
        // Unlike sendText, this does not check remote; it relies on the connection set in the
        // constructor.
        remote.sendMouseClick(action);
    }

    @Override
    public void sendMouseMove(int x, int y) {
        remote.sendMouseMove(x, y);
    }

    @Override
    public void sendKey(int keycode, String event) {
        // An event other than Click, Press or Release leaves mode null and nothing is sent. Arrow
        // clicks stay clicks here, unlike in the other two remotes.
        KeyAction mode = null;
        if (event.equalsIgnoreCase("Click")) {
            mode = KeyAction.CLICK;
        } else if (event.equalsIgnoreCase("Press")) {
            mode = KeyAction.PRESS;
        } else if (event.equalsIgnoreCase("Release")) {
            mode = KeyAction.RELEASE;
        }
        if (mode != null) {
            sendRemoteKey(RemoteKeyMap.getKeyById(keycode), mode, 50);
        }
    }

    @Override
    public void unsubscribe() {
        this.remote.unsubscribe(keyListener);
    }

    @Override
    public void setListener(RemoteStateListener listener) {
        MsfRemoteManager.getInstance().setCallback(listener);
    }
}
