/*
 * Builds and parses the JSON of a socket.io event packet: a name and a list of arguments.
 * IoConnection parses incoming type 5 messages with the string constructor and builds outgoing
 * ones with toString.
 */
package unnamed;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of an event packet: {"name":NAME,"args":[...]}.
 */
public class EventPacket {
    private final String name;
    private final Object[] args;

    /**
     * The array is kept as given, not copied.
     */
    public EventPacket(String name, Object[] args) {
        this.name = name;
        this.args = args;
    }

    public EventPacket(String json) throws JSONException {
        JSONObject packet = new JSONObject(json);
        this.name = packet.getString("name");
        // getString throws when "name" is missing. Missing "args" is allowed and gives an empty
        // array.
        JSONArray array = packet.optJSONArray("args");
        this.args = new Object[array == null ? 0 : array.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = array.get(i);
        }
    }

    public String getName() {
        return name;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String toString() {
        try {
            // For example, name "tap" with args [1] gives {"name":"tap","args":[1]}.
            return new JSONObject().put("name", name).put("args", new JSONArray(Arrays.asList(args))).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
