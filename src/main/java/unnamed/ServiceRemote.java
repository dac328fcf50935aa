/*
 * Remote for model years 4 to 6. Its constructor only starts a bind; SmartViewServiceConnection
 * later fills service and remote, subscribes serviceListener, and clears them on disconnect. Until
 * then every send is dropped. Commands run in order on a single-thread executor, each followed by
 * a 50 ms pause. Mouse input, status, the state listener and unsubscribe fall back to BaseRemote's
 * no-ops.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.ElvoVia.Paid.R;
import com.samsung.smartview.service.SmartViewService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Remote that binds to the SmartView service and sends its keys and text
 * through the service's connection.
 */
public class ServiceRemote extends BaseRemote {
    static final String TAG = "bon";

    /**
     * One thread keeps keystrokes, and each text and its input-end command, in order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null until the service connects and null again after it disconnects.
     */
    RemoteConnection remote;

    SmartViewService service;

    RemoteEventListener callback;
    /**
     * Subscribed to the service on connect and unsubscribed on disconnect; both calls must use
     * this same instance.
     */
    RemoteEventListener serviceListener = new RemoteEventListener() {
        @Override
        public void onEvent(RemoteEvent event, Object parameter) {
            if (callback != null) {
                callback.onEvent(event, parameter);
            }
        }
    };

    ServiceRemote(RemoteEventListener listener) {
        this.callback = listener;

        Context context = SmartViewManager.getInstance().getContext();
        // The connection callback, not this constructor, sets remote and service.
        context.bindService(new Intent(context, SmartViewService.class),
                new SmartViewServiceConnection(this),
                Context.BIND_IMPORTANT);
    }

    private void sendEvent(RemoteMessage2 message, int timeout) {
        Log.i(TAG, "sendEvent");
        executor.execute(new SendEventTask(this, message, timeout));
        Log.i(TAG, "sendEvent");
    }

    private void sendRemoteKey(KeyCode keyCode, KeyAction keyAction, int timeout) {
        if (remote == null || keyCode == null) return;
        Log.i(TAG, "sendRemoteControlKey " + keyCode);
        // KEY_EXTRA is sent as the string "253"; other keys are sent by their enum name.
        String code = keyCode.toString().equals("KEY_EXTRA") ? "253" : keyCode.toString();
        RemoteMessage2 event = RemoteCommands.createRemoteKeyCommand(code, keyAction, false);
        sendEvent(event, timeout);
    }

    public void sendText(String rawText) {
        String text = Pattern.compile("[\ud83d\udc00-\ud83d\ude4f]|[\ud83c\udf00-\ud83c\udfff]|[\ud83d\ude80-\ud83d\udeff]|\\u2B07|\\u2B06|\\u2B05|\\u2934|\\u2935|\\u263A",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE).matcher(rawText).replaceAll("");
        if (text == null || remote == null) return;
        if (remote.getState().getKeyboard().isReady()) {
            // The text bytes, in the platform charset, are Base64 encoded. The newlines that
            // Base64.DEFAULT adds every 76 characters and at the end are removed; for example,
            // "hi" gives "aGk=\n", which becomes "aGk=".
            RemoteMessage2 event = RemoteCommands.createKeyStringCommand(Base64.encodeToString(text.getBytes(), Base64.DEFAULT).replaceAll("\n", ""));
            sendEvent(event, 50);

            // Queued behind the text, so input-end is sent after it and its 50 ms pause.
            event = RemoteCommands.createInputEndCommand();
            sendEvent(event, 50);
        }
    }

    public void sendKey(int keycode, String event) {
        KeyAction action = null;
        if (event.equalsIgnoreCase("Click")) {
            // Arrow-key clicks become presses and other clicks stay clicks. An unknown event
            // string leaves action null and sends nothing.
            if (keycode == R.id.rc_left || keycode == R.id.rc_up || keycode == R.id.rc_right || keycode == R.id.rc_down) {
                action = KeyAction.PRESS;
            } else {
                action = KeyAction.CLICK;
            }
        } else if (event.equalsIgnoreCase("Press")) {
            action = KeyAction.PRESS;
        } else if (event.equalsIgnoreCase("Release")) {
            action = KeyAction.RELEASE;
        }
        if (action != null) {
            sendRemoteKey(RemoteKeyMap.getKeyById(keycode), action, 50);
        }
    }
}
