/*
 * Sends a DELETE to the cloud PIN page's run path through HidePinCallable and waits up to 15
 * seconds for the answer. It is built without a callback, so PinTask.run reports the result to no
 * one.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.net.URI;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;

public class CloudPinRunTask extends PinTask {

    static final String TAG = "bru";
    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    public CloudPinRunTask(String ipAddress, HttpClient httpClient) {
        super(ipAddress, httpClient);
    }

    @Override
    protected ServerState runRequest(URI uri) {

        Log.i(TAG, "innerRun: " + uri);
        FirebaseCrash.log(TAG + "/innerRun: " + uri);

        Future<ServerState> taskFuture = Executors
                .newSingleThreadExecutor()
                .submit(new HidePinCallable(this, uri));

        try {
            // A timeout, an interruption or a failure inside the callable lands in the catch
            // below, which interrupts the request and returns OTHER.
            return taskFuture.get(15, TIMEOUT_UNIT);
        } catch (Throwable e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            taskFuture.cancel(true);
            return ServerState.OTHER;
        }
    }

    @Override
    protected String getPath() {
        return "/ws/apps/CloudPINPage/run";
    }
}
