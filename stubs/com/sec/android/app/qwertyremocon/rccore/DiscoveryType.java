/*
 * Replacement of the rccore SDK's DiscoveryType (not served): what TvRemoconApi.Create searches
 * for. DISCOVERY_DMR starts the search for TVs.
 */
package com.sec.android.app.qwertyremocon.rccore;

public enum DiscoveryType {
    DISCOVERY_DMR
}
