/*
 * Turns responses from the TV socket into app-level RemoteEvents and keeps the shared RemoteState
 * keyboard in step with them. Keyboard push events go through handleRemoteControlEvent to
 * mapToAppEvent. That method updates readiness, visibility and text before it returns the matching
 * event. A device-UID response is handed to every RemoteControlPlugin as its session id and yields
 * no event.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

public class EventMapper {
    private static final String TAG = "bpe";
    private final RemoteConnection connection;
    private final RemoteState state;
    private final SocketTransport transport;

    public EventMapper(RemoteConnection connection, RemoteState state, SocketTransport transport) {
        this.connection = connection;
        this.state = state;
        this.transport = transport;
    }

    /**
     * Returns null for any keyboard event type other than hide, show and sync. The keyboard state
     * is changed before the event is returned, so anyone handling the event reads the new values.
     */
    private RemoteEvent mapToAppEvent(KeyboardEventData message) {
        Log.i(TAG, "mapToAppEvent");
        KeyboardEvent eventType = message.getEvent();
        RemoteEvent event = null;

        switch (eventType) {
            case KEYBOARD_HIDE:
                // Hiding only clears ready; visibility keeps its last value.
                state.getKeyboard().setReady(false);
                event = RemoteEvent.HIDE_KEYBOARD;
                break;
            case KEYBOARD_SHOW:
                String encoding = message.getEncoding();
                // A non-empty encoding marks the keyboard visible, while ready is set either way.
                // Ready is the flag that lets sendText in ServiceRemote and ModernRemote go ahead.
                state.getKeyboard().setVisible(!TextUtils.isEmpty(encoding));
                state.getKeyboard().setReady(true);
                event = RemoteEvent.SHOW_KEYBOARD;
                break;
            case KEYBOARD_SYNC:
                boolean hasEncoding = !TextUtils.isEmpty(message.getEncoding());
                String text = message.getText();
                // With an encoding, the text is treated as Base64 and decoded with the platform
                // charset, except that text starting with "AA" is stored as empty. Without an
                // encoding the text is stored as given. For example, encoding set and text "aGk="
                // stores "hi". The text must be non-null here.
                state.getKeyboard().setText(hasEncoding ? (!text.startsWith("AA") ? new String(Base64.decode(text.getBytes(), Base64.DEFAULT)) : "") : text);
                event = RemoteEvent.SYNC_KEYBOARD;
                break;
        }

        return event;
    }

    /**
     * Always returns null, so it produces no app event; its only effect is setting the UID on each
     * RemoteControlPlugin in plugins.
     */
    RemoteEvent handleNNaviOperation(CommonResponse response, Iterable<SocketPlugin> plugins) {
        Log.i(TAG, "handleNNaviOperation");
        Bundle extras = response.getBundle();
        if (extras.containsKey(CommonApi.GET_DEVICE_UID.getName())) {
            for (SocketPlugin plugin : plugins) {
                if (plugin instanceof RemoteControlPlugin) {
                    ((RemoteControlPlugin) plugin).setSessionId(extras.getString(CommonApi.GET_DEVICE_UID.getName()));
                }
            }
        }
        Log.i(TAG, "handleNNaviOperation");
        return null;
    }

    RemoteEvent handleRemoteControlEvent(PushResponse response) {
        Log.i(TAG, "handleRemoteControlEvent");
        // The cast assumes every push routed here carries KeyboardEventData; any other payload
        // type throws ClassCastException.
        return mapToAppEvent((KeyboardEventData) response.getPayload());
    }

    RemoteEvent handleRemoteControlOperation(CommonResponse response) {
        Log.i(TAG, "handleRemoteControlOperation");
        // The filter is only logged; no operation response produces an event here.
        RemoteApi remoteApi = (RemoteApi) response.getFilter();
        Log.w(TAG, "Unhandled case: " + remoteApi);
        Log.i(TAG, "handleRemoteControlOperation");
        return null;
    }

}
