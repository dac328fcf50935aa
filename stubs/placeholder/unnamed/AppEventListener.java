/*
 * Compile placeholder, not outside code: the real AppEventListener belongs to issue 7 (the app
 * start), it is still to be written. Only what TvRemoteController and the legacy TV classes need
 * to compile. It does nothing. Delete this file when the real class enters the build.
 */
package unnamed;

public interface AppEventListener {
}
