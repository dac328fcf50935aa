/*
 * Converts map data to JSON text and back with one shared Gson instance.
 */
package unnamed;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Channel message data between its map form and JSON text.
 */
public final class JsonUtil {
    private static final Gson gson = new Gson();

    private JsonUtil() {
    }

    public static String toJsonString(Map map) {
        return gson.toJson(map);
    }

    /**
     * A map as it is, JSON text as the map it holds; null for anything else.
     */
    public static Map castToMap(Object data) {
        if (data instanceof Map) {
            return (Map) data;
        }
        // Gson reads JSON numbers into a Map as doubles, so "{\"a\":1}" gives a map holding 1.0.
        return data instanceof String ? gson.fromJson((String) data, Map.class) : null;
    }
}
