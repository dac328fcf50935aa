/*
 * An Apache HTTP client whose connections come from a thread-safe pool. The pool and the client
 * share one HttpParams. initialize must run once before requests are made, so that they carry the
 * user agent and pass through the interceptor.
 */
package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * The app's HTTP client for the TV (pairing, the PIN page, the SmartView service): it is called
 * from several threads at once, so its connections come from a thread-safe pool sized by the
 * params (HttpClientConfig). initialize sets the user agent and adds the request interceptor.
 */
public class ClientOwner extends DefaultHttpClient {
    private final String userAgent;

    public ClientOwner(String userAgent, HttpParams params) {
        // The pool and the client read the same params, so the pool limits and the client settings
        // come from one place.
        super(new ThreadSafeClientConnManager(params, SchemeRegistryFactory.createDefault()), params);
        this.userAgent = userAgent;
    }

    /**
     * Each call adds one more interceptor, so a second call makes every request pass through two
     * of them.
     */
    public void initialize() {
        HttpProtocolParams.setUserAgent(getParams(), userAgent);
        addRequestInterceptor(new EmptyRequestInterceptor(this));
    }
}
