/*
 * Step 1 of pairing turns the pin code into a packet through PairingCrypto.clientstep1 and POSTs
 * it as JSON to the host. A 200 reply with a non-empty body succeeds and carries that body as
 * library content, which PairingCallable forwards to step 2. A 403 means SESSION_FAIL and anything
 * else means HTTP_FAIL.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class PairingStep1 extends PairingStep {
    public PairingStep1(String deviceId, String appId, HttpClient httpClient, PairingCrypto crypto) {
        super(deviceId, appId, httpClient, crypto);
    }

    @Override
    protected PairingStepResponse executeStep(Bundle params) throws IOException, URISyntaxException {

        Log.i("PairingStep1", "innerExecute");
        FirebaseCrash.log("PairingStep1/innerExecute");

        String pinCode = RemoteBundleHelper.getPinCode(params);
        HostType hostType = RemoteBundleHelper.getHostType(params);

        String step1Packet = this.crypto.clientstep1(pinCode);
        // A missing packet ends the step as LIBRARY_FAIL before any network call.
        if (step1Packet == null || step1Packet.isEmpty()) {
            return new PairingStepResponse(PairingStepStatus.LIBRARY_FAIL);
        }

        URI uri = new URI("http", null, RemoteBundleHelper.getIpAddress(params),
                HttpClientConfig.getDefaultPort(), "/ws/pairing",
                String.format("step=%1$s&app_id=%2$s&device_id=%3$s&type=%4$s", 1, this.appId, this.deviceId, hostType.getCode()), null);

        HttpPost httpPost = new HttpPost(uri);
        httpPost.setHeader(new BasicHeader("Content-Type", "application/json"));
        httpPost.setEntity(new StringEntity(step1Packet));
        HttpResponse response = this.httpClient.execute(httpPost);
        // Reads the whole body before the status is checked, since the success test needs both.
        String step1PacketResponse = EntityUtils.toString(response.getEntity());

        // A 200 with an empty body does not succeed: it falls past the 403 check to HTTP_FAIL.
        if (response.getStatusLine().getStatusCode() == 200 && !step1PacketResponse.isEmpty()) {
            Bundle bundle = new Bundle();
            RemoteBundleHelper.setLibraryContent(bundle, step1PacketResponse);
            // Every exit path consumes the entity, so the connection is freed whatever the
            // outcome.
            response.getEntity().consumeContent();
            return new PairingStepResponse(PairingStepStatus.SUCCESS, bundle);
        }

        if (response.getStatusLine().getStatusCode() == 403) {
            response.getEntity().consumeContent();
            return new PairingStepResponse(PairingStepStatus.SESSION_FAIL);
        }

        response.getEntity().consumeContent();
        return new PairingStepResponse(PairingStepStatus.HTTP_FAIL);
    }
}
