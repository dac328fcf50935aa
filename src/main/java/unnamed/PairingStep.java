/*
 * Base for one pairing step. Subclasses perform the HTTP exchange in executeStep, and execute
 * turns the checked exceptions it may throw into a failure response instead of letting them
 * propagate. A refused host connection becomes CONNECTION_FAIL and every other caught exception
 * becomes HTTP_FAIL. Each is logged and reported to crash reporting first.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.HttpHostConnectException;

public abstract class PairingStep {
    private static final String TAG = "bsb";
    protected final HttpClient httpClient;
    protected final PairingCrypto crypto;
    protected final String deviceId;
    /**
     * Sent as app_id in each step's query, beside deviceId as device_id.
     */
    protected final String appId;

    public PairingStep(String deviceId, String appId, HttpClient httpClient, PairingCrypto crypto) {
        this.deviceId = deviceId;
        this.appId = appId;
        this.httpClient = httpClient;
        this.crypto = crypto;
    }

    /**
     * Returns a response for every HTTP outcome and may throw the declared exceptions, which
     * execute converts. Unchecked exceptions are not caught by execute.
     */
    protected abstract PairingStepResponse executeStep(Bundle params) throws IOException, URISyntaxException;

    /**
     * The status depends only on the exception's type; the message is just logged.
     */
    private PairingStepResponse handleFailure(String message, Throwable ex) {
        Log.i(TAG, "onFail: " + message);
        FirebaseCrash.log(TAG + "/onFail: " + message);
        if (ex instanceof HttpHostConnectException) {
            return new PairingStepResponse(PairingStepStatus.CONNECTION_FAIL);
        } else {
            return new PairingStepResponse(PairingStepStatus.HTTP_FAIL);
        }
    }

    public final PairingStepResponse execute(Bundle params) {
        try {
            return this.executeStep(params);
        } catch (HttpHostConnectException exception) {
            FirebaseCrash.log("PairingStepResponse.execute");
            FirebaseCrash.report(exception);
            return handleFailure("Socket exception", exception);
        } catch (URISyntaxException exception) {
            FirebaseCrash.log("PairingStepResponse.execute");
            FirebaseCrash.report(exception);
            return handleFailure("Bad uri format", exception);
        } catch (ClientProtocolException exception) {
            FirebaseCrash.log("PairingStepResponse.execute");
            FirebaseCrash.report(exception);
            return handleFailure("Client protocol exception", exception);
        } catch (UnsupportedEncodingException exception) {
            FirebaseCrash.log("PairingStepResponse.execute");
            FirebaseCrash.report(exception);
            return handleFailure("Encoding not supported exception", exception);
        } catch (IOException exception) {
            FirebaseCrash.log("PairingStepResponse.execute");
            FirebaseCrash.report(exception);
            return handleFailure("IO exception", exception);
        }
    }
}
