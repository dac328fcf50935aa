/*
 * Runs ShowPinCallable on a new single-thread executor and waits up to 15 seconds for its
 * ServerState, which PinTask.run then passes to the callback. Any failure while waiting, including
 * a timeout, cancels the callable with interruption and yields OTHER.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import org.apache.http.client.HttpClient;

public class ShowPinTask extends PinTask {

    private static final String TAG = "brz";
    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;
    final Logger logger = Logger.getLogger(ShowPinTask.class.getName());
    /**
     * When true, ShowPinCallable skips the POST if the page reports running. The four-argument
     * constructor can turn this off.
     */
    boolean checkRunning = true;

    public ShowPinTask(String ipAddress, HttpClient httpClient, PinCallback callback) {
        super(ipAddress, httpClient, callback);
    }

    public ShowPinTask(String ipAddress, HttpClient httpClient, PinCallback callback, boolean checkRunning) {
        super(ipAddress, httpClient, callback);
        this.checkRunning = checkRunning;
    }

    @Override
    protected ServerState runRequest(URI uri) {

        Log.i(TAG, "innerRun: " + uri);
        FirebaseCrash.log(TAG + "/innerRun: " + uri);

        Future<ServerState> pairingStepResponseFuture = Executors
                .newSingleThreadExecutor()
                .submit(new ShowPinCallable(this, uri));

        try {
            return pairingStepResponseFuture.get(15, TIMEOUT_UNIT);
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            pairingStepResponseFuture.cancel(true);
            return ServerState.OTHER;
        }
    }

    @Override
    protected String getPath() {
        return "/ws/apps/CloudPINPage";
    }
}
