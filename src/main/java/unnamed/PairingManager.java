/*
 * Starts pairing requests against a host and gives each caller a handle and, later, a callback. It
 * builds four steps that share one HTTP client and one crypto object. Each request submits a
 * PairingCallable, which reads the steps through the package-visible array, and then a
 * PairingResultTask that waits on that callable's future and reports through the callback.
 * setTimeout changes the shared client, so it affects every later step of every request.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.params.HttpConnectionParams;

public class PairingManager implements RequestFactory {
    static final String TAG = "brn";
    /**
     * Two threads let a step task and the result task blocked on it run at the same time.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
    /**
     * Indexed by step number: PairingCallable calls steps[0] alone, or steps[1] to steps[3] in
     * order.
     */
    final PairingStep[] steps = new PairingStep[4];
    private final PairingCrypto crypto;
    private HttpClient httpClient;

    public PairingManager(String deviceId, String appId, PairingCrypto crypto, HttpClient httpClient) {
        this.steps[0] = new PairingStep0(deviceId, appId, httpClient, crypto);
        this.steps[1] = new PairingStep1(deviceId, appId, httpClient, crypto);
        this.steps[2] = new PairingStep2(deviceId, appId, httpClient, crypto);
        this.steps[3] = new PairingStep3(deviceId, appId, httpClient, crypto);
        this.httpClient = httpClient;
        this.crypto = crypto;
    }

    private PairingHandle startTask(String ipAddress, HostType hostType, String code, PairingCallback callback) {
        // run internal pairing task, capture response
        Future<PairingStepResponse> pairingFuture = executor.submit(new PairingCallable(this, ipAddress, hostType, code));

        // run internal pairing results task, wait max of 15 seconds
        Future<?> resultFuture = executor.submit(new PairingResultTask(pairingFuture, callback));

        return new PairingHandle(ipAddress, code, pairingFuture, resultFuture);
    }

    public PairingCrypto getCrypto() {
        return crypto;
    }

    public void setTimeout(boolean externalHost) {
        // Values are milliseconds, 5 seconds for an external host and 10 otherwise, applied to
        // both connecting and reading.
        int timeout = externalHost ? 5000 : 10000;
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
    }

    @Override
    public PairingHandle createRequest(String ipAddress, HostType hostType, PairingCallback callback) {
        Log.i(TAG, "startPairing");
        FirebaseCrash.log(TAG + "/startPairing");
        return startTask(ipAddress, hostType, null, callback);
    }

    @Override
    public PairingHandle createRequestWithContent(String ipAddress, HostType hostType, String code, PairingCallback callback) {
        Log.i(TAG, "startSession");
        FirebaseCrash.log(TAG + "/startSession");
        return startTask(ipAddress, hostType, code, callback);
    }
}
