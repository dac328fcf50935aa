/*
 * Factory methods that build RemoteMessage2 commands for remote-control APIs. They put their
 * arguments into the message extras under the RemoteConstants keys, which RemoteControlPlugin
 * reads back when building the request JSON.
 */
package unnamed;

import android.os.Bundle;

public final class RemoteCommands implements RemoteConstants {

    public static RemoteMessage2 createInputEndCommand(){
        // Carries no extras; the plugin sends only the session id for this API.
        return new RemoteMessage2(RemoteApi.SEND_INPUT_END);
    }
    public static RemoteMessage2 createKeyStringCommand(String string){
        RemoteMessage2 rc = new RemoteMessage2(RemoteApi.SEND_KEY_STRING);
        Bundle bundle = rc.getExtras();
        bundle.putString(stringEntityKey,string);
        return rc;
    }

    public static RemoteMessage2 createRemoteKeyCommand(String code, KeyAction keyClass, boolean hold) {
        RemoteMessage2 remoteCommand = new RemoteMessage2(RemoteApi.SEND_REMOTE_KEY);
        Bundle bundle = remoteCommand.getExtras();
        bundle.putString(codeEntityKey, code);
        // The key action is stored by its name string.
        bundle.putString(keyClassKey, keyClass.getName());
        bundle.putBoolean(holdEntityKey, hold);
        return remoteCommand;
    }
}
