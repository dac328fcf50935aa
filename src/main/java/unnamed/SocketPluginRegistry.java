/*
 * Routes socket traffic to registered SocketPlugin instances. For outgoing messages, a plugin is
 * found by the message's target filter and encodes it. For incoming payloads, a plugin is found by
 * the payload's plugin name field and parses it into a common or push response. Every public entry
 * point catches failures, logs a warning tagged with the method name and returns null, so callers
 * must treat null as no plugin, bad input or a plugin error.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;
import java.util.HashSet;

import org.json.JSONObject;

public class SocketPluginRegistry {

    private static final String tag = "bqs";

    /**
     * HashSet order is unspecified, so when several plugins match one filter or share a name,
     * which one is found is not fixed; adding an equal plugin again keeps a single entry.
     */
    private final Collection<SocketPlugin> plugins = new HashSet<SocketPlugin>();

    private void logWarning(String method, String message) {
        logWarning(method, message, null);
    }

    private void logWarning(String method, String message, Throwable exception) {
        // The throwable is joined into the text by string concatenation, so the two-argument form
        // logs a trailing "null".
        Log.w(tag, method + ":" + message + ":" + exception);
    }

    public void registerPlugin(SocketPlugin socketPlugin) {
        this.plugins.add(socketPlugin);
    }

    public EncodedMessage buildSocketRequest(RemoteMessage2 message) {
        SocketPlugin plugin = findPluginByFilter(message.getTarget());
        EncodedMessage resultMessage = null;
        if (plugin != null) {
            try {
                resultMessage = plugin.buildSocketRequest(message);
            } catch (Exception e) {
                logWarning("buildSocketRequest", e.getMessage(), e);
            }
        } else {
            logWarning("buildSocketRequest", "No plugin for event: " + message.getTarget());
        }
        return resultMessage;
    }

    protected SocketPlugin findPluginForJson(final JSONObject json) {
        SocketPlugin plugin = null;
        try {
            // A missing plugin field throws JSONException, which is caught below and turns the
            // result into null.
            String pluginName = json.getString("plugin");
            plugin = findPluginByName(pluginName);
            if (plugin != null) {
                // Looks the plugin up again by its own name; when names are unique, this yields
                // the same plugin.
                plugin = findPluginByName(plugin.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
            plugin = null;
        }

        return plugin;
    }

    public CommonResponse parseCommonSocketResponse(final Object[] socketJson) {
        CommonResponse response = null;
        try {
            // Only the first element is read: a String is parsed as JSON and anything else is
            // cast. An empty array, a null array or an element of another type lands in the catch,
            // and null is returned.
            JSONObject json = socketJson[0] instanceof String ? new JSONObject((String) socketJson[0]) : (JSONObject) socketJson[0];

            SocketPlugin plugin = findPluginForJson(json);
            if (plugin != null) {
                response = plugin.parseSocketResponse(json);
            } else {
                logWarning("parseCommonSocketResponse", "No plugin");
            }
        } catch (Exception e) {
            logWarning("parseCommonSocketResponse", e.getMessage(), e);
        }
        return response;
    }

    public PushResponse parsePushSocketResponse(Object[] socketJson) {
        PushResponse response = null;
        try {
            // Same first-element handling as the common path, but here the plugin's
            // parseSocketEvent builds the push response.
            JSONObject json = socketJson[0] instanceof String ? new JSONObject((String) socketJson[0]) : (JSONObject) socketJson[0];
            SocketPlugin plugin = findPluginForJson(json);
            if (plugin != null) {
                response = plugin.parseSocketEvent(json);
            } else {
                logWarning("parsePushSocketResponse", "No plugin");
            }

        } catch (Exception e) {
            logWarning("parsePushSocketResponse", e.getMessage(), e);
        }
        return response;
    }

    protected SocketPlugin findPluginByFilter(PluginFilter pluginFilter) {
        SocketPlugin result = null;
        // Linear scan that returns the first plugin whose matches accepts the filter, or null if
        // none does.
        for (SocketPlugin socketPlugin : plugins) {
            if (socketPlugin.matches(pluginFilter)) {
                result = socketPlugin;
                break;
            }
        }
        return result;
    }

    protected SocketPlugin findPluginByName(String pluginName) {
        SocketPlugin result = null;
        for (SocketPlugin socketPlugin : plugins) {
            // Exact, case-sensitive name comparison.
            if (socketPlugin.getName().equals(pluginName)) {
                result = socketPlugin;
                break;
            }
        }
        return result;
    }

}
