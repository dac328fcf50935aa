/*
 * Builds Apache HttpClient parameters: 15-second connect and socket timeouts, at most 10 pooled
 * connections per route and 100 in total. It also supplies 8080 as the default port.
 */
package unnamed;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientConfig {
    public static HttpParams createHttpParams() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 15000);
        HttpConnectionParams.setSoTimeout(params, 15000);
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
        ConnManagerParams.setMaxTotalConnections(params, 100);
        return params;
    }

    public static int getDefaultPort() {
        return 8080;
    }

}
