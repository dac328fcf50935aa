/*
 * Second pairing step. It turns the library content from the previous step and the PIN into a
 * message through crypto.clientstep2, posts that as JSON to the TV's /ws/pairing endpoint, and
 * hands the response body on as the library content for the next step. A Secure-Mode header, if
 * present, is copied into the result.
 */
package unnamed;

import android.os.Bundle;
import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

public class PairingStep2 extends PairingStep {

    public PairingStep2(String deviceId, String appId, HttpClient httpClient, PairingCrypto pairingCrypto) {
        super(deviceId, appId, httpClient, pairingCrypto);
    }

    @Override
    protected PairingStepResponse executeStep(Bundle request) {
        Log.i("PairingStep2", "innerExecute");
        FirebaseCrash.log("PairingStep2/innerExecute");
        String accessToken = RemoteBundleHelper.getLibraryContent(request);
        HostType hostType = RemoteBundleHelper.getHostType(request);
        // Backslashes are stripped from the token before the crypto call, so an escaped a\"b
        // becomes a"b.
        String message = this.crypto.clientstep2(accessToken.replace("\\", ""), RemoteBundleHelper.getPinCode(request));
        String ipAddress = RemoteBundleHelper.getIpAddress(request);

        int port = HttpClientConfig.getDefaultPort();
        // Example: with appId "app", deviceId "d1" and host code C, the query is
        // step=2&app_id=app&device_id=d1&type=C&request_id=0.
        String query = String.format("step=%1$s&app_id=%2$s&device_id=%3$s&type=%4$s&request_id=0", 2, this.appId, this.deviceId, hostType.getCode());

        try {
            // The multi-argument URI constructor quotes illegal characters in the query, and the
            // path is fixed.
            URI url = new URI("http", null, ipAddress, port, "/ws/pairing", query, null);
            HttpPost httpPost = new HttpPost(url);
            httpPost.setHeader(new BasicHeader("Content-Type", "application/json"));
            httpPost.setEntity(new StringEntity(message));
            HttpResponse response = httpClient.execute(httpPost);
            String token = EntityUtils.toString(response.getEntity());
            // Success needs both status 200 and a non-empty body; any other response maps to
            // HTTP_FAIL.
            if (response.getStatusLine().getStatusCode() == 200 && !token.isEmpty()) {
                Bundle responseParams = new Bundle();
                RemoteBundleHelper.setLibraryContent(responseParams, token);
                for (Header header : response.getHeaders("Secure-Mode")) {
                    // Boolean.valueOf is true only for "true" in any case. With several headers
                    // the last one wins, and with none secure mode stays unset in the bundle.
                    RemoteBundleHelper.setSecureMode(responseParams, Boolean.valueOf(header.getValue()));
                }
                // The body was already read by EntityUtils.toString; this releases the entity's
                // remaining resources on both paths.
                response.getEntity().consumeContent();
                return new PairingStepResponse(PairingStepStatus.SUCCESS, responseParams);
            } else {
                response.getEntity().consumeContent();
                return new PairingStepResponse(PairingStepStatus.HTTP_FAIL);
            }
        } catch (Throwable e) {
            // sneakyThrow never returns. Writing throw lets the compiler treat this path as
            // ending, and any exception, including checked IOException, reaches the caller
            // unchanged.
            throw sneakyThrow(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the erased T is unchecked, so it never fails at run time and the original
        // throwable is rethrown as is.
        throw (T) thrown;
    }
}
