/*
 * Enums implement this, so a plugin can test its apis by EnumSet membership.
 */
package unnamed;

/**
 * What a RemoteMessage2 is addressed to: one api of a socket plugin (RemoteApi, CommonApi), named
 * on the wire by getName, e.g. "SendRemoteKey".
 */
public interface PluginFilter {
    String getName();
}
