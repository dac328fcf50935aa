package unnamed;

import org.apache.http.params.HttpParams;

/**
 * Passes the TV address and HTTP parameters unchanged to ClientOwner.
 */
public class ParamsHttpClient extends ClientOwner {
    ParamsHttpClient(String tvIp, HttpParams params) {
        super(tvIp, params);
    }
}
