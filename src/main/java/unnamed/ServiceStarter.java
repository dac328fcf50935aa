/*
 * Callable that asks a host over HTTP to start a companion service, then tells the SocketTransport
 * that the service started. call() simply delegates to startService, so its result or thrown error
 * is what the caller receives.
 */
package unnamed;

import java.net.URL;
import java.util.concurrent.Callable;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

class ServiceStarter implements Callable{
    private final String host;
    private final HttpClient httpClient;
    private final SocketTransport callback;

    @Override
    public Object call() {
        return startService();
    }

    ServiceStarter(final String host, final HttpClient httpClient, final SocketTransport callback) {
        this.host = host;
        this.httpClient = httpClient;
        this.callback = callback;
    }

    public Boolean startService() {
        try {
            // The host is placed into a fixed start-service URL on port 8000; a malformed host
            // makes URL or toURI throw.
            final HttpGet startServiceMessage = new HttpGet(new URL(String.format("http://%1$s:8000/common/1.0.0/service/startService?appID=com.samsung.companion", host)).toURI());
            // Consuming the entity reads out the response body so the connection can be released.
            // The body's contents are ignored.
            EntityUtils.consume(httpClient.execute(startServiceMessage).getEntity());
            // The callback runs only if the request returned without throwing. The HTTP status is
            // not checked.
            callback.onServiceStarted();
            return true;
        } catch (Throwable error){
            // Any throwable, checked ones included, is rethrown unchanged. sneakyThrow always
            // throws, so the throw keyword only satisfies the compiler.
            throw sneakyThrow(error);
        }

    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates with its own
        // type without being declared or wrapped.
        throw (T) thrown;
    }
}
