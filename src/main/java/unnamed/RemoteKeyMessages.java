/*
 * Static factory only. Each call builds a fresh RemoteCommand whose bundle holds the key id, the
 * action's name and the hold flag.
 */
package unnamed;

import android.os.Bundle;

/**
 * Builds the key commands the screens and the touch pad hand to a KeyInputListener.
 */
public final class RemoteKeyMessages implements BundleKeys {

    private RemoteKeyMessages() {
    }

    /**
     * The key goes by the view id that RemoteKeyMap gives its KeyCode name.
     */
    public static RemoteCommand createKeyCommand(String keyName, KeyAction keyAction, boolean hold) {
        return createKeyCommand(RemoteKeyMap.getIdByKeyName(keyName), keyAction, hold);
    }

    public static RemoteCommand createKeyCommand(int keyId, KeyAction keyAction, boolean hold) {
        RemoteCommand command = new RemoteCommand();
        Bundle bundle = command.getBundle();
        bundle.putInt(keyIdEntity, keyId);
        // The action travels as its toString text, so the receiver must parse it back by that same
        // name.
        bundle.putString(keyActionEntity, keyAction.toString());
        bundle.putBoolean(keyHoldEntity, hold);
        return command;
    }
}
