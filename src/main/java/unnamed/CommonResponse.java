/*
 * A plain holder that a plugin fills in with its answer and the app reads back.
 */
package unnamed;

import android.os.Bundle;

/**
 * A plugin's answer to one request: the api it answers (filter), the parsed result (payload) and
 * values for the app in a Bundle, e.g. the device UID under "GetDUID".
 */
public class CommonResponse {
    private final Bundle bundle;
    private PluginFilter filter;
    private ResultPayload payload;

    /**
     * A null bundle starts an empty one.
     */
    public CommonResponse(Bundle bundle) {
        // The bundle is final and never null, so callers can put values into it without checking.
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public PluginFilter getFilter() {
        return filter;
    }

    public void setFilter(PluginFilter filter) {
        this.filter = filter;
    }

    public void setPayload(ResultPayload payload) {
        this.payload = payload;
    }
}
