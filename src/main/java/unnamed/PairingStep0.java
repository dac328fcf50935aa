/*
 * Step 0 of pairing sends a GET asking the host to begin pairing and succeeds only on status 200.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class PairingStep0 extends PairingStep {
    public PairingStep0(String deviceId, String appId, HttpClient httpClient, PairingCrypto crypto) {
        super(deviceId, appId, httpClient, crypto);
    }

    @Override
    protected PairingStepResponse executeStep(Bundle params) throws IOException, URISyntaxException {

        Log.i("PairingStep0", "innerExecute");
        FirebaseCrash.log("PairingStep0/innerExecute");

        HostType hostType = RemoteBundleHelper.getHostType(params);
        // The multi-argument URI constructor quotes illegal characters in the query. For step 0
        // this gives /ws/pairing?step=0&app_id=…&device_id=…&type= followed by the host type's
        // code.
        URI uri = new URI("http", null, RemoteBundleHelper.getIpAddress(params), HttpClientConfig.getDefaultPort(),
                "/ws/pairing", String.format("step=%1$s&app_id=%2$s&device_id=%3$s&type=%4$s", 0, this.appId, this.deviceId, hostType.getCode()), null);

        HttpGet httpGet = new HttpGet(uri);
        HttpResponse httpResponse = this.httpClient.execute(httpGet);

        StatusLine statusLine = httpResponse.getStatusLine();
        // The body is discarded but must be consumed so the client connection is released for the
        // next request.
        httpResponse.getEntity().consumeContent();
        return statusLine.getStatusCode() == 200 ? new PairingStepResponse(PairingStepStatus.SUCCESS)
                : new PairingStepResponse(PairingStepStatus.HTTP_FAIL);
    }
}
