/*
 * Base for one plugin. Subclasses implement the request builder and the two parsers, while the
 * base keeps the identity fields, the push registration message and the set of api filters that
 * matches checks.
 */
package unnamed;

import java.util.EnumSet;

import org.json.JSONException;

/**
 * One plugin of the TV's SmartView service (NNavi, RemoteControl): it turns the commands of its
 * apis into socket requests and parses the plugin's answers and push events.
 */
public abstract class SocketPlugin {
    private final String type;
    private final String name;
    private final Object pushMessage;
    private final String version;
    private final EnumSet<? extends PluginFilter> filters;

    /**
     * pushMessage is what registers the plugin's push events when the channel connects; null
     * registers none.
     */
    protected SocketPlugin(String type, String name, Object pushMessage, String version,
                           EnumSet<? extends PluginFilter> filters) {
        this.type = type;
        this.name = name;
        this.pushMessage = pushMessage;
        this.version = version;
        this.filters = filters;
    }

    /**
     * The plugin's name as the TV's messages carry it in "plugin".
     */
    public String getName() {
        return name;
    }

    public Object getPushMessage() {
        return pushMessage;
    }

    /**
     * True for the apis this plugin serves.
     */
    public boolean matches(PluginFilter filter) {
        // Plain set membership; a filter from an enum the set was not built from is absent and
        // gives false.
        return filters.contains(filter);
    }

    public abstract EncodedMessage buildSocketRequest(RemoteMessage2 command) throws JSONException;

    /**
     * Both parsers take the raw socket arguments as varargs, just as the socket delivered them;
     * malformed JSON surfaces as JSONException.
     */
    public abstract CommonResponse parseSocketResponse(Object... socketResponse) throws JSONException;

    public abstract PushResponse parseSocketEvent(Object... socketEvent) throws JSONException;
}
