/*
 * Plugin for the "RemoteControl" endpoint covering every RemoteApi. Commands become JSON request
 * bodies whose param1 is the session id from setSessionId, with further params read from the
 * command's extras depending on the API. Responses become a CommonResponse filtered by the named
 * RemoteApi and carrying a ResponseCode payload. Push events with a known keyboard code become a
 * PushResponse holding KeyboardEventData.
 */
package unnamed;

import android.os.Bundle;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteControlPlugin extends SocketPlugin{

    /**
     * Every request builder writes this as param1, so requests built before setSessionId carry no
     * session id.
     */
    private String sessionId;

    public RemoteControlPlugin() {
        super("EMP", "RemoteControl", null, "1.000", EnumSet.allOf(RemoteApi.class));
    }

    private JSONObject buildRequestJson(RemoteApi api, RemoteMessage2 command) throws JSONException {
        JSONObject json = null;
        Bundle bundle = command.getExtras();

        // Touch create, touch destroy and input end need only the session. The other three APIs
        // read their parameters from the bundle.
        switch (api) {
            case CREATE_TOUCH_DEVICE:
            case DESTROY_TOUCH_DEVICE:
            case SEND_INPUT_END:
                json = buildSimpleJson(sessionId, api.getName());
                break;
            case SEND_REMOTE_KEY:
                json = buildRemoteKeyJson(sessionId, api.getName(), bundle);
                break;
            case PROCESS_TOUCH_DEVICE:
                json = buildProcessJson(sessionId, api.getName(), bundle);
                break;
            case SEND_KEY_STRING:
                json = buildKeyStringJson(sessionId, api.getName(), bundle);
                break;
            default:
                break;
        }

        return json;
    }

    private static JSONObject buildSimpleJson(String sessionId, String api) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("plugin", "RemoteControl");
        json.put("version", "1.000");
        json.put("api", api);
        json.put("param1", sessionId);

        return json;
    }

    private static JSONObject buildProcessJson(String sessionId, String api, Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        // With null extras the result is an empty JSON object, lacking even the plugin and api
        // fields.
        if (bundle != null){
            String pointerData = bundle.getString(RemoteConstants.parameterKey);
            String eventType = bundle.getString(RemoteConstants.eventKey);
            json.put("plugin", "RemoteControl");
            json.put("version", "1.000");
            json.put("api", api);
            json.put("param1", sessionId);
            json.put("param2", pointerData);
            json.put("param3", eventType);
        }

        return json;
    }

    private static JSONObject buildKeyStringJson(String sessionId, String api, Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        if (bundle != null) {
            // param3 "base64" labels the string's encoding. The string goes out exactly as stored;
            // nothing here encodes it.
            String keyString = bundle.getString(RemoteConstants.stringEntityKey);
            json.put("plugin", "RemoteControl");
            json.put("version", "1.000");
            json.put("api", api);
            json.put("param1", sessionId);
            json.put("param2", keyString);
            json.put("param3", "base64");
        }

        return json;
    }

    private static JSONObject buildRemoteKeyJson(String sessionId, String api, Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        if (bundle != null){
            String keyClass = bundle.getString(RemoteConstants.keyClassKey);
            String keyCode = bundle.getString(RemoteConstants.codeEntityKey);
            // getBoolean yields false when the hold key is absent.
            boolean hold = bundle.getBoolean(RemoteConstants.holdEntityKey);
            json.put("plugin", "RemoteControl");
            json.put("version", "1.000");
            json.put("api", api);
            json.put("param1", sessionId);
            json.put("param2", keyClass);
            json.put("param3", keyCode);
            json.put("param4", hold);
        }

        return json;
    }

    @Override
    public EncodedMessage buildSocketRequest(RemoteMessage2 command) throws JSONException {
        JsonRequest jsonRequest = new JsonRequest();
        jsonRequest.setMethod(HttpMethod.POST);
        // The command target must be a RemoteApi; any other target throws ClassCastException.
        jsonRequest.setBody(buildRequestJson((RemoteApi) command.getTarget(), command));

        return new EncodedMessage(RequestType.CALL_COMMON, jsonRequest.toJson());
    }

    @Override
    public CommonResponse parseSocketResponse(Object... socketResponse) throws JSONException {
        // An unknown api name leaves the filter null. ResponseCode.fromCode turns an unlisted
        // result such as "ok" into UNDEFINED.
        JSONObject json = (JSONObject) socketResponse[0];
        String result = json.getString("result");
        String apiName = json.getString("api");

        RemoteApi api = RemoteApi.fromName(apiName);

        CommonResponse response = new CommonResponse(null);
        response.setFilter(api);
        response.setPayload(new RemoteResultPayload(ResponseCode.fromCode(result)));

        return response;
    }

    @Override
    public PushResponse parseSocketEvent(Object... socketEvent) throws JSONException{
        JSONObject json = (JSONObject)socketEvent[0];
        // getInt throws JSONException if "event" is missing or not numeric. An unlisted code
        // returns null, so no push response is produced.
        int event = json.getInt("event");

        KeyboardEvent keyboardEvent = KeyboardEvent.fromCode(event);
        KeyboardEventData keyboardEventData;
        if (keyboardEvent == null)
            return null;

        // Both "data1" and "data2" must be present, or getString throws.
        keyboardEventData = new KeyboardEventData(keyboardEvent, json.getString("data1"), json.getString("data2"));

        return new PushResponse(getName(), keyboardEventData);

    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
