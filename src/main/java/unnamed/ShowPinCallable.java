/*
 * Performs the request for ShowPinTask. It first GETs the PIN page and returns RUNNING when the
 * page is running and the owner checks for that. Otherwise it POSTs a fixed body to the same URI
 * and maps the status: 201 to null (success), 500 to SERVER_NOTSTARTED, and anything else to
 * OTHER.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.Callable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;

class ShowPinCallable implements Callable {
    final ShowPinTask owner;
    final URI uri;

    @Override
    public Object call() throws Exception {
        return showPin();
    }

    ShowPinCallable(ShowPinTask owner, URI uri) {
        this.owner = owner;
        this.uri = uri;
    }

    public ServerState showPin() throws IOException {
        Log.i("ShowPinTask1", "call enter");
        HttpGet httpGet = new HttpGet(this.uri);
        HttpResponse httpResponse = this.owner.client.execute(httpGet);
        // The parser must read the stream before consumeContent below drains it.
        PinStateParser pinStateParser = new PinStateParser(httpResponse.getEntity().getContent());
        httpResponse.getEntity().consumeContent();

        // With checkRunning false, the POST is sent even when the page is already running.
        if (pinStateParser.isRunning() && (this.owner.checkRunning)) {
            return ServerState.RUNNING;
        }

        HttpPost httpPost = new HttpPost(this.uri);
        httpPost.setEntity(new StringEntity("pin4"));
        HttpResponse response = this.owner.client.execute(httpPost);
        StatusLine statusLine = response.getStatusLine();
        response.getEntity().consumeContent();

        // Logs the full status line at CONFIG level through the owner's logger.
        this.owner.logger.config(statusLine.toString());
        switch (statusLine.getStatusCode()) {
            case HttpStatus.SC_CREATED: {
                Log.i("ShowPinTask1", "call exit");
                return null;
            }
            case HttpStatus.SC_INTERNAL_SERVER_ERROR: {
                Log.i("ShowPinTask1", "call exit");
                return ServerState.SERVER_NOTSTARTED;
            }
        }

        Log.i("ShowPinTask1", "call exit");
        return ServerState.OTHER;
    }
}
