/*
 * Performs the DELETE for CloudPinRunTask with the owner's HTTP client and maps the reply to a
 * ServerState.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crash.FirebaseCrash;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpDelete;

class HidePinCallable implements Callable {
    final CloudPinRunTask owner;
    final URI uri;

    @Override
    public Object call() throws Exception {
        return hidePin();
    }

    HidePinCallable(CloudPinRunTask owner, URI uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public ServerState hidePin() throws IOException {

        Log.i(CloudPinRunTask.TAG, "HidePinTask.call");
        FirebaseCrash.log(CloudPinRunTask.TAG + "/HidePinTask.call");
        HttpDelete httpDelete = new HttpDelete(uri);
        HttpResponse httpResponse = owner.client.execute(httpDelete);
        StatusLine statusLine = httpResponse.getStatusLine();
        // The status line is taken first, then the body is drained so the connection is released.
        httpResponse.getEntity().consumeContent();

        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
            // Null is PinTask's success signal, so a 200 counts as success and any other status
            // becomes OTHER.
            return null;
        }

        return ServerState.OTHER;
    }
}
