/*
 * Answers "checkConnect" messages on the manager's channel. Each incoming message refreshes the
 * manager's device name from the SmartViewManager app id, then publishes a JSON reply
 * {"devicename": name} on the same event, logging to Logcat and FirebaseCrash. It reads and writes
 * MsfRemoteManager fields directly, so it acts on the singleton's shared state.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;
import com.samsung.multiscreen.ChannelMessage;
import com.samsung.multiscreen.MessageRouter;

import org.json.JSONException;
import org.json.JSONObject;

class CheckConnectHandler implements MessageRouter {
    final MsfRemoteManager manager;

    CheckConnectHandler(MsfRemoteManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(ChannelMessage message) {
        manager.deviceName = SmartViewManager.getInstance().getAppId();
        Log.i(manager.TAG, "Message Received " + message.getData());
        JSONObject reply = new JSONObject();
        try {
            reply.put("devicename", manager.deviceName);
            // The channel is only created by registerServiceEvents; before that no reply is sent,
            // though deviceName is still updated.
            if(manager.channel!=null) {
                Log.i(manager.TAG, "onMessage Send Event: checkConnect devicename " + manager.deviceName);
                FirebaseCrash.log(manager.TAG+ "/onMessage Send Event: checkConnect devicename " + manager.deviceName);
                manager.channel.publish("checkConnect", reply.toString());
            }
        } catch (JSONException jsonexception) {
            Log.i(manager.TAG, ": onMessage JSONException " + jsonexception);
        } catch (Exception exception) {
            Log.i(manager.TAG, ": onMessage Exception " + exception);
        }
    }
}
