/*
 * Immutable pair of the plugin's name, as its message carries it, and the parsed payload;
 * SocketPlugin.parseSocketEvent returns one.
 */
package unnamed;

/**
 * A push event of one plugin, e.g. RemoteControl's keyboard events (KeyboardEventData).
 */
public class PushResponse {
    private final String pluginName;
    private final ResultPayload payload;

    public PushResponse(String pluginName, ResultPayload payload) {
        this.pluginName = pluginName;
        this.payload = payload;
    }

    public String getPluginName() {
        return pluginName;
    }

    public ResultPayload getPayload() {
        return payload;
    }
}
