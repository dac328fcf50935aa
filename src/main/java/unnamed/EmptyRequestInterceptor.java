/*
 * HTTP request interceptor whose process step leaves every request and context untouched; the
 * owner passed in is only stored.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

class EmptyRequestInterceptor implements HttpRequestInterceptor {
    final ClientOwner clientOwner;

    EmptyRequestInterceptor(ClientOwner clientOwner) {

        this.clientOwner = clientOwner;
    }

    @Override
    public void process(HttpRequest request, HttpContext context) {
    }
}
