package unnamed;

import org.apache.http.params.HttpParams;

/**
 * Passes the user agent and HTTP parameters unchanged to ClientOwner.
 */
public class ParamsHttpClient extends ClientOwner {
    ParamsHttpClient(String userAgent, HttpParams params) {
        super(userAgent, params);
    }
}
