/*
 * Plugin for the "NNavi" endpoint that registers every CommonApi. It builds device-UID requests
 * and turns common socket responses into a CommonResponse whose filter is the CommonApi named in
 * the reply. It produces nothing for push events.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

public class NNaviPlugin extends SocketPlugin{


    public NNaviPlugin() {
        super("EMP", "NNavi", null, "1.000", EnumSet.allOf(CommonApi.class));
    }

    /**
     * The command argument is not read. The body always names GET_DEVICE_UID with the fixed plugin
     * name and version, sent as a CALL_COMMON message.
     */
    @Override
    public EncodedMessage buildSocketRequest(RemoteMessage2 command) throws JSONException {
        Log.i("NNaviPlugin", "buildSocketRequest");
        FirebaseCrash.log("NNaviPlugin/buildSocketRequest");

        JsonRequest jsonRequest = new JsonRequest();

        jsonRequest.setMethod(HttpMethod.POST);

        JSONObject json = new JSONObject();

        json.put("plugin", "NNavi");
        json.put("version", "1.000");
        json.put("api", CommonApi.GET_DEVICE_UID.getName());

        jsonRequest.setBody(json);

        return new EncodedMessage(RequestType.CALL_COMMON, jsonRequest.toJson());
    }

    /**
     * The first argument must be a JSONObject holding "result" and "api" strings; getString throws
     * JSONException if either is missing.
     */
    @Override
    public CommonResponse parseSocketResponse(Object... socketResponse) throws JSONException {
        Log.i("NNaviPlugin", "parseCommonSocketResponse");
        FirebaseCrash.log("NNaviPlugin/parseCommonSocketResponse");
        CommonResponse response;
        JSONObject json = (JSONObject) socketResponse[0];
        String result = json.getString("result");
        String apiName = json.getString("api");

        CommonApi api = CommonApi.fromName(apiName);
        response = new CommonResponse(null);
        response.setFilter(api);

        // ResultCode.fromCode maps any string other than "0001" to SUCCESS, so a result of "abc"
        // yields a SUCCESS payload.
        response.setPayload(new CommonResultPayload(ResultCode.fromCode(result)));

        // Unless the server answered "0001", the raw result string is stored in the bundle under
        // the key "GetDUID".
        if (!result.equals(ResultCode.BAD_REQUEST.getCode())) {
            switch (api) {
                case GET_DEVICE_UID:
                    response.getBundle().putString(CommonApi.GET_DEVICE_UID.getName(), result);
                    break;
                default:
                    break;
            }
        }

        return response;
    }

    @Override
    public PushResponse parseSocketEvent(Object... socketEvent){
        // Returning null means push events for this plugin yield no response.
        return null;
    }
}
