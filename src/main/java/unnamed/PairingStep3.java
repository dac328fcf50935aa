/*
 * Third pairing step, run locally with no network call: it passes the stored library content, with
 * backslashes stripped, through crypto.clientstep3 and returns the result as the next library
 * content.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import org.apache.http.client.HttpClient;

public class PairingStep3 extends PairingStep {

    public PairingStep3(String deviceId, String appId, HttpClient httpClient, PairingCrypto pairingCrypto) {
        super(deviceId, appId, httpClient, pairingCrypto);
    }

    @Override
    protected PairingStepResponse executeStep(Bundle request) {
        Log.i("PairingStep3", "innerExecute");
        FirebaseCrash.log("PairingStep3/innerExecute");
        String accessToken = RemoteBundleHelper.getLibraryContent(request);
        String inputData = this.crypto.clientstep3(accessToken.replace("\\", ""));
        // An empty crypto result is reported as LIBRARY_FAIL, with an empty params bundle.
        if (inputData.isEmpty()) {
            return new PairingStepResponse(PairingStepStatus.LIBRARY_FAIL);
        } else {
            Bundle responseParams = new Bundle();
            RemoteBundleHelper.setLibraryContent(responseParams, inputData);
            return new PairingStepResponse(PairingStepStatus.SUCCESS, responseParams);
        }
    }
}
