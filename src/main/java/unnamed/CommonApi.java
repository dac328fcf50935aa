/*
 * Enumerates the common plugin APIs. Each constant knows its wire name and builds its own command.
 * A static map, filled once from values(), lets fromName turn a name from a server response back
 * into a constant.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public enum CommonApi implements PluginFilter {
    GET_DEVICE_UID("GetDUID") {
        @Override
        public RemoteMessage2 createCommand() {
            return new RemoteMessage2(GET_DEVICE_UID);
        }
    };

    /**
     * Keyed by the wire name (for example "GetDUID") rather than the constant name. It is filled
     * in the static block, after all constants exist.
     */
    private static final Map apiMap = new HashMap();

    private final String name;

    public abstract RemoteMessage2 createCommand();

    static {
        for (CommonApi commonApi : values()) {
            apiMap.put(commonApi.name, commonApi);
        }
    }

    CommonApi(String name){
        this.name = name;
    }

    public String getName(){
      return this.name;
    }

    /**
     * Returns null for any name not listed.
     */
    public static CommonApi fromName(String name){
        return (CommonApi) apiMap.get(name);
    }
}
