/*
 * Compile placeholder, not outside code: the real ChannelMessage (the multiscreen SDK's channel
 * message) belongs to issue 6 (TVs from 2016: the multiscreen path, the description cache, Eden
 * and search), it is still to be written. Only what TvRemoteController and the legacy TV classes
 * need to compile. It does nothing. Delete this file when the real class enters the build.
 */
package unnamed;

public class ChannelMessage {
    public Object getData() {
        return null;
    }

    public String getEvent() {
        return null;
    }
}
