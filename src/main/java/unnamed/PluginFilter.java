package unnamed;

/**
 * What a RemoteMessage2 is addressed to: an API whose wire name the message carries.
 */
public interface PluginFilter {
    String getName();
}
