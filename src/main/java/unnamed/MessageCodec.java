/*
 * Encrypts outgoing and decrypts incoming type 5 socket messages with a SessionCipher and leaves
 * every other type unchanged. Both directions build a new SocketMessage with the same type, id and
 * namespace and a rewritten payload. On any failure the error goes to FirebaseCrash and the
 * original message is returned.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageCodec {
    private final SessionCipher cipher;

    private static final String TAG = "bsv";

    public MessageCodec(SessionCipher cipher) {
        this.cipher = cipher;
    }

    public SocketMessage decode(SocketMessage msg) {
        Log.i(TAG, "decode");
        //Only for message type 5
        if (msg.getType() != 5) return msg;

        try {
            //Get JSONObject from message body
            final JSONObject json = new JSONObject(msg.getData());

            //Decode args by Security encoder
            final String decodedMessage = cipher.decrypt(json.getString("args"));
            // The encrypted args string is replaced by a one-element JSON array holding the
            // decrypted text.
            json.put("args", new JSONArray().put(decodedMessage));

            //Create new message
            return new SocketMessage(msg.getType(), msg.getId(), msg.getNamespace(), json.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        //return incoming message if error occurs
        return msg;
    }

    public SocketMessage encode(SocketMessage msg) {
        Log.i(TAG, "encode");
        //Only for message type 5
        if (msg.getType() != 5) return msg;

        try {
            //Get JSONArray and event from message
            final EventPacket packet = new EventPacket(msg.getData()); //array
            // All event arguments are encrypted together as the text of a single JSON array.
            final JSONArray argsArray = new JSONArray(Arrays.asList(packet.getArgs()));

            final String encodedMessage = cipher.encrypt(argsArray.toString());

            final JSONObject args = new JSONObject();
            args.put("Session_Id", cipher.getSessionId());
            args.put("body", encodedMessage);

            // The event keeps its name but now has one object argument. Args [1, "a"] become a
            // single object holding Session_Id and, under body, the ciphertext of [1,"a"].
            final EventPacket newPacket = new EventPacket(packet.getName(), new Object[]{args});

            //Create new message
            return new SocketMessage(msg.getType(), msg.getId(), msg.getNamespace(), newPacket.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
        }

        //return incoming message if error occurs
        return msg;
    }
}
