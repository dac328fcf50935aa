/*
 * Lists the remote-control APIs with their wire names and serves as the filter type
 * RemoteControlPlugin handles. fromName looks up a constant by wire name through a map filled once
 * at class load.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum RemoteApi implements RemoteConstants, PluginFilter {
    SEND_REMOTE_KEY("SendRemoteKey"),
    CREATE_TOUCH_DEVICE("CreateTouchDevice"),
    PROCESS_TOUCH_DEVICE("ProcessTouchDevice"),
    DESTROY_TOUCH_DEVICE("DestroyTouchDevice"),
    SEND_KEY_STRING("SendKeyString"),
    SEND_INPUT_END("SendInputEnd");

    private static final Map<String,RemoteApi> apiMap = new HashMap<String,RemoteApi>();
    static {
        RemoteApi values[]=values();
        for(RemoteApi api:values)
            apiMap.put(api.name,api);
    }
    private final String name;
    RemoteApi(String name){
        this.name = name;
    }

    /**
     * Returns null for any name not listed, for example "GetDUID".
     */
    public static RemoteApi fromName(String name) { return apiMap.get(name);}

    @Override
    public String getName() {
        return name;
    }
}
