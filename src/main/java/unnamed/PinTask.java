package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.net.URI;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.HttpHostConnectException;

public abstract class PinTask implements Runnable {

    private static final String TAG = ShowPinTask.class.getSimpleName();
    private final PinCallback callback;
    protected final String host;
    protected final HttpClient client;

    protected PinTask(String host, HttpClient client) {
        this.host = host;
        this.client = client;
        // Without a callback, results are computed but notifyResult drops them.
        this.callback = null;
    }

    protected PinTask(String host, HttpClient client, PinCallback callback) {
        this.host = host;
        this.client = client;
        this.callback = callback;
    }

    protected abstract String getPath();

    protected abstract ServerState runRequest(URI uri);

    private void notifyResult(ServerState serverState) {
        if (callback == null) {
            return;
        }

        if (serverState == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(serverState);
        }
    }

    public final void run() {
        Log.i(TAG, "run enter");
        FirebaseCrash.log(TAG + "/run enter");

        try {
            // No query or fragment is added, and the port comes from HttpClientConfig.
            URI url = new URI("http", null, this.host, HttpClientConfig.getDefaultPort(), this.getPath(), null, null);
            ServerState serverState = runRequest(url);
            notifyResult(serverState);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrash.report(e);
            // Checks the cause, not the exception itself, so a refused connection thrown directly
            // falls to OTHER.
            if (e.getCause() instanceof HttpHostConnectException) {
                notifyResult(ServerState.SERVER_NOTSTARTED);
            } else {
                notifyResult(ServerState.OTHER);
            }
        }
    }
}
