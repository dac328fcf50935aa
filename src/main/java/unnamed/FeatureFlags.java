/*
 * Compile-time switches for this build.
 */
package unnamed;

/**
 * Switches of this build. enabled turns on the remote control's message log (MsfRemoteManager).
 */
final class FeatureFlags {
    static final boolean enabled = false;

    private FeatureFlags() {
    }
}
