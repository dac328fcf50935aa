/*
 * Compile placeholder, not outside code: the real EdenMessage belongs to issue 6 (TVs from 2016:
 * the multiscreen path, the description cache, Eden and search), it stands in src/main/java, kept
 * out of the build. Only what TvRemoteController and the legacy TV classes need to compile. It
 * does nothing. Delete this file when the real class enters the build.
 */
package unnamed;

public class EdenMessage {
    public void setData(Object data) {
    }

    public void setEvent(String event) {
    }
}
