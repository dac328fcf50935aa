/*
 * Runs a client for a remote pairing web service. Native code does the body encryption and the
 * three-step key exchange (clientstep1 to clientstep3), and plain HTTP calls carry the data
 * between those steps. Pairing is the public entry point. An empty pin sends a step 0 GET through
 * PairingRequestNewPairing. Any other pin goes through PairingRequestNewSession, which passes
 * fixed result strings ("DEVICE NOT PAIRED", "NOT LAUNCHED", "DEVICE PAIRED") or a JSON session
 * string back to Pairing, and Pairing turns these into PairingLibEnums codes on a PairingResponse.
 * Each request creates its own DefaultHttpClient and shuts it down in a finally block.
 */
package com.meltebex.pairingclientapp;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PairingLib {

  PairingLibEnums returnCodes;
  public static final String TAG = "PairingLib";

  public static int mykye=0;;
  public static String myvalue= "";;

  static {
      // Loads the native library that backs the native methods below when the class initializes,
      // so it is loaded before any of them can be called.
      try {
          System.loadLibrary( "pairinglib-jni");
      } catch( Exception e) {
      }
  }
  static {
      try {
          System.loadLibrary( "crypto");
      } catch( Exception e) {
      }
  }

  /**
   * Passes its arguments straight to the native decryptbody1; the two length arguments mean
   * whatever the native code takes them to mean.
   */
  public String DecryptHttpBodyMsg(byte[] body_key, byte[] body_message, int all_len, int body_message_len)
  {
    return decryptbody1(body_key, body_message, all_len, body_message_len);
  }

  public byte[] EncryptHttpBodyMsg(byte[] body_key, byte[] body_message, int body_message_len)
  {
    return encryptbody1(body_key, body_message, body_message_len);
  }

  /**
   * Sends the step 0 GET and never reads the response, so it returns "DEVICE PAIRED" whatever the
   * status code is and even when the request throws an IOException.
   */
  private String PairingRequestNewPairing(String app_id, String device_id, String host_name, String port_number){

    Log.i(TAG, "PairingRequestNewPairing");
    FirebaseCrash.log(TAG + "/" + "PairingRequestNewPairing");

    HttpClient httpClient = new DefaultHttpClient();

    URL url = null;
    try {
      // Query values are joined in without encoding; a port_number that is not numeric makes
      // parseInt throw NumberFormatException, which no catch here handles.
      url = new URL("http", host_name, Integer.parseInt(port_number), "/ws/pairing" + "?step=0" + "&app_id=" + app_id + "&device_id=" + device_id);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    URI uri = null;
    try {
      uri = url.toURI();
    } catch (URISyntaxException e) {
      e.printStackTrace();
      FirebaseCrash.report(e);
    }

    HttpGet request = new HttpGet(uri);

    try {
      httpClient.execute(request);
    } catch (ClientProtocolException e) {
    } catch (IOException e) {
      e.printStackTrace();
      FirebaseCrash.report(e);
    } finally {
      // Shutting down in finally releases the connection manager on every path, including after a
      // caught exception.
      httpClient.getConnectionManager().shutdown();
    }

    return "DEVICE PAIRED";
  }

  private String PairingRequestNewSession(String pin, String app_id, String device_id, String host_name, String port_number) {
    try {
      Log.i(TAG, "PairingRequestNewSession");
      FirebaseCrash.log(TAG + "/" + "PairingRequestNewSession");

      String pairkey = "";
      try {
        // If the native step throws, pairkey stays empty and the check below returns "DEVICE NOT
        // PAIRED" before any network call is made.
        pairkey = clientstep1(pin);
      } catch (Exception e) {
        e.printStackTrace();
        FirebaseCrash.report(e);
      }

      if (pairkey.contentEquals("")) {
        Log.i(TAG, "return DEVICE NOT PAIRED");
        FirebaseCrash.log(TAG + "/" + "return DEVICE NOT PAIRED");
        return "DEVICE NOT PAIRED";
      }

      HttpClient httpClient = new DefaultHttpClient();

      URI uri = null;
      try {
        uri = new URL("http", host_name, Integer.parseInt(port_number), "/ws/pairing" + "?step=1" + "&app_id=" + app_id + "&device_id=" + device_id).toURI();
      } catch (URISyntaxException e) {

      }

      HttpPost request1 = new HttpPost(uri);
      request1.setHeader("Content-Type", "application/json");
      StringEntity entity1 = new StringEntity(pairkey);
      request1.setEntity(entity1);

      try {
        HttpResponse response = httpClient.execute(request1);
        int statusCode = response.getStatusLine().getStatusCode();

        // A 403 and any other non-200 status give the same result; they differ only in the log
        // message.
        if (statusCode == 403) {
          Log.d(TAG, "STEP 2 - Device has not been paired!");
          FirebaseCrash.log(TAG + "/" + "STEP 2 - Device has not been paired!");
          return "DEVICE NOT PAIRED";
        }
        if (statusCode != 200) {
          Log.d(TAG, "DEVICE NOT PAIRED");
          FirebaseCrash.log(TAG + "/" + "DEVICE NOT PAIRED");
          return "DEVICE NOT PAIRED";
        }

        String responseString = EntityUtils.toString(response.getEntity());
        if (responseString.length() == 0) {
          Log.d(TAG, "DEVICE NOT PAIRED.str6: " + responseString);
          FirebaseCrash.log(TAG + "/" + "DEVICE NOT PAIRED.str6: " + responseString);
          return "DEVICE NOT PAIRED";
        }

        // Backslashes are removed before the body goes to the native step together with the pin;
        // for example the body {\"a\":1} becomes {"a":1}.
        String sess_body = clientstep2(responseString.replace("\\", ""), pin);

        // STEP2 : Send blob to server
        URI uri2 = null;
        try {
          // Step 2 adds request_id=0 and reuses the same httpClient, so both POSTs go through one
          // connection manager, which the finally block shuts down.
          uri2 = new URL("http", host_name, Integer.parseInt(port_number), "/ws/pairing" + "?step=2" + "&app_id=" + app_id + "&device_id=" + device_id + "&request_id=0").toURI();
        } catch (URISyntaxException e) {

        }

        HttpPost request2 = new HttpPost(uri2);
        request2.setHeader("Content-Type", "application/json");
        StringEntity entity2 = new StringEntity(sess_body);
        request2.setEntity(entity2);

        HttpResponse response2 = httpClient.execute(request2);
        int statusCode2 = response2.getStatusLine().getStatusCode();

        if (statusCode2 != 200) {
          Log.d(TAG, "DEVICE NOT PAIRED");
          FirebaseCrash.log(TAG + "/" + "DEVICE NOT PAIRED");
          return "DEVICE NOT PAIRED";
        }

        String responseString2 = EntityUtils.toString(response2.getEntity());
        if (responseString2.length() == 0) {
          Log.d(TAG, "DEVICE NOT PAIRED");
          FirebaseCrash.log(TAG + "/" + "DEVICE NOT PAIRED");
          return "DEVICE NOT PAIRED";
        }

        String session_info = clientstep3(responseString2.replace("\\", ""));
        // An empty native result counts as not paired; any other result is returned unchanged, and
        // Pairing parses it as JSON.
        return session_info.contentEquals("") ? "DEVICE NOT PAIRED" : session_info;
      } catch (Exception e) {
        Log.d(TAG, "NOT LAUNCHED");
        FirebaseCrash.log(TAG + "/" + "NOT LAUNCHED");
        return "NOT LAUNCHED";
      } finally {
        httpClient.getConnectionManager().shutdown();
      }
    } catch (Throwable thrown) {
      // Sends every throwable from the outer block on unchanged; this lets the checked
      // UnsupportedEncodingException that the StringEntity constructor declares pass through
      // without a throws clause.
      throw rethrow(thrown);
    }
  }

  public PairingResponse Pairing(String pin, String app_id, String device_id, String host_name, String port_number) {
    String requestResult;
    String session_key;
    int session_id;

    Log.i(TAG, "Pairing");
    FirebaseCrash.log(TAG + "/" + "Pairing");

    PairingResponse pairingResponse = new PairingResponse();
    // The result starts as FAIL and stays FAIL unless one of the branches below changes it.
    pairingResponse.return_code = PairingLibEnums.PAIRING_LIB_FAIL;

    // Chooses the path by the pin alone; a null pin throws NullPointerException here.
    if (pin.contentEquals("")) {
      requestResult = PairingRequestNewPairing(app_id, device_id, host_name, port_number);
    } else {
      requestResult = PairingRequestNewSession(pin, app_id, device_id, host_name, port_number);
    }

    if (requestResult.contentEquals("DEVICE NOT PAIRED")) {
      // device not paired
      pairingResponse.return_code = PairingLibEnums.PAIRING_LIB_DEVICE_NOT_PAIRED;
    } else if (requestResult.contentEquals("NOT LAUNCHED")) {
      pairingResponse.return_code = PairingLibEnums.PAIRING_LIB_FAIL;
    } else if (requestResult.contentEquals("DEVICE PAIRED")) {

    } else {
      try {
        // Any other result must be JSON with a string session_key and an int session_id; for
        // example {"session_key":"k","session_id":7} gives NEW_SESSION_CREATED with session_id 7.
        // A parse error leaves FAIL and the fields unchanged.
        JSONObject jObject = new JSONObject(requestResult);

        session_key = jObject.getString("session_key");
        session_id = jObject.getInt("session_id");

        pairingResponse.return_code = PairingLibEnums.PAIRING_LIB_NEW_SESSION_CREATED;
        pairingResponse.session_id = session_id;
        pairingResponse.session_key = session_key;

      } catch (JSONException e) {
        Log.e("JSON Parser", "Error parsing data " + e.toString());
        FirebaseCrash.log("JSON Parser" + "/" + "Error parsing data " + e.toString());
        FirebaseCrash.report(e);
      }
    }

    Log.i(TAG, "Pairing" + pairingResponse.toString());
    FirebaseCrash.log(TAG + "/" + "Pairing: " + pairingResponse.toString());
    return pairingResponse;
  }

  /**
   * Sends a GET to the remove endpoint and ignores the response; failures are only printed, and
   * the method returns nothing.
   */
  public void RemovePairing(String app_id, String device_id, String host_name, String port_number) {
    HttpClient httpClient = new DefaultHttpClient();

    URL url = null;
    try {
      url = new URL("http", host_name, Integer.parseInt(port_number), "/ws/pairing/remove?app_id=" + app_id + "&device_id=" + device_id);
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }

    URI uri = null;
    try {
      uri = url.toURI();
    } catch (URISyntaxException e) {
      e.printStackTrace();
    }

    HttpGet request = new HttpGet(uri);

    try {
      httpClient.execute(request);
    } catch (ClientProtocolException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      httpClient.getConnectionManager().shutdown();
    }
  }


  /**
   * These native methods are bound through the libraries loaded in the static blocks, and calling
   * them before loading succeeds throws UnsatisfiedLinkError.
   */
  public native String decryptbody1(byte[] body_key, byte[] body_message, int all_len, int body_message_len);

  public native byte[] encryptbody1(byte[] body_key, byte[] body_message, int body_message_len);
  public native String clientstep1(String pin);
  public native String clientstep2(String server_data,String pin);
  public native String clientstep3(String server_data);

  // Rethrows any throwable, checked or not, without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so the original throwable is thrown unchanged; the
    // RuntimeException return type lets call sites write throw rethrow(t) so the compiler sees
    // that the path ends there, although the method never returns.
    throw (T) thrown;
  }

}
